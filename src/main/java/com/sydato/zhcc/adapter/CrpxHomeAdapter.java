/*
 * Binds nearby shop entries (NearbyO2OShopsItem) into recycler rows. Each row shows a logo, the
 * shop name, a formatted distance, the main business, up to two hot product names, and a marker
 * shown when getComSysNo is positive. getItemLayout returns the one layout set through setLayout
 * for every view type, and onCreateViewHolder wraps each row in an ItemHolder that caches its
 * views for bindData.
 */
package com.sydato.zhcc.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.NearbyO2OShopsHotProds;
import com.sydato.zhcc.model.NearbyO2OShopsItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 资源: 列表
 *
 */
public class CrpxHomeAdapter extends BaseRecyclerAdapter<NearbyO2OShopsItem> {

    private Context context;
    @LayoutRes
    private int layout;
    private boolean displaySalesCount = true;

    public void setLayout(@LayoutRes int layout) {
        this.layout = layout;
    }

    public CrpxHomeAdapter(Context context) {
        this.context = context;
    }

    public void setDisplaySalesCount(boolean displaySalesCount) {
        this.displaySalesCount = displaySalesCount;
    }

    @Override
    public ViewHolder onCreateViewHolder(View item, int viewType) {
        return new ItemHolder(item);
    }

    @Override
    public int getItemLayout(int viewType) {
        return layout;
    }

    private class ItemHolder extends ViewHolder {
        final SimpleDraweeView crpx_logo;
        final TextView crpx_shopname;
        final TextView crpx_distance;
        final TextView crpx_mainproducts;
        final LinearLayout crpx_other;
        final TextView prods_name_1;
        final TextView prods_name_2;
        final View o2o_logo;

        ItemHolder(View itemView) {
            super(itemView);
            crpx_logo = (SimpleDraweeView) itemView.findViewById(R.id.crpx_logo);
            crpx_shopname = (TextView) itemView.findViewById(R.id.crpx_shopname);
            crpx_distance = (TextView) itemView.findViewById(R.id.crpx_distance);
            crpx_mainproducts = (TextView) itemView.findViewById(R.id.crpx_mainproducts);
            crpx_other = (LinearLayout) itemView.findViewById(R.id.crpx_other);
            prods_name_1 = (TextView) itemView.findViewById(R.id.prods_name_1);
            prods_name_2 = (TextView) itemView.findViewById(R.id.prods_name_2);
            o2o_logo = itemView.findViewById(R.id.crpx_o2o);
        }

        @Override
        protected void bindData(NearbyO2OShopsItem data) {
            crpx_logo.setImageURI(data.getLogofull());
            crpx_shopname.setText(data.getShopName());
            // Values under 1000 are shown as a whole number with "m". Larger values are divided by
            // 1000 and shown with two decimals and "km", so 850 becomes "850m" and 1234 becomes
            // "1.23km".
            int distance = data.getDistance();
            if (distance < 1000) {
                crpx_distance.setText(distance + "m");
            } else {
                DecimalFormat df = new DecimalFormat("0.00");
                String dis = df.format(distance / 1000F);
                crpx_distance.setText(dis + "km");
            }
            crpx_mainproducts.setText("主营: " + data.getMainBusiness());
            // Only the first two hot products are shown. With exactly one, the second name is
            // hidden; with none or a null list, the whole block is hidden. Each branch sets
            // visibility explicitly, so a recycled row does not keep state from its previous shop.
            List<NearbyO2OShopsHotProds> HotProds = data.getHotProds();
            if (HotProds != null && HotProds.size() > 0) {
                crpx_other.setVisibility(View.VISIBLE);
                if (HotProds.size() == 1) {
                    prods_name_2.setVisibility(View.GONE);
                    prods_name_1.setText(HotProds.get(0).getProductname());
                } else {
                    prods_name_2.setVisibility(View.VISIBLE);
                    prods_name_1.setText(HotProds.get(0).getProductname());
                    prods_name_2.setText(HotProds.get(1).getProductname());
                }
            } else {
                crpx_other.setVisibility(View.GONE);
            }
            // The marker appears only for a positive getComSysNo; zero or negative hides it.
            if (data.getComSysNo() > 0) {
                o2o_logo.setVisibility(View.VISIBLE);
            } else {
                o2o_logo.setVisibility(View.GONE);
            }
        }
    }
}
