/*
 * Shows an advertisement banner above a two-column grid of thematic-activity products that are
 * loaded page by page. Once the view exists, onViewCreated starts the first product load and the
 * banner request. Each load builds its request from the reused mReq and the recycler's paging
 * object, and the response goes to showItems. showItems edits mItems, the list given to the
 * adapter, moves the paging forward and sets the load-more footer state. Pull-to-refresh and a
 * sort change reset paging before a fresh load, reaching the list's end appends the next page, and
 * banner taps are routed through onClick by ad type.
 */
package com.sydato.zhcc.activity.home;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.BaseActivity;
import com.sydato.zhcc.activity.common.LazyLoadFragment;
import com.sydato.zhcc.activity.item.detail.ItemDetailActivity;
import com.sydato.zhcc.activity.item.list.SortView;
import com.sydato.zhcc.adapter.HomeAndSelfTeaAdapter;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.h5.H5;
import com.sydato.zhcc.model.AdvertisementGroup;
import com.sydato.zhcc.model.ThematicActivityProduct;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.ProductApi;
import com.sydato.zhcc.network.apiv2.request.GetAdvertisementReq;
import com.sydato.zhcc.network.apiv2.request.ThematicActivityWithTagsReq;
import com.sydato.zhcc.network.exception.NetworkRequestError;
import com.sydato.zhcc.util.ListUtils;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.view.BaseDraweeView;
import com.sydato.zhcc.view.ManagedRecyclerView;
import com.sydato.zhcc.view.ViewPagerIndicatorForMain;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HomeSelfTeaFragment extends LazyLoadFragment implements View.OnClickListener, SortView.OnSortTypeChangedListener {

    private HomeBanner banner;
    /**
     * Period handed to the banner's startTurning when there is more than one ad.
     */
    private static final int BANNER_SWITCH_INTERVAL = 3000;
    private ViewPagerIndicatorForMain viewPagerIndicator;
    private SortView sortView;
    private SwipeRefreshLayout swipeLayout;
    private ManagedRecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private DrawerLayout drawerLayout;

    private HomeAndSelfTeaAdapter itemsAdapter;
    /**
     * showItems clears and fills this list, then calls notifyDataSetChanged, because the adapter
     * was given it through setList.
     */
    private ArrayList<ThematicActivityProduct> mItems = new ArrayList<>();
    /**
     * Reused for every load, so the sort type set in onSortTypeChanged stays in place for later
     * pages and refreshes.
     */
    private ThematicActivityWithTagsReq mReq = new ThematicActivityWithTagsReq();
    private int curID = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_tea, container, false);

        banner = (HomeBanner) view.findViewById(R.id.banner);
        viewPagerIndicator = (ViewPagerIndicatorForMain) view.findViewById(R.id.banner_pager_indicator);
        sortView = (SortView) view.findViewById(R.id.sort);
        sortView.setOnOptionsSelectedListener(this);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);

        // 创建 RecyclerView 相关
        {
            recyclerView = (ManagedRecyclerView) view.findViewById(R.id.items);
            itemsAdapter = new HomeAndSelfTeaAdapter(getContext());
            itemsAdapter.setList(mItems);
            // Opens the product detail screen, passing the tapped product's sysNo as a string.
            itemsAdapter.setOnItemClickListener((v, position) ->
                    ItemDetailActivity.start(getActivity(), String.valueOf(itemsAdapter.getItem(position).getSysNo())));
            gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            viewAsList();

            // Reaching the end asks for the next page, appending and without a dialog.
            recyclerView.setOnLoadMoreListener(() -> load(true, false));
        }

        drawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);

        //添加下拉更新
        {
            swipeLayout.setOnRefreshListener(() -> {
                // Paging restarts so the fresh load asks for the first page again, and showItems
                // replaces the list.
                recyclerView.getPaging().reset();
                load(false, false);
                // The spinner is hidden right away, before the response arrives; showItems also
                // hides it when the response comes.
                swipeLayout.setRefreshing(false);
            });
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        sortView.setNoFilterAndNoListChange();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page and the banner are requested only after onCreateView has wired up every
        // view these calls use.
        load(false, false);
        getAdvertisement();
    }

    private ThematicActivityWithTagsReq getSearchParams() {
        // The request carries the recycler's own paging object, so it asks for whatever page that
        // object holds now.
        mReq.setPaging(recyclerView.getPaging());
        mReq.setActivityType(3);
        return mReq;
    }

    private void load(boolean append, boolean showDialog) {

        // The footer shows loading until showItems sets it to normal, error or no-more.
        recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_LOADING);

        mReq.setActivityType(3);

        load(getSearchParams(), append, showDialog);
    }

    /**
     * Only a sort change passes showDialog as true, so the dialog is hidden in both callbacks
     * under the same condition. A failure goes to showItems with error set and also shows a
     * network toast.
     */
    void load(ThematicActivityWithTagsReq req, boolean append, boolean showDialog) {
        if (showDialog) {
            showLoadingDialog();
        }
        task(Api.get(ProductApi.class).getThematicActivityWithTags(req,
                itemList -> {
                    if (showDialog) {
                        hideLoadingDialog();
                    }
                    showItems(itemList, append, false);
                },
                error -> {
                    if (showDialog) {
                        hideLoadingDialog();
                    }
                    showItems(null, append, true);
                    Toasts.showNetworkError(getContext(), error);
                }
        ));
    }

    public void showItems(List<ThematicActivityProduct> items, boolean append, boolean error) {
        swipeLayout.setRefreshing(false);
        // On a load-more error the list and paging stay as they were, so a retry asks for the same
        // page; a failed fresh load empties the list.
        if (error) {
            recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_ERROR);
            if (!append) {
                // paging already restarted, so the kept items would no longer match it
                mItems.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        } else {
            // A fresh successful load drops the old items first, so the new page replaces them
            // rather than adding to them.
            if (!append) {
                mItems.clear();
                recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NORMAL);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            if (items != null && items.size() > 0) {
                // Paging moves forward only when items arrived, so an empty response asks for the
                // same page next time.
                recyclerView.getPaging().advance();
                mItems.addAll(items);
                recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NORMAL);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            // A short page marks the end. With a page size of 20, a reply of 7 items is shown and
            // the footer becomes no-more. An empty reply also sets no-more, since 0 is below 20.
            if (ListUtils.size(items) < recyclerView.getPaging().getPageSize()) {
                recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NO_MORE);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void getAdvertisement() {
        // This request also clears the refresh spinner, whether it succeeds or fails.
        task(Api.get(ProductApi.class).getAdvertisement(GetAdvertisementReq.newHomeSelfReq(),
                adsGroups -> {
                    swipeLayout.setRefreshing(false);
                    // With no groups returned, the banner is left as it was.
                    if (adsGroups.size() > 0) {
                        fillAdvertisementGroups(adsGroups);
                    }
                }, e -> {
                    swipeLayout.setRefreshing(false);
                    Toasts.showNetworkError(getActivity(), e);
                }));
    }

    void fillAdvertisementGroups(List<AdvertisementGroup> groups) {
        // Only groups whose ad group code equals "564" reach startBanner, and each one that
        // matches calls it in turn.
        for (AdvertisementGroup group : groups) {
            if (group.getAdSetting().getAdGroupCode().equals("564")) {
                startBanner(group);
            }
        }
    }

    private void startBanner(final AdvertisementGroup group) {
        // Each banner page gets a LocalImageHolderView, which shows the group's ads in sorted
        // order.
        banner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, group.getSortedAds());
        // The indicator is bound with the adapter's real count, so its dots match the number of
        // ads.
        viewPagerIndicator.bind(banner.getViewPager(), banner.getViewPager().getAdapter().getRealCount());
        // A single ad neither turns, loops nor swipes, so the banner stays on that one image.
        if (group.getSortedAds().size() > 1) {
            //开始自动翻页
            banner.startTurning(BANNER_SWITCH_INTERVAL);
            banner.setCanLoop(true);
            banner.setManualPageable(true);
        } else {
            //停止翻页
            banner.stopTurning();
            banner.setCanLoop(false);
            banner.setManualPageable(false);
        }
    }

    /**
     * Builds one image view per banner page and binds an ad's image to it. The ad is stored as the
     * view's tag, and taps go to the fragment's onClick.
     */
    private class LocalImageHolderView implements Holder<AdvertisementGroup.Advertisement> {
        private SimpleDraweeView image;

        @Override
        public View createView(Context context) {
            image = new BaseDraweeView(banner.getContext());
            return image;
        }

        @Override
        public void UpdateUI(Context context, int position, AdvertisementGroup.Advertisement data) {
            image.setImageURI(Uri.parse(data.getImagePath()));
            // The tag is how onClick gets back the ad that was tapped.
            image.setTag(data);
            image.setOnClickListener(HomeSelfTeaFragment.this);
        }
    }

    /**
     * Runs once from onCreateView, attaching the two-column grid, the adapter and the load-more
     * footer text.
     */
    public void viewAsList() {
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(itemsAdapter);
        recyclerView.enableLoadingMoreFooterTextView();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof AdvertisementGroup.Advertisement) {
            AdvertisementGroup.Advertisement ad = (AdvertisementGroup.Advertisement) tag;
            // An ad that requires login does nothing further when showLoginWhenNotLoggedIn returns
            // false.
            if (ad.isNeedLogin() && !Accounts.showLoginWhenNotLoggedIn(getContext())) {
                return;
            }
            int type = ad.getType();
            // Type 0 opens the URL in the H5 page and needs the host to be a BaseActivity for the
            // cast. Type 1 passes the URL as the product id to the detail screen. Any other type
            // only shows a toast.
            if (type == 0) {
                H5.show((BaseActivity) getContext(), ad.getUrl());
            } else if (type == 1) {
                ItemDetailActivity.start(getContext(), ad.getUrl());
            } else {
                Toasts.show(getContext(), R.string.in_developing);
            }
        }
    }

    @Override
    public void onSortTypeChanged(int sortType) {
        mReq.setSortType(sortType);
        // Paging is reset and the list emptied at once, so the old order disappears while the
        // dialog-backed reload of the first page runs.
        recyclerView.getPaging().reset();
        mItems.clear();
        recyclerView.getAdapter().notifyDataSetChanged();
        load(false, true);
    }
}
