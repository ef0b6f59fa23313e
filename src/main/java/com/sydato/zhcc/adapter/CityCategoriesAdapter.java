/*
 * Shows a flat list of city categories in which non-leaf entries act as section headers and leaf
 * entries are clickable city names. getItemViewType picks one of two layouts from isLeaf, and only
 * leaf rows report clicks, by city name, to the listener. A section is a run of leaf items between
 * non-leaf entries. isItemFullSpan and isLastRowInSection let a grid layout stretch headers across
 * the full width and find the bottom row of each run of leaves.
 */
package com.sydato.zhcc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.CityCategory;

import java.util.List;

public class CityCategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-private and may be null; the click handler reads it at click time, so a listener set
     * after binding still receives clicks.
     */
    OnLeafClickListener listener;

    public static final int TYPE_NON_LEAF = 0;

    private static final int TYPE_LEAF = 1;

    private List<CityCategory> categories;
    private Context context;

    public CityCategoriesAdapter(Context context, List<CityCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two constants, but getItemViewType only
        // returns those two.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_NON_LEAF: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_sub_category_non_leaf, parent, false);
                viewHolder = new NonLeafCategoryHolder(view);
                break;
            }
            case TYPE_LEAF: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_city_category_leaf, parent, false);
                viewHolder = new LeafCategoryHolder(view);
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LeafCategoryHolder) {
            LeafCategoryHolder categoryHolder = (LeafCategoryHolder) holder;
            final CityCategory c = getItem(position);
            categoryHolder.title.setText(c.getCityName());
            // Set again on every bind so the captured item always matches the row's current
            // position.
            categoryHolder.title.setOnClickListener(v -> {
                if (listener != null)
                    listener.onclick(c.getCityName());
            });
        } else if (holder instanceof NonLeafCategoryHolder) {
            NonLeafCategoryHolder categoryHolder = (NonLeafCategoryHolder) holder;
            final CityCategory c = getItem(position);
            categoryHolder.title.setText(c.getCityName());
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).isLeaf() ? TYPE_LEAF : TYPE_NON_LEAF;
    }

    private CityCategory getItem(int position) {
        return categories.get(position);
    }

    /**
     * Walks backward from position, counting leaves until a non-leaf or index 0, starting at -1,
     * so the result is the zero-based index within the leaf run; for [H, L, L, L], position 3
     * counts three leaves and returns 2. Header positions return -1.
     */
    private int getPositionInSection(int position) {
        int positionInSection = -1;
        if (getItemViewType(position) != TYPE_NON_LEAF && position < getItemCount()) {
            for (int i = position; i >= 0; i--) {
                if (getItem(i).isLeaf()) {
                    positionInSection++;
                } else {
                    break;
                }
            }
        }
        return positionInSection;
    }

    /**
     * Adds the leaves after position, up to the next non-leaf, to the index from
     * getPositionInSection, which gives the run length minus one; for [H, L, L, L] every leaf
     * yields 2. Headers yield 0.
     */
    private int getSiblingCountInclusive(int position) {
        int siblingCount = getPositionInSection(position);
        if (siblingCount < 0) {
            siblingCount = 0;
        } else {
            for (int i = position + 1; i < getItemCount(); i++) {
                if (getItem(i).isLeaf()) {
                    siblingCount++;
                } else {
                    break;
                }
            }
        }
        return siblingCount;
    }

    /**
     * Compares the leaves left over in the last grid row with how far position is from the end of
     * the run; for four leaves (sibling count 3) and spanCount 2, indices 2 and 3 give 1 >= 1 and
     * 1 >= 0 (true), and index 1 gives 1 >= 2 (false). A spanCount of 0 throws
     * ArithmeticException.
     */
    public boolean isLastRowInSection(int position, int spanCount) {
        int positionInSection = getPositionInSection(position);
        int siblingCount = getSiblingCountInclusive(position);
        return siblingCount % spanCount >= siblingCount - positionInSection;
    }

    /**
     * Headers take the full row width in a grid; leaves take one cell.
     */
    public boolean isItemFullSpan(int position) {
        return getItemViewType(position) == TYPE_NON_LEAF;
    }

    private static final class NonLeafCategoryHolder extends RecyclerView.ViewHolder {

        final TextView title;

        NonLeafCategoryHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
        }
    }

    private static final class LeafCategoryHolder extends RecyclerView.ViewHolder {

        final TextView title;

        LeafCategoryHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
        }
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void setCategories(List<CityCategory> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    public void setOnLeafClickListener(OnLeafClickListener listener) {
        this.listener = listener;
    }

    public interface OnLeafClickListener {
        void onclick(String cityName);
    }
}
