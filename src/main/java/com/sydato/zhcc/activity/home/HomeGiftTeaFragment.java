/*
 * Shows one home tab: a banner of advertisements above a two-column grid of thematic activity
 * products, all requested with activity type 2. Pull-to-refresh, scrolling to the end and picking
 * a new sort order all go through load(), and each one starts a network task. Those tasks report
 * back through showItems, which fills mItems and keeps the recycler view's paging in step with it.
 * mReq is one shared request object, so the sort type set by the sort view stays on it for later
 * refreshes and load-more calls. Banner clicks come back to this fragment's onClick through the
 * tag set on each banner image.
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
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.ProductApi;
import com.sydato.zhcc.network.apiv2.request.GetAdvertisementReq;
import com.sydato.zhcc.network.apiv2.request.ThematicActivityWithTagsReq;
import com.sydato.zhcc.network.exception.NetworkRequestError;
import com.sydato.zhcc.util.ListUtils;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.view.BaseDraweeView;
import com.sydato.zhcc.view.ManagedListView;
import com.sydato.zhcc.view.ManagedRecyclerView;
import com.sydato.zhcc.view.OnItemClickListener;
import com.sydato.zhcc.view.ViewPagerIndicatorForMain;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HomeGiftTeaFragment extends LazyLoadFragment implements View.OnClickListener, SortView.OnSortTypeChangedListener {
    /**
     * Passed to startTurning as the delay between automatic banner page switches.
     */
    private static final int BANNER_SWITCH_INTERVAL = 3000;
    /**
     * Backing list shared with itemsAdapter through setList, so every change here needs a
     * notifyDataSetChanged on the adapter.
     */
    private ArrayList<ThematicActivityProduct> mItems = new ArrayList<>();
    private HomeAndSelfTeaAdapter itemsAdapter;
    private GridLayoutManager gridLayoutManager;
    private HomeBanner banner;
    private ManagedRecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Reused for every product request; only onSortTypeChanged changes its sort type, so a chosen
     * sort stays in effect until another is picked.
     */
    private ThematicActivityWithTagsReq mReq = new ThematicActivityWithTagsReq();
    private DrawerLayout drawerLayout;
    private ViewPagerIndicatorForMain viewPagerIndicator;
    private int curID = 1;
    private SortView sortView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_tea, container, false);
        banner = (HomeBanner) view.findViewById(R.id.banner);
        viewPagerIndicator = (ViewPagerIndicatorForMain) view.findViewById(R.id.banner_pager_indicator);
        sortView = (SortView) view.findViewById(R.id.sort);
        sortView.setOnOptionsSelectedListener(this);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        recyclerView = (ManagedRecyclerView) view.findViewById(R.id.items);
        // The adapter is linked to mItems before viewAsList attaches it, so the first layout
        // already sees the shared list.
        itemsAdapter = new HomeAndSelfTeaAdapter(getContext());
        itemsAdapter.setList(mItems);
        itemsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail screen using the item's sysNo, converted to a string, as its
                // id.
                ItemDetailActivity.start(getActivity(), String.valueOf(itemsAdapter.getItem(position).getSysNo()));
            }
        });
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // Attaches the two-column grid and the adapter before the load-more listener is set.
        viewAsList();
        recyclerView.setOnLoadMoreListener(new ManagedListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                load(true, false);
            }
        });
        drawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The paging goes back to its first page before the request is built, so showItems
                // with append false replaces the list with page one.
                recyclerView.getPaging().reset();
                load(false, false);
                // The spinner is hidden at once instead of waiting for the response; showItems
                // hides it again when the result arrives.
                swipeLayout.setRefreshing(false);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //清除排序状态
        sortView.setNoFilterAndNoListChange();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page and the banner ads are requested as soon as the view exists; lazyLoad
        // below does nothing.
        load(false, false);
        getAdvertisement();
    }

    private ThematicActivityWithTagsReq getSearchParams() {
        // Attaches the recycler view's paging so the request asks for whatever page the paging
        // object is on now.
        mReq.setPaging(recyclerView.getPaging());
        mReq.setActivityType(2);
        return mReq;
    }

    private void load(boolean append, boolean showDialog) {
        // Marks the footer as loading before the request starts; showItems later sets it to
        // normal, error or no-more.
        recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_LOADING);
        mReq.setActivityType(2);
        load(getSearchParams(), append, showDialog);
    }

    void load(ThematicActivityWithTagsReq req, final boolean append, final boolean showDialog) {
        // The blocking dialog is shown only for sort changes, where the list has already been
        // cleared.
        if (showDialog) showLoadingDialog();
        task(Api.get(ProductApi.class).getThematicActivityWithTags(req, new Response.Listener<List<ThematicActivityProduct>>() {
            @Override
            public void onResponse(List<ThematicActivityProduct> itemList) {
                if (showDialog) hideLoadingDialog();
                showItems(itemList, append, false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkRequestError error) {
                if (showDialog) hideLoadingDialog();
                showItems(null, append, true);
                Toasts.showNetworkError(getContext(), error);
            }
        }));
    }

    /**
     * On a load-more error the items and paging stay as they are, so the next load-more asks for
     * the same page again. A non-append result clears the list even if the new page is empty or
     * the request failed.
     */
    public void showItems(final List<ThematicActivityProduct> items, boolean append, boolean error) {
        swipeLayout.setRefreshing(false);
        if (error) {
            recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_ERROR); // 请求出错
            if (!append) {
                // paging already restarted, so the kept items would no longer match it
                mItems.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        } else {
            if (!append) {
                mItems.clear();
                recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NORMAL);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            // The paging advances only after a non-empty page, so an empty page leaves it where it
            // is.
            if (items != null && items.size() > 0) {
                recyclerView.getPaging().advance();
                mItems.addAll(items);
                recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NORMAL);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            // A short page ends loading. With a page size of 20, a result of 7 items advances the
            // paging and then sets no-more; 20 items leave the footer at normal so another
            // load-more can run.
            if (ListUtils.size(items) < recyclerView.getPaging().getPageSize()) {
                recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NO_MORE); // 请求完毕
            }
        }
    }

    private void getAdvertisement() {
        task(Api.get(ProductApi.class).getAdvertisement(GetAdvertisementReq.newHomeGiftReq(), new Response.Listener<List<AdvertisementGroup>>() {
            @Override
            public void onResponse(List<AdvertisementGroup> adsGroups) {
                // Also stops the refresh spinner, because this request runs alongside the product
                // load.
                swipeLayout.setRefreshing(false);
                if (adsGroups.size() > 0) {
                    fillAdvertisementGroups(adsGroups);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkRequestError error) {
                swipeLayout.setRefreshing(false);
                Toasts.showNetworkError(getActivity(), error);
            }
        }));
    }

    void fillAdvertisementGroups(List<AdvertisementGroup> ads) {
        // 多个广告位的情况,先检索出来banner位
        for (final AdvertisementGroup group : ads) {
            // Ads can come in several slots, so only the group whose ad group code equals this
            // literal feeds the banner. Each group that matches is passed to startBanner in list
            // order.
            if (group.getAdSetting().getAdGroupCode().equals("563")) {
                startBanner(group);
            }
        }
    }

    private void startBanner(AdvertisementGroup group) {
        banner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, group.getSortedAds());
        // The indicator gets the adapter's real ad count rather than the looping page count, so it
        // shows one dot per ad.
        viewPagerIndicator.bind(banner.getViewPager(), banner.getViewPager().getAdapter().getRealCount());
        // Turning, looping and swiping are turned on only for two or more ads. A single ad, or
        // none, stays still.
        if (group.getSortedAds().size() > 1) {
            banner.startTurning(BANNER_SWITCH_INTERVAL);
            banner.setCanLoop(true);
            banner.setManualPageable(true);
        } else {
            banner.stopTurning();
            banner.setCanLoop(false);
            banner.setManualPageable(false);
        }
    }


    private class LocalImageHolderView implements Holder<AdvertisementGroup.Advertisement> {
        private SimpleDraweeView image;

        @Override
        public View createView(Context context) {
            // Built with the banner's context rather than the one passed in.
            image = new BaseDraweeView(banner.getContext());
            return image;
        }

        @Override
        public void UpdateUI(Context context, int position, AdvertisementGroup.Advertisement data) {
            image.setImageURI(Uri.parse(data.getImagePath()));
            // The ad is stored as the view tag, so the fragment's shared onClick can find out
            // which ad was tapped.
            image.setTag(data);
            image.setOnClickListener(HomeGiftTeaFragment.this);
        }
    }

    public void viewAsList() {
        // Uses the two-column grid built in onCreateView.
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(itemsAdapter);
        recyclerView.enableLoadingMoreFooterTextView();
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag();
        // Reacts only to views tagged with an advertisement, which are the banner images.
        if (object instanceof AdvertisementGroup.Advertisement) {
            AdvertisementGroup.Advertisement advertisement = (AdvertisementGroup.Advertisement) object;
            boolean needLogin = advertisement.isNeedLogin();
            // An ad that needs login goes on only when showLoginWhenNotLoggedIn returns true. The
            // helper's name suggests it brings up a login prompt otherwise.
            if (!needLogin || Accounts.showLoginWhenNotLoggedIn(getContext())) {
                int type = advertisement.getType();
                // Type 0 opens the ad URL as a web page, and type 1 treats the same URL field as a
                // product id for the detail screen. Any other type only shows a not-yet-available
                // message.
                if (type == 0) {
                    H5.show(((BaseActivity) getContext()), advertisement.getUrl());
                } else if (type == 1) {
                    ItemDetailActivity.start(getContext(), advertisement.getUrl());
                } else {
                    Toasts.show(getContext(), R.string.in_developing);
                }
            }
        }
    }


    @Override
    public void onSortTypeChanged(int sortType) {
        mReq.setSortType(sortType);
        recyclerView.getPaging().reset();
        // The old rows are cleared right away, so items in the previous order are not shown while
        // the dialog is up.
        mItems.clear();
        recyclerView.getAdapter().notifyDataSetChanged();
        load(false, true);
    }
}
