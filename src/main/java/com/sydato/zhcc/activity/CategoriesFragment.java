package com.sydato.zhcc.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.LazyLoadFragment;
import com.sydato.zhcc.adapter.RootCategoriesAdapter;
import com.sydato.zhcc.adapter.SubCategoriesAdapter;
import com.sydato.zhcc.model.Category;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.ProductApi;
import com.sydato.zhcc.util.ListUtils;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.view.SubCategoryDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Categories tab: the root categories in a list, and beside it the selected root's sub-categories
 * in a grid. A second-level category heads its own row with its leaves below it; tapping a leaf
 * opens its item list (SubCategoriesAdapter does that).
 */
public class CategoriesFragment extends LazyLoadFragment {
    /**
     * Shared with the root adapter, which shows this list itself.
     */
    private final List<Category> rootCategories = new ArrayList<>();
    /**
     * The grid's current items, read by the span lookup by position.
     */
    private List<Category> subCategories = new ArrayList<>();
    private RootCategoriesAdapter rootCategoriesAdapter;
    private SubCategoriesAdapter subCategoriesAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);

        ListView rootListView = (ListView) view.findViewById(R.id.root_categories);
        rootCategoriesAdapter = new RootCategoriesAdapter(getActivity(), R.layout.item_root_category, rootCategories);
        rootListView.setAdapter(rootCategoriesAdapter);
        rootListView.setOnItemClickListener((parent, v, position, id) -> showSubCategories(rootCategories.get(position)));

        RecyclerView subListView = (RecyclerView) view.findViewById(R.id.sub_categories);
        subCategoriesAdapter = new SubCategoriesAdapter(getActivity(), subCategories);
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), Category.SUB_CATEGORIES_GRID_SPAN_COUNT);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Leaves (placeholders included) share a row; a category with children takes a
                // whole row, so its leaves start on the next one.
                return subCategories.get(position).isLeaf() ? 1 : manager.getSpanCount();
            }
        });
        subListView.setLayoutManager(manager);
        subListView.setAdapter(subCategoriesAdapter);
        subListView.addItemDecoration(new SubCategoryDecoration(getActivity()));
        return view;
    }

    /**
     * Loads the categories the first time the tab is shown, and again on later showings only
     * while none have loaded (after a failure).
     */
    @Override
    protected void lazyLoad() {
        if (rootCategories.isEmpty()) {
            load();
        }
    }

    private void load() {
        task(Api.get(ProductApi.class).getProductCategoryList(categories -> {
            rootCategories.clear();
            if (categories != null) {
                rootCategories.addAll(categories);
            }
            rootCategoriesAdapter.notifyDataSetChanged();
            // The first root is selected, so the grid is never blank while there are categories.
            if (!rootCategories.isEmpty()) {
                showSubCategories(rootCategories.get(0));
            }
        }, error -> Toasts.showNetworkError(getActivity(), error)));
    }

    private void showSubCategories(Category root) {
        rootCategoriesAdapter.setSelectedCategory(root);
        // getSubCategories throws on a root without a children list.
        subCategories = ListUtils.isEmpty(root.getChildren()) ? new ArrayList<>() : Category.getSubCategories(root);
        subCategoriesAdapter.setCategories(subCategories);
    }
}
