/*
 * Binds Chayishi records into rows of a BaseRecyclerAdapter. It supplies the row layout and a
 * holder that fills the picture, name, price, area, star score and service count. Each row has an
 * action control, and taps on it are forwarded with the row's current adapter position to a
 * listener the caller sets.
 */
package com.sydato.zhcc.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.Chayishi;
import com.sydato.zhcc.util.ImageUtils;
import com.sydato.zhcc.util.ViewUtils;
import com.sydato.zhcc.view.StarsRatingView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

public class ChayishiAdapter extends BaseRecyclerAdapter<Chayishi> {

    /**
     * Receives the adapter position of the row whose action control was tapped.
     */
    public interface OnActionListener {
        void onAction(int position);
    }

    /**
     * May be null, in which case taps are ignored; it is read at tap time, so setting it after
     * rows exist still takes effect.
     */
    private OnActionListener onActionListener;

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(View item, int viewType) {
        return new ViewHolder(item);
    }

    @Override
    public int getItemLayout(int viewType) {
        // Every view type uses the same row layout.
        return R.layout.item_chayishi;
    }

    class ViewHolder extends BaseRecyclerAdapter<Chayishi>.ViewHolder {
        private SimpleDraweeView image;
        private TextView name;
        private TextView price;
        private TextView serviceArea;
        private StarsRatingView starsRating;
        private TextView serviceCount;
        private TextView action;

        public ViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
            serviceArea = itemView.findViewById(R.id.service_area);
            starsRating = itemView.findViewById(R.id.stars_rating);
            serviceCount = itemView.findViewById(R.id.service_count);
            action = itemView.findViewById(R.id.action);

            // Registered once per holder. The position is read when the control is tapped, so
            // moves and inserts since binding are counted, and NO_POSITION, which the holder
            // reports when it has no valid adapter position, is skipped.
            action.setOnClickListener(v -> {
                if (onActionListener != null) {
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        onActionListener.onAction(pos);
                    }
                }
            });
        }

        @Override
        protected void bindData(Chayishi data) {
            // A null or empty picture string becomes Uri.EMPTY instead of being parsed.
            Uri uri = Uri.EMPTY;
            if (!TextUtils.isEmpty(data.getPicture())) {
                uri = Uri.parse(data.getPicture());
            }

            // Passes 100dp, converted to pixels for this screen, as the size argument of the image
            // request.
            ImageUtils.setImageUri(image, uri, ViewUtils.pixelOfDp(image.getContext(), 100));
            name.setText(data.getUsername());
            ViewUtils.stylePrice(price, data.getPrice());
            serviceArea.setText(data.getAddress());
            starsRating.setStar(data.getScore());
            // Locale.US keeps the digits ASCII whatever the device locale, and the score is
            // followed by a fixed suffix.
            starsRating.setText(String.format(Locale.US, "%d分", data.getScore()));
            // The string resource is used as the format pattern that receives the service count.
            serviceCount.setText(String.format(Locale.US, serviceCount.getContext().getString(R.string.service_count_prefix), data.getServicecount()));
        }
    }
}
