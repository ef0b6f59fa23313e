/*
 * Shows a paged product list, either from search parameters or for one exhibition shop, depending
 * on which extra started it. initView reads the intent into params, and load passes params plus
 * the RecyclerView's paging to ItemsPresenter. The presenter calls back into showItems,
 * showSifters, showPropertyGroup and showShopHeader. The items list is shared with ItemsAdapter,
 * so every change is followed by notifyDataSetChanged. Sort, filter and refresh each reset paging
 * and reload, while scrolling near the end appends the next page.
 */
package com.sydato.zhcc.activity.item.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.MainActivity;
import com.sydato.zhcc.activity.common.BaseActivity;
import com.sydato.zhcc.activity.item.detail.ItemDetailActivity;
import com.sydato.zhcc.activity.item.search.SearchActivity;
import com.sydato.zhcc.adapter.ItemsAdapter;
import com.sydato.zhcc.core.Intents;
import com.sydato.zhcc.model.Exhibitionshop;
import com.sydato.zhcc.model.ItemList;
import com.sydato.zhcc.model.ShopHeaderInfo;
import com.sydato.zhcc.network.apiv2.request.GetSearchProductParams;
import com.sydato.zhcc.util.ListUtils;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.view.ManagedRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ItemsActivity extends BaseActivity implements IItemsView, SortView.OnSortTypeChangedListener, SortView.OnFilterClickedListener, SortView.OnSwitchViewClickedListener, SifterView.OnPickedListener {

    /**
     * Intent extra keys; which one is present decides whether the screen runs in search mode or
     * shop mode.
     */
    private static final String EXTRA_SEARCH_PARAMS = "extra_search_options";
    private static final String EXTRA_EXHIBITION_SHOP = "extra_exhibition_shop";

    private DrawerLayout drawerLayout;
    private SifterView sifterView;
    private ManagedRecyclerView recyclerView;
    private ImageView scrollToTop;
    private SwipeRefreshLayout swipeLayout;
    private ItemsAdapter itemsAdapter;
    /**
     * Vertical scroll in pixels summed from onScrolled deltas, kept at 0 or above, and used only
     * to decide whether the scroll-to-top button shows.
     */
    private int scrollOffset;
    /**
     * Starts true to match the viewAsList call in onCreate; switchView flips it before applying
     * the new layout.
     */
    private boolean viewAsList = true;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private View shopLayout;
    private ItemsPresenter presenter;
    /**
     * The same instance is handed to the adapter, so it must be changed in place, never
     * reassigned.
     */
    private ArrayList<ItemList.Item> items = new ArrayList<>();
    /**
     * Replaced by the intent's params when present; sort and filter callbacks then mutate it for
     * later loads.
     */
    private GetSearchProductParams params = GetSearchProductParams.newNormalProductParams();
    private MenuItem viewSwitch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // initView must run before the first load because it copies the intent's params and shop
        // id into params.
        initView();
        viewAsList();
        presenter = new ItemsPresenter(this);
        if (getIntent() != null) {
            if (getIntent().hasExtra(EXTRA_EXHIBITION_SHOP)) {
                Exhibitionshop shop = getIntent().getParcelableExtra(EXTRA_EXHIBITION_SHOP);
                // Refreshes the header that initView already filled from the intent;
                // showShopHeader hides it if the result is null.
                presenter.loadShopHeader(shop.getShopSysNo());
            }
        }
        load(false, true);
    }

    private void initView() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        TextView searchBar = (TextView) findViewById(R.id.search_bar);
        shopLayout = findViewById(R.id.shop_layout);
        SortView sortView = (SortView) findViewById(R.id.sort);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        scrollToTop = (ImageView) findViewById(R.id.scroll_to_top);
        sifterView = (SifterView) findViewById(R.id.sifter);
        recyclerView = (ManagedRecyclerView) findViewById(R.id.items);
        itemsAdapter = new ItemsAdapter(this);
        itemsAdapter.setList(items);
        // The click looks up the item by adapter position, so it reads whatever the shared list
        // holds at click time.
        itemsAdapter.setOnItemClickListener((view, position) -> ItemDetailActivity.start(ItemsActivity.this, itemsAdapter.getItem(position).getId()));
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        gridLayoutManager = new GridLayoutManager(this, 2);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (getIntent() != null) {
            if (getIntent().hasExtra(EXTRA_SEARCH_PARAMS)) {
                params = getIntent().getParcelableExtra(EXTRA_SEARCH_PARAMS);
                searchBar.setText(params.getQuery());
                // When a category is given, the search runs by category only, while the search bar
                // still shows the original query text.
                if (!TextUtils.isEmpty(params.getCategoryId())) {
                    params.setQuery(null);
                }
            }
            if (getIntent().hasExtra(EXTRA_EXHIBITION_SHOP)) {
                Exhibitionshop shop = getIntent().getParcelableExtra(EXTRA_EXHIBITION_SHOP);
                // The shop's numeric id is sent as a string so the search is limited to that shop.
                params.setShopId(String.valueOf(shop.getShopSysNo()));
                shopLayout.setVisibility(View.VISIBLE);
                sortView.setType(1);
                SimpleDraweeView shopImage = (SimpleDraweeView) findViewById(R.id.shop_image);
                SimpleDraweeView shopIcon = (SimpleDraweeView) findViewById(R.id.shop_icon);
                TextView shopName = (TextView) findViewById(R.id.shop_name);
                TextView shopBrandList = (TextView) findViewById(R.id.shop_brand_list);
                shopImage.setImageURI(shop.getPictureUrl());
                shopIcon.setImageURI(shop.getLogo());
                shopName.setText(shop.getShopName());
                if (!ListUtils.isEmpty(shop.getBrandNameList())) {
                    shopBrandList.setText(String.format(Locale.US, getString(R.string.main_brand_list), ListUtils.join(shop.getBrandNameList(), "、")));
                }
            }
        }
        // With two columns, an item the adapter marks full-span takes both columns and any other
        // item takes one.
        GridLayoutManager.SpanSizeLookup lookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return itemsAdapter.isItemFullSpan(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        };
        gridLayoutManager.setSpanSizeLookup(lookup);
        // Opens a new search and closes this screen, so that going back does not return to these
        // stale results.
        searchBar.setOnClickListener(v -> {
            SearchActivity.start(ItemsActivity.this);
            finish();
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with a 1000 px tall list, a total scroll of 1200 px shows the button,
                // and scrolling back to 800 px hides it again.
                scrollOffset += dy;
                if (scrollOffset <= 0) {
                    scrollOffset = 0;
                }
                scrollToTop.setVisibility(scrollOffset > recyclerView.getHeight() ? View.VISIBLE : View.GONE);
            }
        });
        // Load-more appends the next page without a progress dialog.
        recyclerView.setOnLoadMoreListener(() -> load(true, false));
        scrollToTop.setOnClickListener(v -> {
            recyclerView.smoothScrollToPosition(0);
            appBarLayout.setExpanded(true);
            resetScrollStatus();
        });
        sortView.setOnOptionsSelectedListener(this);
        sortView.setOnFilterClickedListener(this);
        sortView.setOnSwitchViewClickedListener(this);
        sifterView.setOnPickedListener(this);
        sifterView.setOnValueCheckedChangeListener((value, isChecked) -> {
            if (isChecked) {
                if (value.getGroup().isCategory()) {
                    // Only checked category values trigger a request, which fetches the property
                    // groups for that category.
                    presenter.updateProperties(value.getId());
                }
            }
        });
        swipeLayout.setOnRefreshListener(() -> {
            // Paging must be reset before load, because getSearchParams attaches the current
            // paging to the request.
            recyclerView.getPaging().reset();
            load(false, false);
        });
    }

    /**
     * Sets the footer to loading before the request starts. A fresh (non-append) load also clears
     * scroll tracking, because the list is about to restart from the top.
     */
    private void load(boolean append, boolean showDialog) {
        recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_LOADING);
        presenter.load(getSearchParams(), append, showDialog);
        if (!append) {
            resetScrollStatus();
        }
    }

    private GetSearchProductParams getSearchParams() {
        // The paging object is attached again on every call, so the request always carries the
        // page the list has reached.
        params.setPaging(recyclerView.getPaging());
        return params;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.items, menu);
        // Both menus are inflated into one menu, so the loop below hides items from either of
        // them.
        getMenuInflater().inflate(R.menu.toolbar, menu);
        viewSwitch = menu.findItem(R.id.action_switch_view);
        MenuItem gotoCategories = menu.findItem(R.id.action_goto_categories);
        // In search mode every item is hidden and then only the view switch is shown again. In
        // shop mode all items stay visible except the view switch, and the categories shortcut is
        // shown.
        boolean isShopItemList = getIntent() != null && getIntent().hasExtra(EXTRA_EXHIBITION_SHOP);
        if (!isShopItemList) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem menuItem = menu.getItem(i);
                menuItem.setVisible(false);
            }
        }
        viewSwitch.setVisible(!isShopItemList);
        gotoCategories.setVisible(isShopItemList);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.home:
                MainActivity.showHome(this);
                return true;
            case android.R.id.home:
                finish();
                return super.onOptionsItemSelected(item);
            case R.id.action_switch_view:
                switchView();
                // The icon shows the mode the next tap will switch to, so a list shows the grid
                // icon.
                if (viewAsList) {
                    viewSwitch.setIcon(R.drawable.grid_view);
                } else {
                    viewSwitch.setIcon(R.drawable.list_view);
                }
                return true;
            case R.id.action_goto_categories:
                MainActivity.showCategories(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void viewAsList() {
        // The first visible position is read from the layout manager in use before the swap, so
        // the list stays at the same item after switching.
        int position = gridLayoutManager.findFirstVisibleItemPosition();
        itemsAdapter.setLayout(R.layout.item_product_list_view);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is set again so existing rows are inflated anew with the layout chosen
        // above.
        recyclerView.setAdapter(itemsAdapter);
        recyclerView.enableLoadingMoreFooterTextView();
        linearLayoutManager.scrollToPosition(position);
    }

    @Override
    public void viewAsGrid() {
        int position = linearLayoutManager.findFirstVisibleItemPosition();
        itemsAdapter.setLayout(R.layout.item_product_grid_view);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(itemsAdapter);
        recyclerView.enableLoadingMoreFooterTextView();
        gridLayoutManager.scrollToPosition(position);
    }

    @Override
    public void showItems(List<ItemList.Item> items, boolean append, boolean error) {
        swipeLayout.setRefreshing(false);
        // On a load-more error, the items already shown are kept and only the footer status
        // changes; a failed fresh load empties the list.
        if (error) {
            recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_ERROR);
            if (!append) {
                // paging already restarted, so the kept items would no longer match it
                this.items.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        } else {
            // A fresh load empties the list before adding the new page, so sort or filter results
            // never mix with the old ones.
            if (!append) {
                this.items.clear();
                recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NORMAL);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            if (items != null && items.size() > 0) {
                // Paging advances only when a page actually returned items, so an empty page
                // leaves the next request on the same page.
                recyclerView.getPaging().advance();
                this.items.addAll(items);
                recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NORMAL);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            // A page shorter than the page size, for example 7 items when the size is 20, marks
            // the end, so the footer shows no-more.
            if (ListUtils.size(items) < recyclerView.getPaging().getPageSize()) {
                recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NO_MORE);
            }
        }
    }

    @Override
    public void showSifters(List<SifterGroup> sifterGroups) {
        sifterView.setSifters(sifterGroups);
    }

    @Override
    public void showPropertyGroup(List<SifterGroup> groups) {
        sifterView.setPropertyGroup(groups);
    }

    @Override
    public void showShopHeader(ShopHeaderInfo info) {
        // A null header from the presenter hides the whole shop area, including the header that
        // initView filled from the intent.
        if (info == null) {
            shopLayout.setVisibility(View.GONE);
        } else {
            SimpleDraweeView shopImage = (SimpleDraweeView) findViewById(R.id.shop_image);
            SimpleDraweeView shopIcon = (SimpleDraweeView) findViewById(R.id.shop_icon);
            TextView shopName = (TextView) findViewById(R.id.shop_name);
            TextView shopBrandList = (TextView) findViewById(R.id.shop_brand_list);
            // The phone number is read when the button is tapped; if it is empty, a notice is
            // shown instead of starting a call.
            findViewById(R.id.contact_seller).setOnClickListener(v -> {
                String phone = info.getShopMobile();
                if (TextUtils.isEmpty(phone)) {
                    Toasts.show(ItemsActivity.this, R.string.in_developing);
                } else {
                    Intents.call(ItemsActivity.this, phone);
                }
            });
            shopImage.setImageURI(info.getBanarApp());
            shopIcon.setImageURI(info.getLogo());
            shopName.setText(info.getShopName());
            if (!ListUtils.isEmpty(info.getBrandList())) {
                shopBrandList.setText(String.format(Locale.US, getString(R.string.main_brand_list), ListUtils.join(info.getBrandList(), "、")));
            }
        }
    }

    @Override
    public void onPicked(Integer lowestPrice, Integer highestPrice, ArrayList<SifterValue> pickedSifters) {
        // Price bounds and sifter values replace the previous filter, then paging resets. The list
        // is cleared at once so old results do not show while the filtered load runs.
        drawerLayout.closeDrawer(sifterView);
        params.setPriceStart(lowestPrice);
        params.setPriceEnd(highestPrice);
        params.setSifterValues(pickedSifters);
        recyclerView.getPaging().reset();
        items.clear();
        recyclerView.getAdapter().notifyDataSetChanged();
        load(false, true);
    }

    @Override
    public void onFilterClicked() {
        drawerLayout.openDrawer(sifterView);
    }

    @Override
    public void onSwitchViewClicked(ImageView view) {
        // Both the SortView button and the menu item call switchView, and each sets only its own
        // icon.
        switchView();
        if (viewAsList) {
            view.setImageResource(R.drawable.grid_view);
        } else {
            view.setImageResource(R.drawable.list_view);
        }
    }

    private void switchView() {
        // The flag is flipped first, so the if branch applies the new mode, not the old one.
        viewAsList = !viewAsList;
        if (viewAsList) {
            viewAsList();
        } else {
            viewAsGrid();
        }
    }

    @Override
    public void onSortTypeChanged(int sortType) {
        // A sort change restarts from the first page with a progress dialog, as onPicked does for
        // filters.
        params.setSortType(sortType);
        recyclerView.getPaging().reset();
        items.clear();
        recyclerView.getAdapter().notifyDataSetChanged();
        load(false, true);
    }

    private void resetScrollStatus() {
        scrollOffset = 0;
        scrollToTop.setVisibility(View.GONE);
    }

    /**
     * Starts search mode; the params read in initView decide the query, category and other
     * options.
     */
    public static void start(Context context, GetSearchProductParams params) {
        Intent intent = new Intent(context, ItemsActivity.class);
        intent.putExtra(EXTRA_SEARCH_PARAMS, params);
        context.startActivity(intent);
    }

    public static void start(Context context, Exhibitionshop shop) {
        Intent starter = new Intent(context, ItemsActivity.class);
        // The cast selects the Parcelable overload of putExtra, which matches the
        // getParcelableExtra calls that read it back.
        starter.putExtra(EXTRA_EXHIBITION_SHOP, (Parcelable) shop);
        context.startActivity(starter);
    }
}
