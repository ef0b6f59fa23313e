/*
 * Binds shop products into rows for a listing-management screen, each showing a name, image,
 * styled price, a commission and virtual-sales line, a control button and a share button. The list
 * type, fixed at construction, decides the control button label and whether sharing is offered.
 * The base adapter supplies the row layout through getItemLayout and creates holders through
 * onCreateViewHolder. Both buttons find their product from the holder's current adapter position
 * at click time. Control clicks go to an optional listener, and share clicks open a ShareDialog
 * that either shares through ShareHelper or returns an item link for the clipboard.
 */
package com.sydato.zhcc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.annotations.CommodityType;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.model.ShopProduct;
import com.sydato.zhcc.share.IShare;
import com.sydato.zhcc.share.ShareHelper;
import com.sydato.zhcc.util.FormatUtils;
import com.sydato.zhcc.util.ViewUtils;
import com.sydato.zhcc.view.ShareDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

/**
 * 上架商品管理的适配器。
 */
public class ShopCommodityAdapter extends BaseRecyclerAdapter<ShopProduct> {

    /**
     * Fixed for the adapter's lifetime and read by bindData. 0 gives "下架" with share visible,
     * while 1 and 2 both give "上架" with share hidden. Any other value leaves the button text and
     * share visibility as the recycled view last had them.
     */
    @CommodityType private final int type;
    /**
     * May stay null, in which case control-button clicks do nothing.
     */
    private OnControlClickListener controlClickListener;

    public ShopCommodityAdapter(@CommodityType int type) {
        super();
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(View item, int viewType) {
        return new ViewHolder(item);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_commodity_manager;
    }

    public void setControlClickListener(OnControlClickListener controlClickListener) {
        this.controlClickListener = controlClickListener;
    }

    public interface OnControlClickListener {
        void onClick(View view, ShopProduct product);
    }

    public class ViewHolder extends BaseRecyclerAdapter<ShopProduct>.ViewHolder {
        private TextView name;
        private SimpleDraweeView image;
        private TextView price;
        private TextView productInfo;
        private TextView controlButton;
        private TextView share;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) findViewById(R.id.name);
            image = (SimpleDraweeView) findViewById(R.id.image);
            price = (TextView) findViewById(R.id.price);
            productInfo = (TextView) findViewById(R.id.product_info);

            controlButton = (TextView) findViewById(R.id.control_button);
            share = (TextView) findViewById(R.id.share);

            // Listeners are attached once per holder, so the item is looked up when the click
            // happens. Because of this a recycled holder acts on the row it currently shows.
            // Clicks are dropped while the position is NO_POSITION, for example during a removal
            // animation.
            share.setOnClickListener(v -> {
                int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    ShopProduct shopProduct = getItem(pos);
                    ShareDialog shareDialog = new ShareDialog(itemView.getContext());
                    shareDialog.setOnShareClickListener(new ShareDialog.OnShareClickListener() {
                        @Override
                        public void onSharedClick(int position, IShare share) {
                            // The cast requires the RecyclerView to be inflated with an Activity
                            // context.
                            ShareHelper.share((Activity) itemView.getContext(), share, position, shopProduct);
                        }

                        @Override
                        public String onClipboardClick() {
                            // Locale.US keeps the formatting independent of the device locale. The
                            // shareid parameter is appended only when Accounts.getOffset() is
                            // non-empty. For example, product id 12, shop id 5 and offset "abc"
                            // end in "/item?id=12&smallShopSysNo=5&shareid=abc".
                            return String.format(Locale.US, "%s/item?id=%s&smallShopSysNo=%s%s", "https://h5.shop.example",shopProduct.getProductId(),
                                    shopProduct.getShopId(), TextUtils.isEmpty(Accounts.getOffset()) ? "" : "&shareid=" + Accounts.getOffset());
                        }
                    });
                    shareDialog.show();
                }
            });

            controlButton.setOnClickListener(v -> {
                if (controlClickListener != null) {
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        controlClickListener.onClick(v, getItem(pos));
                    }
                }
            });
        }

        @Override
        protected void bindData(ShopProduct data) {
            name.setText(data.getName());
            image.setImageURI(data.getImage());
            ViewUtils.stylePrice(price, data.getPrice());

            // Fills the string resource placeholders with the commission, formatted by
            // FormatUtils.getCurrency, and the virtual sales count.
            String info = itemView.getContext().getString(R.string.product_list_item_info,
                    FormatUtils.getCurrency(data.getCommission()), data.getVirtualSales());

            productInfo.setText(info);

            switch (type) {
                case 0:
                    controlButton.setText("下架");
                    share.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    controlButton.setText("上架");
                    share.setVisibility(View.GONE);
                    break;
                case 2:
                    controlButton.setText("上架");
                    share.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
