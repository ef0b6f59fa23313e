/*
 * Shows a paged list of tea masters for one city, filtered by a search term and a sort order, and
 * links to detail, ordering and an application web page. On creation it wires the views, asks the
 * API for the user's authentication status to decide whether the approve_chayishi entry stays
 * visible, and starts locating. Locating preloads area data, requests coarse location permission
 * and resolves the located city, or the default city, to an Area. Once an Area is set, load
 * fetches from the first page on a sort change, pull-to-refresh, search or new area, and appends
 * the next page on load-more. Every request goes through the one shared req object.
 */
package com.sydato.zhcc.activity.chayishi;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.IBaseView;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.adapter.ChayishiAdapter;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.h5.ChayishiWeb;
import com.sydato.zhcc.h5.H5;
import com.sydato.zhcc.model.Area;
import com.sydato.zhcc.model.Chayishi;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.ChayishiApi;
import com.sydato.zhcc.network.apiv2.request.TeaMasterListReq;
import com.sydato.zhcc.network.exception.NetworkRequestError;
import com.sydato.zhcc.util.AreaManager;
import com.sydato.zhcc.util.ListUtils;
import com.sydato.zhcc.util.LocationUtil;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.util.ViewUtils;
import com.sydato.zhcc.view.ManagedRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends ToolbarActivity {
    /**
     * Used when permission is denied or locating returns no usable result; it is resolved through
     * AreaManager like a located city.
     */
    private static final String DEFAULT_CITY = "成都市";

    private ChayishiAdapter adapter;

    private TextView cityText;
    private EditText searchBar;

    private ManagedRecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private ImageView scrollToTop;
    private View approveChayishi;

    /**
     * Running sum of vertical scroll deltas since the last reset, clamped at zero, and compared
     * with the list height to toggle the back-to-top button.
     */
    private int scrollOffset;

    private Area locatedArea; // 已定位的区域

    /**
     * One request object is reused by every load, so a sort order chosen once persists across
     * refreshes, searches and later pages.
     */
    private TeaMasterListReq req = new TeaMasterListReq();

    /**
     * Shows a progress dialog while the API decides whether this activity or the guide screen
     * opens.
     */
    public static void start(IBaseView view) {
        final Dialog dialog = ViewUtils.newProgressDialog(view.getContext(), false);
        dialog.show();

        // Any result above 0 opens the home page. Zero, a negative result or an error opens the
        // guide. The dialog is dismissed on every path.
        Api.get(ChayishiApi.class).checkIndex(result -> {
                    dialog.dismiss();

                    if (result > 0) {
                        start(view.getContext(), HomeActivity.class);
                    } else {
                        GuideActivity.start(view.getContext(), GuideActivity.class);
                    }
                },
                error -> {
                    dialog.dismiss();
                    GuideActivity.start(view.getContext(), GuideActivity.class);
                }
        );
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.home_page);

        setContentView(R.layout.activity_chayishi_home);

        cityText = (TextView) findViewById(R.id.city);
        searchBar = (EditText) findViewById(R.id.search_bar);

        ChayishiSortView sortView = (ChayishiSortView) findViewById(R.id.sort);
        // A new sort order restarts from the first page, because pages already shown follow the
        // old order.
        sortView.setOnSortTypeChangedListener(type -> {
            req.setOrderby(type);
            load(false);
        });

        approveChayishi = findViewById(R.id.approve_chayishi);
        approveChayishi.setOnClickListener(view -> {
            // The web page opens only when showLoginWhenNotLoggedIn returns true.
            if (Accounts.showLoginWhenNotLoggedIn(this)) {
                H5.show(this, ChayishiWeb.class).create();
            }
        });

        recyclerView = (ManagedRecyclerView) findViewById(R.id.recycler_view);

        scrollToTop = (ImageView) findViewById(R.id.scroll_to_top);

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(() -> {
            load(false);
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For a list 1000 px tall, deltas of 600 and 500 give an offset of 1100, so the
                // button shows; scrolling back up past the top would drive the sum negative, hence
                // the clamp.
                scrollOffset += dy;
                if (scrollOffset <= 0) scrollOffset = 0;
                scrollToTop.setVisibility(scrollOffset <= recyclerView.getHeight() ? View.GONE : View.VISIBLE);
            }
        });
        recyclerView.setOnLoadMoreListener(() -> {
            load(true);
        });

        scrollToTop.setOnClickListener(view -> {
            recyclerView.smoothScrollToPosition(0);
            // Resetting here hides the button at once instead of waiting for the smooth scroll's
            // negative deltas; the clamp absorbs those deltas later.
            resetScrollStatus();
        });
        adapter = new ChayishiAdapter();
        adapter.setOnItemClickListener((view, position) -> {
            Chayishi chayishi = adapter.getItem(position);
            startActivity(ChayishiDetailActivity.buildIntent(this, chayishi));
        });
        adapter.setOnActionListener(position -> {
            // Ordering requires the login check, unlike opening an item's details.
            if (Accounts.showLoginWhenNotLoggedIn(this)) {
                Chayishi chayishi = adapter.getItem(position);
                startActivity(MakeOrderActivity.buildIntent(this, chayishi));
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.enableLoadingMoreFooterTextView();

        searchBar.setOnClickListener(view -> {
            searchBar.setCursorVisible(true);
        });
        searchBar.setOnEditorActionListener((view, actionId, event) -> {
            // Only the search action reloads; returning false for any other action leaves it to
            // the editor's default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                load(false);

                searchBar.setCursorVisible(false);
                ViewUtils.hideKeyboard(this, searchBar);

                return true;
            }
            return false;
        });

        // Both calls run independently; the status check does not hold back locating.
        checkChayishiStatus();
        locate();
    }

    private void checkChayishiStatus() {
        task(Api.get(ChayishiApi.class).getAuthenticationStatus(status -> {
                    // Status is checked for null before the comparisons. Any other value, or an
                    // error, leaves the entry visible.
                    if (status != null && (status == 10 || status == 20)) {
                        approveChayishi.setVisibility(View.GONE); // 隐藏入口
                    }
                },
                error -> {}
        ));
    }

    private void useDefaultCity() {
        useCity(DEFAULT_CITY);
    }

    private void useCity(String city) {
        // If no Area matches the name, locatedArea becomes null, the city text stays unchanged and
        // nothing loads.
        AreaManager.getAreaByName(this, city, area -> {
            locatedArea = area;
            if (locatedArea != null) {
                cityText.setText(locatedArea.getName());
                load(false);
            }
        });
    }

    private void locate() {
        AreaManager.preload(this, (success) -> {
            // When preload fails only a toast is shown and no Area is set, so the list stays empty
            // until a later load call triggers locate again.
            if (!success) {
                Toasts.show(this, R.string.locate_failed);
            } else {
                requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(granted -> {
                    if (granted) {
                        showLoadingDialog();
                        LocationUtil util = new LocationUtil(this, location -> {
                            // The loading dialog is hidden on every location result before it is
                            // checked.
                            hideLoadingDialog();
                            // Only error code 0 counts as success; a null location or any other
                            // code falls back to the default city.
                            if (location != null && location.getErrorCode() == 0) {
                                String city = location.getCity();
                                useCity(city);
                            } else {
                                useDefaultCity();
                            }
                        });
                        util.startLocation();
                    } else {
                        useDefaultCity();
                    }
                });
            }
        });
    }

    private void load(boolean append) {
        // Read on every call, appends included, and trimmed so whitespace-only input sends an
        // empty name.
        req.setName(searchBar.getText().toString().trim());

        if (locatedArea != null) {
            req.setLocation(String.valueOf(locatedArea.getId()));

            // A fresh load resets paging and clears the rows first, so old results vanish while
            // the first page is fetched.
            if (!append) {
                recyclerView.getPaging().reset();
                adapter.setList(new ArrayList<>());
                adapter.notifyDataSetChanged();
            }
            // Set after the possible reset, so the request carries the page that is about to be
            // fetched.
            req.setPaging(recyclerView.getPaging());

            swipeLayout.setRefreshing(true);
            recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_LOADING);
            task(Api.get(ChayishiApi.class).teaMasterList(req, data -> {
                        swipeLayout.setRefreshing(false);

                        if (append) {
                            adapter.addMore(data);
                        } else {
                            adapter.setList(data);
                        }
                        // A short page ends the list. With a page size of 20, 12 results set
                        // no-more, while exactly 20 keep load-more enabled for another request.
                        if (ListUtils.size(data) < recyclerView.getPaging().getPageSize()) {
                            recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NO_MORE);
                        } else {
                            recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NORMAL);
                        }
                        // Paging advances only on success, so after an error the next load-more
                        // asks for the same page again.
                        recyclerView.getPaging().advance();
                        adapter.notifyDataSetChanged();
                    },
                    error -> {
                        swipeLayout.setRefreshing(false);
                        recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_ERROR);
                        Toasts.showNetworkError(this, error);
                    }
            ));
        } else {
            // Without an Area no request is sent; locating again ends in useCity, which calls load
            // once an Area is found.
            locate(); // 尝试重新定位
        }
    }

    /**
     * Called when jumping to the top so the offset matches the list's new position.
     */
    private void resetScrollStatus() {
        scrollOffset = 0;
        scrollToTop.setVisibility(View.GONE);
    }
}
