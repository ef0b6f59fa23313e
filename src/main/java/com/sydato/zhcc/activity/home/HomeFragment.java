/*
 * Home screen: a header of advertisement banners above a two-column grid of recommended items that
 * loads one page at a time. After the header's first layout, and on each pull to refresh,
 * loadHomePage requests the ads, the search hint and the first page of recommendations, and
 * scrolling to the end of the grid requests later pages. The last non-empty set of ad groups is
 * kept in preferences as JSON, so a failed request can still show banners. Every recommendation
 * response changes the shared homeTeaItems list and hands it to the adapter. A generation counter
 * and a loading flag keep stale or overlapping responses from changing that list.
 */
package com.sydato.zhcc.activity.home;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.KeepSearchHintFreshFragment;
import com.sydato.zhcc.activity.item.detail.ItemDetailActivity;
import com.sydato.zhcc.activity.item.search.SearchActivity;
import com.sydato.zhcc.adapter.BaseRecyclerAdapter;
import com.sydato.zhcc.adapter.ItemsAdapter;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.core.Preferences;
import com.sydato.zhcc.h5.H5;
import com.sydato.zhcc.h5.MineWeb;
import com.sydato.zhcc.model.AdvertisementGroup;
import com.sydato.zhcc.model.HomeTeaItem;
import com.sydato.zhcc.model.Paging;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.HomeApi;
import com.sydato.zhcc.network.apiv2.ProductApi;
import com.sydato.zhcc.network.apiv2.request.GetAdvertisementReq;
import com.sydato.zhcc.network.apiv2.request.HomeTeaReq;
import com.sydato.zhcc.network.exception.NetworkRequestError;
import com.sydato.zhcc.util.ImageUtils;
import com.sydato.zhcc.util.JsonParser;
import com.sydato.zhcc.util.StringUtils;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeFragment extends KeepSearchHintFreshFragment {
    /**
     * Preferences key for the last non-empty ad groups as JSON, written on success and read back
     * when the request fails.
     */
    private static final String PREFERENCE_KEY_ADS = "com.sydato.zhcc.activity.home.HomeFragment.ADS";

    private TextView searchBar;
    private ImageView messageIcon;

    private SwipeRefreshLayout swipeLayout;
    private View headerView;
    private HeaderViewManager headerViewManager;
    private ItemsAdapter adapter;
    private HometeaItemsAdapter mAdapter;
    /**
     * Shared list behind mAdapter that responses clear or append to; item clicks index into it
     * with the adapter position minus one.
     */
    private List<HomeTeaItem> homeTeaItems = new ArrayList<>();
    /** Pages of 8 recommendations; no more are asked for once a page comes back short. */
    private final Paging recommendationsPaging = new Paging(8);
    /**
     * Set from the size of the last page received: with 8 per page, 8 items sets it true and 5
     * sets it false. A full final page therefore costs one extra request, which comes back short.
     */
    private boolean moreRecommendations;
    /**
     * Stops a second page request while one is in flight; only a response of the current
     * generation clears it.
     */
    private boolean loadingRecommendations;
    /**
     * Raised on each first-page load, and responses carrying an older value are dropped. A slow
     * page-2 reply that lands after a refresh therefore cannot append to the new list.
     */
    private int recommendationsGeneration;

    /**
     * Running sum of vertical scroll deltas since the view was created, used only to decide
     * whether the scroll-to-top button shows.
     */
    private int scrollOffset = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        searchBar = (TextView) view.findViewById(R.id.search_bar);
        messageIcon = (ImageView) view.findViewById(R.id.message);
        searchBar.setOnClickListener(v -> SearchActivity.start(getActivity()));
        messageIcon.setOnClickListener(v -> H5.show(HomeFragment.this, MineWeb.class).messageList());
        // Inflated without attaching it to the container, because it is added to the grid as the
        // adapter's header row.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_header,container,false);
        headerViewManager = new HeaderViewManager(getActivity(), headerView, new HeaderViewManager.NewRetailClick() {
            @Override
            public void RetailClick() {
                // The new-retail page opens only when Accounts.showLoginWhenNotLoggedIn returns
                // true.
                if (Accounts.showLoginWhenNotLoggedIn(getContext())) {
                    H5.showByNewRetail(HomeFragment.this, "https://h5.example/shop/introduce");
                }
            }
        });
        View scrollToTop = view.findViewById(R.id.scroll_to_top);
        final RecyclerView contentView = (RecyclerView) view.findViewById(R.id.content);
        contentView.setHasFixedSize(true);
        mAdapter = new HometeaItemsAdapter();
        mAdapter.setLayout(R.layout.item_product_grid_view);
        mAdapter.setDisplaySalesCount(false);
        mAdapter.addHeader(headerView);
        // position 0 is the header, so items start at 1
        mAdapter.setOnItemClickListener((v, i) -> ItemDetailActivity.start(getActivity(), "" + homeTeaItems.get(i-1).getSkuSysNo()));
        contentView.setAdapter(mAdapter);
        // Two columns; positions the adapter reports as full span cover both columns and every
        // other position takes one.
        final GridLayoutManager manager = new SmoothScrollGridLayoutManager(getActivity(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.isItemFullSpan(position)?manager.getSpanCount() : 1;
            }
        });
        contentView.setLayoutManager(manager);
        final View transactionBar = view.findViewById(R.id.transaction_bar);
        contentView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollOffset += dy;
                // The button shows once the total scroll is more than one list height: with a 1000
                // px list, 1200 px scrolled shows it and 800 px hides it.
                scrollToTop.setVisibility(scrollOffset > recyclerView.getHeight() ? View.VISIBLE : View.INVISIBLE);
                // The end of the list loads the next page of recommendations.
                if (dy > 0 && moreRecommendations && !loadingRecommendations
                        && manager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    getRecommendations(true);
                }
                float invisiblePercent = headerViewManager.getBannerInvisiblePercent();
                assert transactionBar != null;
                if (invisiblePercent > 0 && invisiblePercent < 0.5f || invisiblePercent > 0.5f
                        || !headerViewManager.isAtTop()) {
                }
            }
        });
        // The smooth scroll reports negative dy to onScrolled, which brings scrollOffset back down
        // and hides the button.
        scrollToTop.setOnClickListener(v -> contentView.smoothScrollToPosition(0));
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        // Only the ad callbacks stop the spinner, on success and on error alike; the
        // recommendation callbacks leave it alone.
        swipeLayout.setOnRefreshListener(() -> loadHomePage());
        return view;
    }

    /**
     * Opaque style uses the dark search icon, the normal bar background and the dark message icon;
     * the other style swaps in the white icons, a transparent bar and white text.
     */
    private void changeTitleBarStyle(final boolean opaque) {
        if (opaque) {
            searchBar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search, 0, 0, 0);
            searchBar.setBackgroundResource(R.drawable.bg_search_bar);
            searchBar.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_light_2));
            messageIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.message));
        } else {
            searchBar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_white, 0, 0, 0);
            searchBar.setBackgroundResource(R.drawable.bg_search_bar_transparent);
            searchBar.setTextColor(Color.WHITE);
            messageIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.message_white));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading waits for the header's first global layout. The listener then removes itself so
        // later layouts do not reload the page.
        ViewTreeObserver vto = headerView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                loadHomePage();
            }
        });
    }

    /**
     * Shared by the first layout and pull-to-refresh, so both reload the ads, the search hint and
     * the first page of recommendations.
     */
    final void loadHomePage() {
        // The three requests are independent, and none waits on another's result.
        getAdvertisement();
        refreshSearchHint();
        getRecommendations(false);
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Banner turning pauses while the fragment is hidden and resumes when it is shown; calls
        // that arrive while the fragment is not added are ignored.
        if (isAdded()) {
            headerViewManager.pauseTurning(!isVisibleToUser);
        }
    }

    private void getAdvertisement() {
        task(Api.get(ProductApi.class).
                getAdvertisement(GetAdvertisementReq.newHomeAdsReq(),
                        adsGroups -> {
                            swipeLayout.setRefreshing(false);
                            // An empty result keeps the banners already shown and is not cached,
                            // so the cache always holds the last non-empty set.
                            if (adsGroups.size() > 0) {
                                Preferences.set(getActivity(), PREFERENCE_KEY_ADS, JsonParser.toJson(adsGroups));
                                headerViewManager.fillAdvertisementGroups(adsGroups);
                            } else {
                                Toasts.show(getActivity(), R.string.empty_data);
                            }
                        },
                        error -> {
                            swipeLayout.setRefreshing(false);
                            // fall back to the last cached ads when the request fails
                            String adsGroups = Preferences.getString(getActivity(), PREFERENCE_KEY_ADS);
                            if (!TextUtils.isEmpty(adsGroups)) {
                                headerViewManager.fillAdvertisementGroups(
                                        JsonParser.toList(adsGroups, AdvertisementGroup.class)
                                );
                            } else {
                                Toasts.showNetworkError(getActivity(), error);
                            }
                        }));
    }

    /**
     * Page 1 replaces the grid (first load, pull to refresh); more appends the next page.
     */
    private void  getRecommendations(boolean more){
        // A first-page load starts a new generation and resets paging before the request is built,
        // so the request asks for page 1.
        if (!more) {
            recommendationsGeneration++;
            recommendationsPaging.reset();
        }
        // Captured so each callback can tell whether a newer first-page load has started since
        // this request was sent.
        final int generation = recommendationsGeneration;
        HomeTeaReq req = new HomeTeaReq();
        // Asks for a page of 8 items.
        req.setPaging(recommendationsPaging);
        req.setActivityType(1);
        // Set before sending; the scroll listener checks it so the end of the list does not send
        // duplicate page requests.
        loadingRecommendations = true;
        task(Api.get(HomeApi.class).getHomeTea(req,
                itemList -> {
                    if (generation != recommendationsGeneration) {
                        return;
                    }
                    loadingRecommendations = false;
                    if (!more) {
                        homeTeaItems.clear();
                    }
                    // Paging advances only on success. After a failed later page, paging and
                    // moreRecommendations stay as they were, so the next downward scroll at the
                    // end asks for the same page again.
                    recommendationsPaging.advance();
                    // Page size 8: a reply of 8 allows another request, a reply of 3 ends paging
                    // until the next refresh.
                    moreRecommendations = itemList.size() >= recommendationsPaging.getPageSize();
                    homeTeaItems.addAll(itemList);
                    // The same list instance is passed every time, with page 1 replacing the old
                    // items and later pages appended.
                    mAdapter.setList(homeTeaItems);
                },
                error -> {
                    if (generation != recommendationsGeneration) {
                        return;
                    }
                    loadingRecommendations = false;
                    if (!more) {
                        // paging already restarted, so the kept items would no longer match it
                        homeTeaItems.clear();
                        mAdapter.setList(homeTeaItems);
                    }
                    Toasts.showNetworkError(getContext(), error);
                }));
    }



    @Override
    protected TextView getSearchHintTextView() {
        return searchBar;
    }

    /**
     * Grid adapter for recommendations. setDisplaySalesCount must be called before any holder is
     * created, because each holder reads the flag once in its constructor; the layout is read each
     * time getItemLayout is called.
     */
    class HometeaItemsAdapter extends BaseRecyclerAdapter<HomeTeaItem> {
        @LayoutRes
        private int layout = R.layout.item_home_tea_list_view;
        private boolean displaySalesCount = true;

        public void setLayout(@LayoutRes int layout) {
            this.layout = layout;
        }

        public void setDisplaySalesCount(boolean displaySalesCount) {
            this.displaySalesCount = displaySalesCount;
        }

        @Override
        public ViewHolder onCreateViewHolder(View view, int viewType) {
            return new ItemHolder(view);
        }

        @Override
        public int getItemLayout(int viewType) {
            return layout;
        }

        private class ItemHolder extends ViewHolder {
            final TextView name;
            final SimpleDraweeView image;
            final TextView price;
            final TextView salesCount;
            final View couponIndicator;

            ItemHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.name);
                image = (SimpleDraweeView) itemView.findViewById(R.id.image);
                price = (TextView) itemView.findViewById(R.id.price);
                salesCount = (TextView) itemView.findViewById(R.id.sales_count);
                couponIndicator = itemView.findViewById(R.id.coupon_indicator);
                // Fixed when the holder is created, so changing displaySalesCount later does not
                // affect holders that already exist.
                salesCount.setVisibility(displaySalesCount ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void bindData(HomeTeaItem item) {
                // An empty URL clears the image; other images are requested at 160 dp.
                ImageUtils.setImageUri(image, StringUtils.isEmpty(item.getMainImgUrl()) ? Uri.EMPTY : Uri.parse(item.getMainImgUrl()),
                        ViewUtils.pixelOfDp(getContext(), 160));
                name.setText(item.getProductName());
                ViewUtils.stylePrice(price, item.getPrice());
                // The sales text is set even when the view is hidden; Locale.US keeps the number's
                // digits the same whatever the device locale.
                salesCount.setText(String.format(Locale.US, getContext().getString(R.string.sales_count),
                        item.getVirtualSales()));
                // Items without a coupon collapse the indicator with GONE, so it takes no space in
                // the cell.
                couponIndicator.setVisibility(item.isHasCoupon() ? View.VISIBLE : View.GONE);
            }
        }
    }


}
