/*
 * Shows a paged, two-column product list for one market, with a sort bar, a filter drawer and a
 * rotating ad banner. The constructor builds the shared request object mReq. Sort and filter
 * changes update mReq, reset the RecyclerView's paging, clear mItems and reload. Each load copies
 * the current paging into mReq and calls the product API. Results pass through showItems, which
 * fills mItems, advances paging and sets the load-more footer state. The first page of results
 * also rebuilds the brand and category filter groups. Picking a category in the drawer fetches
 * that category's property groups, and the banner is filled once from the advertisement call.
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
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.BaseActivity;
import com.sydato.zhcc.activity.common.LazyLoadFragment;
import com.sydato.zhcc.activity.item.detail.ItemDetailActivity;
import com.sydato.zhcc.activity.item.list.SifterGroup;
import com.sydato.zhcc.activity.item.list.SifterValue;
import com.sydato.zhcc.activity.item.list.SifterView;
import com.sydato.zhcc.activity.item.list.SortView;
import com.sydato.zhcc.adapter.ConsumeAdapter;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.h5.H5;
import com.sydato.zhcc.model.AdvertisementGroup;
import com.sydato.zhcc.model.ItemList;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.ProductApi;
import com.sydato.zhcc.network.apiv2.request.GetAdvertisementReq;
import com.sydato.zhcc.network.apiv2.request.GetSearchProductParams;
import com.sydato.zhcc.network.exception.NetworkRequestError;
import com.sydato.zhcc.util.ListUtils;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.view.BaseDraweeView;
import com.sydato.zhcc.view.ManagedRecyclerView;
import com.sydato.zhcc.view.ViewPagerIndicatorForMain;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 价值消费
 */
public class HomeConsumeFragment extends LazyLoadFragment implements SortView.OnSortTypeChangedListener,
        SortView.OnFilterClickedListener, SortView.OnSwitchViewClickedListener, SifterView.OnPickedListener, View.OnClickListener {

    /**
     * Delay in milliseconds between automatic banner page turns; used only when a group has more
     * than one ad.
     */
    private static final int BANNER_SWITCH_INTERVAL = 3000;
    private ViewPagerIndicatorForMain viewPagerIndicator;
    private GridLayoutManager gridLayoutManager;
    private ConsumeAdapter itemsAdapter;
    private DrawerLayout drawerLayout;
    private HomeBanner banner;
    private ManagedRecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private SifterView sifterView;   //维度选择

    // 专区ID
    private long mMarketID;

    // 请求参数
    private GetSearchProductParams mReq;

    /**
     * Rows on screen. Handed to the adapter once in onCreateView; later loads change this list in
     * place and then notify the adapter.
     */
    private ArrayList<ItemList.Item> mItems = new ArrayList<>();

    public HomeConsumeFragment() {
        // Built once, so the sort type, price range and sifter values set later stay in place
        // across every reload and page.
        mReq = GetSearchProductParams.newValuableConsumeProductParams();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_items, container, false);
        banner = (HomeBanner) view.findViewById(R.id.banner);
        viewPagerIndicator = (ViewPagerIndicatorForMain) view.findViewById(R.id.banner_pager_indicator);

        SortView sortView = (SortView) view.findViewById(R.id.sort);
        sortView.setOnOptionsSelectedListener(this);
        sortView.setOnFilterClickedListener(this);
        sortView.setOnSwitchViewClickedListener(this);

        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);

        recyclerView = (ManagedRecyclerView) view.findViewById(R.id.items);
        itemsAdapter = new ConsumeAdapter(getActivity());
        itemsAdapter.setList(mItems);
        // Opens the detail page with the clicked row's id converted to a String.
        itemsAdapter.setOnItemClickListener((v, position) ->
                ItemDetailActivity.start(getActivity(), String.valueOf(itemsAdapter.getItem(position).getId())));
        // Two spans per row. viewAsList attaches this layout manager together with the adapter.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        viewAsList();

        // Scrolling to the end asks for the next page, appended, without a dialog, using the
        // paging that showItems last advanced.
        recyclerView.setOnLoadMoreListener(() -> {
            load(true, false);
        });

        drawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        sifterView = (SifterView) view.findViewById(R.id.sifter);
        sifterView.setOnPickedListener(this);

        sifterView.setOnValueCheckedChangeListener((value, isChecked) -> {
            // Only checking a value from a category group fetches properties; unchecking, or
            // checking a brand or property value, does nothing here.
            if (isChecked && value.getGroup().isCategory()) {
                updateProperties(value.getId());
            }
        });

        // Pull-to-refresh restarts paging and reloads without a dialog. The spinner is stopped at
        // once rather than when the response arrives.
        swipeLayout.setOnRefreshListener(() -> {
            recyclerView.getPaging().reset();
            load(false, false);
            swipeLayout.setRefreshing(false);
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is loaded with a blocking dialog. The ad request runs alongside it,
        // independently.
        load(false, true);
        //获取广告
        getAdvertisement();
    }

    // 获取搜索请求参数
    private  GetSearchProductParams getSearchParams() {
        // Copies the current paging into the shared request each time, so the page sent always
        // matches the list's paging state.
        mReq.setPaging(recyclerView.getPaging());
        return mReq;
    }

    // 加载商品
    private void load(boolean append, boolean loadingDialog) {
        // Marks the footer as loading before the request; showItems later replaces this with
        // normal, error or no-more.
        recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_LOADING);
        load(getSearchParams(), append, loadingDialog);
    }

    /**
     * Whichever callback runs, it hides the dialog only if this call showed one, so the show and
     * hide stay paired.
     */
    void load(GetSearchProductParams searchProductInput, boolean append, boolean loadingDialog) {
        if (loadingDialog) {
            showLoadingDialog();
        }
        task(Api.get(ProductApi.class).getSearchProduct(searchProductInput,
                itemList -> {
                    if (loadingDialog) {
                        hideLoadingDialog();
                    }

                    // Filter groups are rebuilt only from a page-1 response, so appending later
                    // pages keeps the drawer's choices. A group is added only when its list is
                    // non-empty, so a response with no brands yields only a category group.
                    if (searchProductInput.getPageIndex() == 1) {
                        ArrayList<SifterGroup> groups = new ArrayList<>();
                        if (!ListUtils.isEmpty(itemList.getBrandList())) {
                            SifterGroup brandList = new SifterGroup("brandList", getContext().getString(R.string.brand));
                            for (ItemList.Brand itemBrand : itemList.getBrandList()) {
                                SifterValue value = new SifterValue(itemBrand.getId(), itemBrand.getName(), brandList);
                                brandList.addValue(value);
                            }
                            groups.add(brandList);
                        }

                        if (!ListUtils.isEmpty(itemList.getThirdCategoryList())) {
                            SifterGroup categoryList = new SifterGroup("categoryList", getContext().getString(R.string.categories));
                            for (ItemList.Category category : itemList.getThirdCategoryList()) {
                                // Category ids are converted to String, because SifterValue takes
                                // a string id; brand ids are passed as returned.
                                SifterValue value = new SifterValue(String.valueOf(category.getId()), category.getName(), categoryList);
                                categoryList.addValue(value);
                            }
                            groups.add(categoryList);
                        }
                        sifterView.setSifters(groups);
                    }
                    showItems(itemList.getItemList(), append, false);
                },
                e -> {
                    if (loadingDialog) {
                        hideLoadingDialog();
                    }
                    showItems(null, append, true);
                    Toasts.showNetworkError(getContext(), e);
                }));
    }

    // 更新商品属性
    void updateProperties(String categoryId) {
        ((BaseActivity) getActivity()).showLoadingDialog();
        // Uses the host activity's loading dialog and casts getActivity() to BaseActivity.
        task(Api.get(ProductApi.class).getPropertiesByCategory(
                categoryId,
                itemProperties -> {
                    ((BaseActivity) getActivity()).hideLoadingDialog();

                    ArrayList<SifterGroup> groups = new ArrayList<>();
                    // A null or empty reply, or properties that have no values, leave groups
                    // empty. An empty list is still passed to the drawer, while the error path
                    // passes null.
                    if (itemProperties != null && itemProperties.size() > 0) {
                        for (ItemList.Property itemProperty : itemProperties) {
                            if (!ListUtils.isEmpty(itemProperty.getValues())) {
                                SifterGroup group = new SifterGroup(itemProperty.getId(), itemProperty.getName());
                                for (String propertyValue : itemProperty.getValues()) {
                                    // Property values have no separate id, so each value's text
                                    // serves as both its id and its label.
                                    SifterValue value = new SifterValue(propertyValue, propertyValue, group);
                                    group.addValue(value);
                                }
                                groups.add(group);
                            }
                        }
                    }
                    sifterView.setPropertyGroup(groups);
                },
                e -> {
                    ((BaseActivity) getActivity()).hideLoadingDialog();
                    sifterView.setPropertyGroup(null);
                    Toasts.showNetworkError(getActivity(), e);
                }));
    }

    /**
     * items is the page just received; append says whether it extends the current rows; error says
     * the request failed.
     */
    public void showItems(List<ItemList.Item> items, boolean append, boolean error) {
        swipeLayout.setRefreshing(false);

        // On a load-more error the current rows stay as they are. Paging is not advanced, so a
        // retry asks for the same page. A failed fresh load empties the list.
        if (error) {
            recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_ERROR);
            if (!append) {
                // paging already restarted, so the kept items would no longer match it
                mItems.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        } else {
            // In a fresh load the old rows are cleared before the new page is added. A fresh empty
            // page therefore leaves the list empty.
            if (!append) {
                mItems.clear();
                recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NORMAL);
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            if (items != null && items.size() > 0) {
                // Paging advances only when rows arrived, so an empty page leaves the next
                // load-more on the same page.
                recyclerView.getPaging().advance();
                mItems.addAll(items);
                recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NORMAL);
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            // With a page size of 20, a full page of 20 leaves the footer normal, while a page of
            // 7 rows or an empty page sets no-more. This check runs after the add, so it overrides
            // the normal status set just above.
            if (ListUtils.size(items) < recyclerView.getPaging().getPageSize()) {
                recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NO_MORE);
            }
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onSortTypeChanged(int sortType) {
        // Clearing and notifying before the reload removes the old order at once, instead of
        // waiting for the response.
        mReq.setSortType(sortType);
        recyclerView.getPaging().reset();
        mItems.clear();
        recyclerView.getAdapter().notifyDataSetChanged();
        load(false, true);
    }

    @Override
    public void onFilterClicked() {
        drawerLayout.openDrawer(sifterView);
    }

    @Override
    public void onSwitchViewClicked(ImageView imageView) {
    }

    @Override
    public void onPicked(Integer lowestPrice, Integer highestPrice, ArrayList<SifterValue> values) {
        // Both price bounds are Integer and are passed to the request as given. Paging restarts
        // and the list empties before a fresh load with a dialog.
        drawerLayout.closeDrawer(sifterView);
        mReq.setPriceStart(lowestPrice);
        mReq.setPriceEnd(highestPrice);
        mReq.setSifterValues(values);
        recyclerView.getPaging().reset();
        mItems.clear();
        recyclerView.getAdapter().notifyDataSetChanged();
        load(false, true);
    }

    @Override
    public void onClick(View v) {
        // Banner images carry their ad as the tag: a login check when the ad needs it, then type
        // 0 opens the URL as a web page and type 1 the item detail of the id in the URL.
        if (v.getTag() instanceof AdvertisementGroup.Advertisement) {
            AdvertisementGroup.Advertisement ad = (AdvertisementGroup.Advertisement) v.getTag();
            // When the ad needs a login and the check returns false, the click is dropped and
            // nothing opens.
            if (ad.isNeedLogin() && !Accounts.showLoginWhenNotLoggedIn(getContext())) {
                return;
            }
            if (ad.getType() == 0) {
                // Casts the fragment's context to BaseActivity for the web view.
                H5.show((BaseActivity) getContext(), ad.getUrl());
            } else if (ad.getType() == 1) {
                ItemDetailActivity.start(getContext(), ad.getUrl());
            } else {
                Toasts.show(getContext(), R.string.in_developing);
            }
        }
    }

    // 获取广告
    private void getAdvertisement() {
        task(Api.get(ProductApi.class).getAdvertisement(GetAdvertisementReq.newHomeConsumeReq(),
                groups -> {
                    // The ad response also stops the refresh spinner. An empty group list leaves
                    // the banner as it was.
                    swipeLayout.setRefreshing(false);

                    if (groups.size() > 0) {
                        fillAdvertisementGroups(groups);
                    }
                },
                e -> {
                    swipeLayout.setRefreshing(false);
                    Toasts.showNetworkError(getActivity(), e);
                }));
    }

    // 填充广告数据
    void fillAdvertisementGroups(List<AdvertisementGroup> groups) {
        for (AdvertisementGroup advertisementGroup : groups) {
            // Only the group with code "562" fills the banner; groups with any other code are
            // skipped. If several groups carry that code, each later one replaces the pages set by
            // the one before.
            switch (advertisementGroup.getAdSetting().getAdGroupCode()) {
                case "562":
                    startBanner(advertisementGroup);
                    break;
            }
        }
    }

    // 启动广告轮换
    private void startBanner(AdvertisementGroup advertisementGroup) {
        banner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, advertisementGroup.getSortedAds());
        // The indicator is bound with the adapter's real count, that is the number of ads, so it
        // shows one dot per ad.
        viewPagerIndicator.bind(banner.getViewPager(), banner.getViewPager().getAdapter().getRealCount());

        // With two or more ads the banner turns on its own, loops and can be swiped. With one ad,
        // or none, turning stops and both looping and swiping are turned off.
        if (advertisementGroup.getSortedAds().size() > 1) {
            banner.startTurning(BANNER_SWITCH_INTERVAL);
            banner.setCanLoop(true);
            banner.setManualPageable(true);
        } else {
            banner.stopTurning();
            banner.setCanLoop(false);
            banner.setManualPageable(false);
        }
    }

    /**
     * Builds each banner page. createView must run before UpdateUI, because UpdateUI uses the
     * image field that createView sets.
     */
    private class LocalImageHolderView implements Holder<AdvertisementGroup.Advertisement> {

        private SimpleDraweeView image;

        @Override
        public View createView(Context context) {
            // The image is built from the banner's own context, not from the context passed in.
            image = new BaseDraweeView(HomeConsumeFragment.this.banner.getContext());

            return image;
        }

        @Override
        public void UpdateUI(Context context, int position, AdvertisementGroup.Advertisement data) {
            image.setImageURI(Uri.parse(data.getImagePath()));
            // The ad is stored as the view's tag and the fragment is set as the click listener,
            // which lets onClick read the ad back from the tag.
            image.setTag(data);
            image.setOnClickListener(HomeConsumeFragment.this);
        }
    }

    /**
     * View items as list.
     */
    public void viewAsList() {
        // Reads the first visible position before the layout and adapter are set again, then
        // scrolls back to it. The list keeps its place when the layout changes.
        int position = gridLayoutManager.findFirstVisibleItemPosition();
        itemsAdapter.setLayout(R.layout.item_product_consume_list_view);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(itemsAdapter);
        recyclerView.enableLoadingMoreFooterTextView();
        gridLayoutManager.scrollToPosition(position);
    }
}
