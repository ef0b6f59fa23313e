/*
 * Lists rush products of one status in a paged RecyclerView. get stores the status in the fragment
 * arguments, and onCreateView copies it into type before the base view is built. The adapter and
 * request then use that type. load fetches a page through ProductApi and resets the shared paging
 * on a fresh load. Its callbacks clear or append adapter items and set the footer state. A page
 * loads when the view is created while visible, when the fragment first becomes visible with no
 * items, on refresh and on load-more.
 */
package com.sydato.zhcc.activity.item.rush;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.zhcc.activity.common.RecyclerViewFragment;
import com.sydato.zhcc.activity.item.detail.ItemDetailActivity;
import com.sydato.zhcc.adapter.RushProductAdapter;
import com.sydato.zhcc.model.RushProduct;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.ProductApi;
import com.sydato.zhcc.network.apiv2.request.GetRushProductListReq;
import com.sydato.zhcc.util.ListUtils;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.view.ManagedRecyclerView;

import java.util.ArrayList;

public class RushFragment extends RecyclerViewFragment<RushProduct> {
    private static final String EXTRA_TYPE = "type";

    public static final int TYPE_ACTIVE = 1;
    public static final int TYPE_COMING_SOON = 2;

    private int type = TYPE_ACTIVE;

    private RushProductAdapter adapter;

    /**
     * Sets the arguments that onCreateView reads. A RushFragment made without this has no
     * arguments bundle there.
     */
    static Fragment get(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TYPE, type);
        Fragment fragment = new RushFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        type = getArguments().getInt(EXTRA_TYPE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onConfigureListView(ManagedRecyclerView managedRecyclerView) {
        managedRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // type must already hold the argument value here, since the adapter is built for that
        // status.
        adapter = new RushProductAdapter(type);
        setAdapter(adapter);
        enableLoadingMoreFooterTextView();
        // Shows the empty view without its action button.
        setEmptyViewEnabled(true).setActionVisible(false);

        adapter.setOnItemClickListener((view, position) -> {
            RushProduct product = adapter.getItem(position);
            ItemDetailActivity.start(getActivity(), product.getProductSysNo());
        });
        // The action button and the row click both open the product detail.
        adapter.setOnActionListener(position -> {
            RushProduct product = adapter.getItem(position);
            ItemDetailActivity.start(getActivity(), product.getProductSysNo());
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inside a ViewPager, only the visible page loads when its view is created. The other page
        // waits for setUserVisibleHint.
        if (getUserVisibleHint()) {
            load(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded keeps it from loading before attachment. The empty check stops it reloading each
        // time the user swipes back to a page that has items.
        if (isVisibleToUser && isAdded() && adapter.getItemSize() == 0) {
            load(false);
        }
    }

    @Override
    protected void onRefresh() {
        load(false);
    }

    @Override
    protected void onLoadMore() {
        load(true);
    }

    private void load(boolean append) {
        // A fresh load restarts paging before buildReq reads it, so the request asks for the first
        // page.
        if (!append) {
            getPaging().reset();
        }

        setRefreshing(true);
        setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_LOADING);

        task(Api.get(ProductApi.class)
                .getRushProductList(buildReq(), (list) -> {
                    setRefreshing(false);
                    if (!append) {
                        // Cleared here, so old items stay visible while loading.
                        getAdapter().setList(new ArrayList<>());
                    }

                    // Paging moves forward only on success, so a failed load-more retries the same
                    // page.
                    getPaging().advance();

                    // a short page means there is nothing more to load
                    if (ListUtils.size(list) < getRecyclerView().getPaging().getPageSize()) {
                        setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NO_MORE);
                    } else {
                        setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NORMAL);
                    }
                    getAdapter().addMore(list);

                    // addMore only adds data, so the view is refreshed here after both clearing
                    // and appending.
                    getAdapter().notifyDataSetChanged();
                }, (error) -> {
                    setRefreshing(false);
                    setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_ERROR);
                    if (!append) {
                        // paging already restarted, so the kept items would no longer match it
                        getAdapter().setList(new ArrayList<>());
                        getAdapter().notifyDataSetChanged();
                    }
                    // The toast is shown for both fresh and append failures.
                    Toasts.showNetworkError(getActivity(), error);
                }));
    }

    private GetRushProductListReq buildReq() {
        GetRushProductListReq req = new GetRushProductListReq();
        // The status value is the tab type, 1 for active or 2 for coming soon.
        req.setStatus(type);
        // The request uses the RecyclerView's paging, the same object that load resets and
        // advances.
        req.setPaging(getRecyclerView().getPaging());
        return req;
    }
}
