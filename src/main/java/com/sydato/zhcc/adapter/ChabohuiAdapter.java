/*
 * Feeds a RecyclerView with exhibition shops, which can be framed by one header view above and one
 * footer view below, or replaced by a single empty-state row when the list is empty and an empty
 * view is set. getItemCount, getItemViewType and getItem share the same position layout: the
 * header first, then the shops, then the footer. The add, remove and refresh methods change the
 * stored views or the list and then send the matching notify call, so the RecyclerView's positions
 * stay in step. Tapping a shop row opens the items screen for that shop.
 */
package com.sydato.zhcc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.item.list.ItemsActivity;
import com.sydato.zhcc.model.Exhibitionshop;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ChabohuiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_EMPTY = 3;

    /**
     * This is the adapter's own list; the constructor copies the caller's elements into it, so
     * later changes to the caller's list are not seen here.
     */
    private final List<Exhibitionshop> mItemList = new ArrayList<>();
    private final Context mContext;
    private View headerView;
    private View footerView;
    private View emptyView;

    public ChabohuiAdapter(Context context, List<Exhibitionshop> mItemList) {
        mContext = context;
        this.mItemList.addAll(mItemList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        final View v;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chabohui, parent, false);
            viewHolder = new ItemHolder(v);
        } else if (viewType == TYPE_HEADER) {
            v = headerView;
            viewHolder = new HeaderHolder(v);
        } else if (viewType == TYPE_FOOTER) {
            v = footerView;
            viewHolder = new FooterHolder(v);
        } else if (viewType == TYPE_EMPTY) {
            v = emptyView;
            viewHolder = new EmptyHolder(v);
        } else {
            // Any view type other than the four constants fails at once instead of returning a
            // holder.
            throw new RuntimeException("there is no type that matches the type " + viewType +
                    " + make sure your using types correctly");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;

            final Exhibitionshop shop = getItem(position);
            itemHolder.dv_logo.setImageURI(shop.getLogo());
            itemHolder.tv_name.setText(shop.getShopName());
            // Joins the brand names with commas and no spaces, e.g. [A, B, C] gives "A,B,C"; a
            // null or empty list leaves the summary blank.
            StringBuilder sb = new StringBuilder();
            if (shop.getBrandNameList() != null && shop.getBrandNameList().size() > 0) {
                List<String> bList = shop.getBrandNameList();
                for (int i = 0; i < bList.size(); i++) {
                    if (i != 0) {
                        sb.append(",");
                        sb.append(bList.get(i));
                    } else {
                        sb.append(bList.get(i));
                    }
                }
            }
            itemHolder.tv_summary.setText(sb.toString());

            itemHolder.dv_image.setImageURI(shop.getPictureUrl());

            // The shop is captured at bind time, so a recycled row opens the shop it was last
            // bound to.
            itemHolder.itemView.setOnClickListener(v -> {
                ItemsActivity.start(mContext, shop);
            });
        }
    }

    @Override
    public int getItemCount() {
        final int size = mItemList.size();
        // With no shops and an empty view set, exactly one row shows and the header and footer are
        // hidden. Otherwise the count is header + shops + footer, e.g. a header, 3 shops and a
        // footer give 5.
        return (size == 0 && emptyView != null ? 1 : (getHeaderViewSize() + size + getFooterViewSize()));
    }

    @Override
    public int getItemViewType(int position) {
        int size = mItemList.size();
        // Continuing that example, position 0 is the header, 1 to 3 are shops, and 4 is the footer
        // because 4 >= 1 + 3.
        return size == 0 && emptyView != null ? TYPE_EMPTY : (position < getHeaderViewSize()
                ? TYPE_HEADER : (position >= getHeaderViewSize() + mItemList.size() ? TYPE_FOOTER : TYPE_ITEM));
    }

    private int getHeaderViewSize() {
        return headerView == null ? 0 : 1;
    }

    private int getFooterViewSize() {
        return footerView == null ? 0 : 1;
    }

    /**
     * Removes the header offset, so with a header present position 1 maps to list index 0.
     */
    private Exhibitionshop getItem(int position) {
        return mItemList.get(position - getHeaderViewSize());
    }

    public void addHeader(View header) {
        headerView = header;
        notifyItemInserted(0);
    }

    public void removeHeader(View header) {
        // Position 0 is reported removed while the header is still set, and the header is then
        // dropped so the next count is one lower.
        notifyItemRemoved(0);
        headerView = null;
    }

    public void addFooter(View footer) {
        footerView = footer;
        // The footer goes right after the last shop, at header size + shop count, e.g. 1 + 3 = 4.
        notifyItemInserted(getHeaderViewSize() + mItemList.size());
    }

    public void removeFooter(View footer) {
        // This is the same footer position used by addFooter; it is reported removed before the
        // footer is cleared.
        notifyItemRemoved(getHeaderViewSize() + mItemList.size());
        footerView = null;
    }

    public void addItems(List<Exhibitionshop> result) {
        // If the empty row was showing, new shops replace that single row and a plain insert
        // cannot describe the change, so the whole list is refreshed instead.
        final boolean wasEmptyRow = mItemList.isEmpty() && emptyView != null;
        mItemList.addAll(result);
        if (wasEmptyRow) {
            notifyDataSetChanged();
            return;
        }
        // New shops start after the old ones. With a header, 3 old shops and 2 new ones, the range
        // starts at 1 + 5 - 2 = 4 and spans 2 rows.
        notifyItemRangeInserted(getHeaderViewSize() + mItemList.size() - result.size(), result.size());
    }

    public void addData(Exhibitionshop data) {
        final boolean wasEmptyRow = mItemList.isEmpty() && emptyView != null;
        this.mItemList.add(data);
        if (wasEmptyRow) {
            notifyDataSetChanged();
            return;
        }
        // The new shop is the last list element, at header size + size - 1.
        notifyItemInserted(getHeaderViewSize() + mItemList.size() - 1);
    }

    public void refreshData(List<Exhibitionshop> result) {
        mItemList.clear();
        mItemList.addAll(result);
        // Every row may have changed, so no finer notify call applies.
        notifyDataSetChanged();
    }

    public void setEmptyView(View mEmptyView) {
        this.emptyView = mEmptyView;
        // Setting or clearing the empty view can swap the whole content for one empty row, or back
        // again.
        notifyDataSetChanged();
    }

    /**
     * Returns true for header, footer and empty rows, so callers can tell which rows are not shop
     * rows.
     */
    public boolean isItemFullSpan(int position) {
        return getItemViewType(position) != TYPE_ITEM;
    }

    /**
     * Caches the logo, name, summary and picture views of one shop row.
     */
    private static final class ItemHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView dv_logo;
        final TextView tv_name;
        final TextView tv_summary;
        final SimpleDraweeView dv_image;

        ItemHolder(View itemView) {
            super(itemView);
            dv_logo = itemView.findViewById(R.id.cbh_logo);
            tv_name = itemView.findViewById(R.id.cbh_name);
            tv_summary = itemView.findViewById(R.id.cbh_summary);
            dv_image = itemView.findViewById(R.id.cbh_image);
        }
    }

    private static final class HeaderHolder extends RecyclerView.ViewHolder {

        HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    private static final class FooterHolder extends RecyclerView.ViewHolder {

        FooterHolder(View itemView) {
            super(itemView);
        }
    }

    private static final class EmptyHolder extends RecyclerView.ViewHolder {

        EmptyHolder(View itemView) {
            super(itemView);
        }
    }
}
