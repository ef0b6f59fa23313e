/*
 * Shows rush-sale products in one fixed layout, in active mode or preview mode as chosen by the
 * constructor's type. Each row shows an image, name, activity price, struck-through original
 * price, extra info and an action button. Button clicks go to an OnActionListener with the row's
 * adapter position. The button's enabled state and text are set on every bind, so a reused row
 * never keeps the last product's state.
 */
package com.sydato.zhcc.adapter;

import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.RushProduct;
import com.sydato.zhcc.util.ImageUtils;
import com.sydato.zhcc.util.TimeUtils;
import com.sydato.zhcc.util.Validator;
import com.sydato.zhcc.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

public class RushProductAdapter extends BaseRecyclerAdapter<RushProduct> {

    private final int type; //1在抢商品, 其他 活动预告
    private OnActionListener onActionListener;

    public void setOnActionListener(OnActionListener l) {
        onActionListener = l;
    }

    public RushProductAdapter(int type) {
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(View item, int viewType) {
        return new ViewHolder(item);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_rush_layout;
    }
    class ViewHolder extends BaseRecyclerAdapter<RushProduct>.ViewHolder {

        private SimpleDraweeView image;
        private TextView name;
        private TextView additionalInfo;
        private TextView price;
        private TextView originalPrice;
        private TextView action;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            additionalInfo = (TextView) itemView.findViewById(R.id.additional_info);
            price = (TextView) itemView.findViewById(R.id.price);
            originalPrice = (TextView) itemView.findViewById(R.id.original_price);
            action = (TextView) itemView.findViewById(R.id.action);
            // The strike-through flag is added once per holder, because the view keeps its paint
            // flags across binds.
            originalPrice.setPaintFlags(originalPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
            // The listener field is read at click time, so a listener set after rows exist still
            // gets clicks. -1 is RecyclerView.NO_POSITION, returned while the row has no position
            // in the current data, and such clicks are dropped.
            action.setOnClickListener(view -> {
                if (onActionListener != null) {
                    int pos = getAdapterPosition();
                    if (pos != -1) {
                        onActionListener.onAction(pos);
                    }
                }
            });
        }

        @Override
        protected void bindData(RushProduct data) {
            // A null or empty path keeps Uri.EMPTY instead of being parsed. The request gets a
            // 100dp size converted to pixels.
            Uri uri = Uri.EMPTY;
            if (!TextUtils.isEmpty(data.getImgFullPath())) {
                uri = Uri.parse(data.getImgFullPath());
            }
            ImageUtils.setImageUri(image, uri,
                    ViewUtils.pixelOfDp(image.getContext(), 100));
            name.setText(data.getProductName());
            ViewUtils.stylePrice(price, data.getActivityPrice());
            ViewUtils.stylePrice(originalPrice, data.getSellPrice());
            if (type == 1) {
                additionalInfo.setText(
                        String.format(Locale.US, "已售：%d", data.getSoldCount()));
                // The button stays enabled only while sales are below inventory: with 50 in stock,
                // 49 sold shows the rush button, and 50 sold disables it with the out-of-stock
                // text.
                if (data.getSoldCount() >= data.getActivityInventory()) {
                    action.setEnabled(false);
                    action.setText(R.string.rush_out_of_stock);
                } else {
                    action.setEnabled(true);
                    action.setText(R.string.goto_rush);
                }
            } else {
                // Preview rows show the begin time frame text when present, otherwise the entry
                // begin time formatted by TimeUtils.formatHHmm. The button is always disabled in
                // this mode.
                if (!Validator.isEmpty(data.getBeginTimeFrame())) {
                    additionalInfo.setText(
                            String.format(Locale.US, itemView.getContext().getString(R.string.start_at_time), data.getBeginTimeFrame()));
                } else {
                    additionalInfo.setText(
                            String.format(Locale.US, itemView.getContext().getString(R.string.start_at_time), TimeUtils.formatHHmm(data.getEntryBeginTime())));
                }
                action.setEnabled(false);
                action.setText(R.string.coming_soon);
            }
        }
    }
    /**
     * Receives the adapter position of the row whose action button was clicked.
     */
    public interface OnActionListener {
        public void onAction(int pos);
    }
}
