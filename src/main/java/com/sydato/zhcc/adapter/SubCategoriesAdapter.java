/*
 * Shows a flat list of categories as a grid of leaf cells, each with an icon and a name, where
 * tapping a real category opens the product list for it. Placeholder categories keep their cell
 * but show nothing and ignore taps. The private helpers scan the list for runs of consecutive leaf
 * categories, so that isLastRowInSection can tell a grid decoration whether a position sits in the
 * final row of its run. setCategories swaps the backing list and redraws every cell.
 */
package com.sydato.zhcc.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.item.list.ItemsActivity;
import com.sydato.zhcc.model.Category;
import com.sydato.zhcc.network.apiv2.request.GetSearchProductParams;
import com.sydato.zhcc.util.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SubCategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Category> categories;

    public SubCategoriesAdapter(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_sub_category_leaf, parent, false);
        return new LeafCategoryHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LeafCategoryHolder categoryHolder = (LeafCategoryHolder) holder;
        Category c = getItem(position);

        // A missing or empty icon falls back to Uri.EMPTY, so the image view still gets a URI on
        // every bind.
        Uri uri = Uri.EMPTY;
        if (!TextUtils.isEmpty(c.getIcon())) {
            uri = Uri.parse(c.getIcon());
        }
        ImageUtils.setImageUri(categoryHolder.image, uri, (int) context.getResources().getDimension(R.dimen.leaf_category_image_size));
        categoryHolder.title.setText(c.getName());
        // The visibility and click state are set in both branches because a recycled holder may
        // still carry the state of the category it showed before.
        if (!c.isPlaceHolder()) {
            categoryHolder.image.setVisibility(View.VISIBLE);
            categoryHolder.title.setVisibility(View.VISIBLE);
            categoryHolder.itemView.setOnClickListener(v -> {
                GetSearchProductParams params = GetSearchProductParams.newNormalProductParams(c.getId(), c.getName());
                ItemsActivity.start(context, params);
            });
        } else {
            // INVISIBLE rather than GONE keeps the placeholder taking up its grid cell.
            categoryHolder.image.setVisibility(View.INVISIBLE);
            categoryHolder.title.setVisibility(View.INVISIBLE);
            categoryHolder.itemView.setOnClickListener(null);
            categoryHolder.itemView.setClickable(false);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Every position gets its own view type, so a holder is only reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    private Category getItem(int position) {
        return categories.get(position);
    }

    /**
     * Walks backwards from position while items are leaves and returns the zero-based index within
     * that run. For items [non-leaf, leaf, leaf, leaf], position 3 gives 2. It gives -1 when the
     * item itself is not a leaf or the position is out of range.
     */
    private int getPositionInSection(int position) {
        if (position >= getItemCount()) {
            return -1;
        }
        int positionInSection = -1;
        for (int i = position; i >= 0 && getItem(i).isLeaf(); i--) {
            positionInSection++;
        }
        return positionInSection;
    }


    /**
     * Adds the leaves that follow position to its index in the run, so the result is the index of
     * the run's last leaf. For three leaves it is 2 from any of them. A non-leaf position gives 0.
     */
    private int getSiblingCountInclusive(int position) {
        int siblingCount = getPositionInSection(position);
        if (siblingCount < 0) {
            return 0;
        }
        for (int i = position + 1; i < getItemCount() && getItem(i).isLeaf(); i++) {
            siblingCount++;
        }
        return siblingCount;
    }

    /**
     * spanCount must not be zero, since it divides. With the run above (sibling count 2) and
     * spanCount 2, index 2 gives 0 >= 0, which is true. Index 1 gives 0 >= 1, which is false.
     */
    public boolean isLastRowInSection(int position, final int spanCount) {
        int positionInSection = getPositionInSection(position);
        int siblingCount = getSiblingCountInclusive(position);
        return siblingCount % spanCount >= siblingCount - positionInSection;
    }

    public boolean isItemFullSpan(int position) {
        return false;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    private static final class LeafCategoryHolder extends RecyclerView.ViewHolder {

        final SimpleDraweeView image;
        final TextView title;

        LeafCategoryHolder(View view) {
            super(view);
            image = (SimpleDraweeView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
        }
    }

}
