/*
 * Shows root categories in a list and marks the selected one by enabling its row and disabling the
 * others. getView reuses recycled rows through a tagged ViewHolder, and setSelectedCategory
 * redraws the list.
 */
package com.sydato.zhcc.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.Category;

import java.util.List;

public class RootCategoriesAdapter extends ArrayAdapter<Category> {
    private Context context;
    private Category selectedCategory;

    public RootCategoriesAdapter(Context context, int resource, List<Category> objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int position, View contentView, @NonNull ViewGroup parent) {
        if (contentView == null) {
            // The layout's root view is the TextView itself, so it is stored directly as the
            // title. The resource passed to the constructor is not used for inflation here.
            contentView = LayoutInflater.from(context).inflate(R.layout.item_root_category, parent, false);
            ViewHolder vh = new ViewHolder();
            vh.title = (TextView) contentView;
            contentView.setTag(vh);
        }

        ViewHolder vh = (ViewHolder) contentView.getTag();
        Category category = getItem(position);

        // Matching uses equals, so a null selection leaves every row disabled.
        if (category != null) {
            if (category.equals(selectedCategory)) {
                vh.title.setEnabled(true);
            } else {
                vh.title.setEnabled(false);
            }

            vh.title.setText(category.getName());
        }

        return contentView;
    }

    public void setSelectedCategory(Category selectedCategory) {
        this.selectedCategory = selectedCategory;
        // Needed so that visible rows run getView again with the new selection.
        notifyDataSetChanged();
    }

    private static final class ViewHolder {
        TextView title;
    }
}
