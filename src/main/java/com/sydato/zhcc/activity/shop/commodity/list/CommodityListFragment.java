/*
 * Shows one shop's product list for a single commodity type as a paged, pull-to-refresh list. The
 * fragment forwards refresh, load-more and status-change actions to CommodityPresenter, which
 * calls back into showDataList and removeItem. Reloading depends on a change flag kept by the
 * hosting activity: removals report a change to the activity, and lazyLoad refetches only when the
 * activity's flag is newer than the one recorded at the last list display. The hosting activity
 * must implement IChildViewChangeFlagSupport.
 */
package com.sydato.zhcc.activity.shop.commodity.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.LazyLoadFragment;
import com.sydato.zhcc.activity.shop.commodity.IChildViewChangeFlagSupport;
import com.sydato.zhcc.activity.shop.commodity.detail.CommodityDetailActivity;
import com.sydato.zhcc.adapter.ShopCommodityAdapter;
import com.sydato.zhcc.annotations.CommodityType;
import com.sydato.zhcc.model.ShopProduct;
import com.sydato.zhcc.util.ViewUtils;
import com.sydato.zhcc.view.ManagedListView;
import com.sydato.zhcc.view.ManagedRecyclerView;

import java.util.List;

public class CommodityListFragment extends LazyLoadFragment implements ICommodityListView, SwipeRefreshLayout.OnRefreshListener, ManagedListView.OnLoadMoreListener {
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_SHOP_ID = "shop_id";
    private CommodityPresenter presenter;
    @CommodityType
    private int type = 0;

    private String shopId;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ShopCommodityAdapter shopCommodityAdapter;
    /**
     * Latest change flag reported by the hosting activity, kept current by the subscription set up
     * in onCreateView.
     */
    private int otherFlag;
    /**
     * Value of otherFlag when data was last shown; starting at -1 lets the first lazyLoad fetch as
     * long as the activity's flag is not below zero.
     */
    private int currRefreshFlag = -1;
    private ManagedRecyclerView recyclerView;

    /**
     * Packs the type and shop id into the arguments bundle; instances should be made here because
     * onCreateView reads getArguments() without a null check.
     */
    public static Fragment get(@CommodityType int type, String shopId) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TYPE, type);
        bundle.putString(EXTRA_SHOP_ID, shopId);
        Fragment fragment = new CommodityListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        type = getArguments().getInt(EXTRA_TYPE);
        shopId = getArguments().getString(EXTRA_SHOP_ID);
        View root = inflater.inflate(R.layout.fragment_commodity_list, container, false);
        initViews(root);

        // The presenter needs its type before any getProduct call, since the type selects which
        // request it sends.
        presenter = new CommodityPresenter(this, shopId);
        presenter.setType(type);
        // The subscription tracks later flag changes, and the next line seeds otherFlag with the
        // current value.
        getChildViewChangeFlagSupport().getChangeFlagObservable().subscribe(flag -> otherFlag = flag);
        otherFlag = getChildViewChangeFlagSupport().getCurrFlag();
        return root;
    }

    private void initViews(View root) {
        recyclerView =  (ManagedRecyclerView) root.findViewById(R.id.list);
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        // The adapter is built with the type, so initViews must run after type has been read from
        // the arguments.
        shopCommodityAdapter = new ShopCommodityAdapter(type);
        recyclerView.setAdapter(shopCommodityAdapter);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.enableLoadingMoreFooterTextView();
        recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_DISMISS);
        // Tapping a row opens its detail, passing that row's image, price and name views along.
        shopCommodityAdapter.setOnItemClickListener((view, position) -> {
            ShopProduct shopProduct = shopCommodityAdapter.getItem(position);
            View image = view.findViewById(R.id.image);
            View price = view.findViewById(R.id.price);
            View name = view.findViewById(R.id.name);
            showDetail(shopProduct, image, price, name);
        });
        // The control button asks for confirmation before the presenter changes the product's
        // status.
        shopCommodityAdapter.setControlClickListener((view, product) -> showControlDialog(view, product));
    }

    final void showControlDialog(View v, ShopProduct product) {
        ViewUtils.newConfirmDialog(v.getContext(), getDialogMsg(), (dialog, which) -> presenter.changeProductStatus(product)).show();
    }

    /**
     * Picks the confirmation text: type 0 gets confirm_off_sale and every other type gets
     * confirm_on_sale.
     */
    private int getDialogMsg() {
        int i;
        switch (type) {
            case 0:
                i = R.string.confirm_off_sale;
                break;
            case 1:
                i =  R.string.confirm_on_sale;
                break;
            case 2:
                i =  R.string.confirm_on_sale;
                break;
            default:
                i =  R.string.confirm_on_sale;
                break;
        }
        return i;
    }

    @Override
    public void showDataList(@Nullable List<ShopProduct> list, boolean isMore, boolean hasMore) {
        // Records the flag the shown data reflects, so lazyLoad skips reloading until the activity
        // reports a newer change.
        currRefreshFlag = otherFlag;
        // A first page (isMore false) replaces the adapter's contents; a later page is appended.
        if (!isMore) {
            shopCommodityAdapter.setList(list);
        } else {
            shopCommodityAdapter.addMore(list);
        }
        shopCommodityAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        // hasMore keeps the load-more footer active; otherwise the footer is dismissed so no
        // further page is requested.
        if (hasMore) {
            recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NORMAL);
        } else {
            recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_DISMISS);
        }
    }

    /**
     * When the detail screen returns a successful result, the product is dropped from this list
     * the same way as after a status change.
     */
    private void showDetail(ShopProduct product, View... shares) {
        Intent intent = CommodityDetailActivity.buildIntent(getContext(), product, type, shopId);
        startActivityForResult(intent, shares)
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        removeItem(product);
                    }
                });
    }

    @Override
    public void removeItem(ShopProduct product) {
        // Reports the change to the hosting activity before removing the row locally; fragments
        // compare the activity's flag in lazyLoad to decide whether to reload.
        setDataChangeFlag();
        shopCommodityAdapter.removeItem(product);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh resets paging and reloads the first page without the loading dialog,
        // since the swipe layout shows its own spinner.
        presenter.getProduct(true, false);
    }

    @Override
    protected void lazyLoad() {
        // Fetches only if the activity's flag is newer than the one recorded at the last display
        // and no request is already running, which avoids duplicate loads.
        if (currRefreshFlag < otherFlag && !swipeRefreshLayout.isRefreshing()) {
            presenter.getProduct(true, false);
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    private void setDataChangeFlag() {
        getChildViewChangeFlagSupport().setChildHasChange();
    }

    private IChildViewChangeFlagSupport getChildViewChangeFlagSupport() {
        // The cast throws ClassCastException if the hosting activity does not implement
        // IChildViewChangeFlagSupport.
        return (IChildViewChangeFlagSupport) getActivity();
    }

    @Override
    public void onLoadMore() {
        // Passing false for isRefresh keeps the paging position, so the presenter requests the
        // next page; showDataList later clears the spinner and sets the footer from hasMore.
        presenter.getProduct(false, false);
        swipeRefreshLayout.setRefreshing(true);
        recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_LOADING);
    }
}
