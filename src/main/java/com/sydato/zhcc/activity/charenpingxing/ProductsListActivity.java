/*
 * Shows one shop's products in a two-column grid, with pull-to-refresh, load-more paging, sort
 * options and a filter drawer. The shop comes from the "detail" extra, which also fills the shop
 * header. All loading goes through load(), which fills the shared request with the list's current
 * paging and the shop id and hands it to ItemsPresenter. The presenter reports back through
 * showItems, showSifters and showPropertyGroup, and showItems advances the paging for the next
 * page. Sort changes, refresh and load-more each reset or reuse that paging before calling load().
 */
package com.sydato.zhcc.activity.charenpingxing;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.MainActivity;
import com.sydato.zhcc.activity.common.BaseActivity;
import com.sydato.zhcc.activity.common.DevelopingActivity;
import com.sydato.zhcc.activity.item.detail.ItemDetailActivity;
import com.sydato.zhcc.activity.item.list.SifterGroup;
import com.sydato.zhcc.activity.item.list.SifterValue;
import com.sydato.zhcc.activity.item.list.SifterView;
import com.sydato.zhcc.activity.item.list.SortView;
import com.sydato.zhcc.activity.item.search.SearchActivity;
import com.sydato.zhcc.activity.mine.favorites.MyFavoritesActivity;
import com.sydato.zhcc.adapter.ProductsListAdapter;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.core.Intents;
import com.sydato.zhcc.core.Uris;
import com.sydato.zhcc.model.ShopProdsPaged;
import com.sydato.zhcc.model.TeaHouseDetail;
import com.sydato.zhcc.network.apiv2.request.GetO2OShopProdsPagedReq;
import com.sydato.zhcc.util.ListUtils;
import com.sydato.zhcc.view.ManagedRecyclerView;
import com.sydato.zhcc.view.QRCodeViewer;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ProductsListActivity extends BaseActivity implements ProdcsItemView, SortView.OnSortTypeChangedListener, SortView.OnFilterClickedListener, SifterView.OnPickedListener {
    private static final String EXTRA_EXHIBITION_SHOP = "extra_exhibition_shop";

    private DrawerLayout drawerLayout;
    private SwipeRefreshLayout swipeLayout;
    private ImageView scrollToTop;

    private SifterView sifterView;
    private ManagedRecyclerView recyclerView;
    private ItemsPresenter presenter;
    private ProductsListAdapter itemsAdapter;
    /**
     * The adapter is given this same list in initView, so changes made here show only after
     * notifyDataSetChanged.
     */
    private ArrayList<ShopProdsPaged> items = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    /**
     * Reused for every load, so the sort column and order set in onSortTypeChanged carry over into
     * refreshes and load-more requests.
     */
    private GetO2OShopProdsPagedReq req = new GetO2OShopProdsPagedReq();
    /**
     * Running sum of vertical scroll deltas, used to decide when the scroll-to-top button shows.
     */
    private int scrollOffset;

    private TeaHouseDetail mDetail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productslist);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        initView();
        viewAsGrid();
        presenter = new ItemsPresenter(this);
        load(false, true);
    }

    private void initView() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        TextView searchBar = (TextView) findViewById(R.id.search_bar);
        View shopLayout = findViewById(R.id.shop_layout);
        SortView sortView = (SortView) findViewById(R.id.sort);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        scrollToTop = (ImageView) findViewById(R.id.scroll_to_top);

        sifterView = (SifterView) findViewById(R.id.sifter);
        recyclerView = (ManagedRecyclerView) findViewById(R.id.items);
        itemsAdapter = new ProductsListAdapter(this);
        itemsAdapter.setList(items);
        // A tap opens the product detail screen, passing the tapped item's sysno as a string.
        itemsAdapter.setOnItemClickListener((v, position) -> ItemDetailActivity.start(ProductsListActivity.this, String.valueOf(itemsAdapter.getItem(position).getSysno())));
        linearLayoutManager = new LinearLayoutManager(ProductsListActivity.this, LinearLayoutManager.VERTICAL, false);
        gridLayoutManager = new GridLayoutManager(this, 2);
        // Locked closed, so the user cannot swipe the filter drawer open; onFilterClicked opens it
        // in code instead.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // mDetail is set only here, and load() reads mDetail's shop id, so the first load in
        // onCreate needs this extra.
        if (getIntent() != null && getIntent().hasExtra("detail")) {
            mDetail = (TeaHouseDetail) getIntent().getSerializableExtra("detail");
            SimpleDraweeView shopIcon = (SimpleDraweeView) findViewById(R.id.shop_icon);
            TextView shopName = (TextView) findViewById(R.id.shop_name);
            findViewById(R.id.contact_seller).setOnClickListener(v -> Intents.call(ProductsListActivity.this, mDetail.getShopMobile()));
            findViewById(R.id.teahouse_QRcode).setOnClickListener(v -> QRCodeViewer.show(ProductsListActivity.this, Uris.o2oShop(String.valueOf(mDetail.getSysNo()))));
            shopIcon.setImageURI(mDetail.getLogo());
            shopName.setText(mDetail.getShopName());
            shopLayout.setVisibility(View.VISIBLE);
            sortView.setType(2);
        }

        // Items the adapter marks full-span take both grid columns; every other item takes one of
        // the two.
        GridLayoutManager.SpanSizeLookup lookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return itemsAdapter.isItemFullSpan(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        };
        gridLayoutManager.setSpanSizeLookup(lookup);
        // Search opens a new screen and closes this one, so Back does not return to this list.
        searchBar.setOnClickListener(v -> {
            SearchActivity.start(ProductsListActivity.this);
            finish();
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is negative when scrolling up, so the sum falls again. For example, with a
                // 1000 px tall list, scrolling down 1200 px shows the button and scrolling back up
                // 300 px hides it.
                scrollOffset += dy;
                scrollToTop.setVisibility(scrollOffset > recyclerView.getHeight() ? View.VISIBLE : View.GONE);
            }
        });
        // Load-more appends the next page without a progress dialog.
        recyclerView.setOnLoadMoreListener(() -> {
            recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_LOADING);
            load(true, false);
        });

        scrollToTop.setOnClickListener(v -> {
            recyclerView.smoothScrollToPosition(0);
            appBarLayout.setExpanded(true);
        });

        sortView.setOnOptionsSelectedListener(this);
        sortView.setOnFilterClickedListener(this);

        sifterView.setOnPickedListener(this);
        // Only a value being checked in a category group matters; it asks the presenter for that
        // category's property groups.
        sifterView.setOnValueCheckedChangeListener((sifterValue, isChecked) -> {
            if (!isChecked) {
                return;
            }
            SifterGroup group = sifterValue.getGroup();
            if (group.isCategory()) {
                presenter.updateProperties(sifterValue.getId());
            }
        });

        // Pull-to-refresh starts again from the first page and replaces the list, without a
        // dialog.
        swipeLayout.setOnRefreshListener(() -> {
            recyclerView.getPaging().reset();
            load(false, false);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menus go into one menu and every item is made visible, then the view switch is
        // hidden, so the grid is the only layout offered.
        getMenuInflater().inflate(R.menu.items, menu);
        getMenuInflater().inflate(R.menu.toolbar, menu);
        MenuItem viewSwitch = menu.findItem(R.id.action_switch_view);
        MenuItem gotoCategories = menu.findItem(R.id.action_goto_categories);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            menuItem.setVisible(true);
        }
        viewSwitch.setVisible(false);
        gotoCategories.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Up navigation has no break: it finishes the screen and then falls into default, so the
        // base class also handles the item.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
            default:
                result = super.onOptionsItemSelected(item);
                break;
            case R.id.home:
                MainActivity.showHome(this);
                result = true;
                break;
            case R.id.messages:
                DevelopingActivity.start(getContext(), R.string.messages);
                result = true;
                break;
            case R.id.search:
                SearchActivity.start(this);
                result = true;
                break;
            case R.id.my_favor:
                // Favorites opens only when already logged in; the helper handles the
                // not-logged-in case.
                if (Accounts.showLoginWhenNotLoggedIn(this)) {
                    startActivity(MyFavoritesActivity.class);
                }
                result = true;
                break;
        }
        return result;
    }

    /**
     * append selects between adding to the list and replacing it, and showDialog is passed through
     * to the presenter. The result comes back through showItems.
     */
    private void load(boolean append, boolean showDialog) {
        recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_LOADING);
        // The paging is copied into the request on every call because refresh, sort changes and
        // showItems all change it between loads.
        req.setPaging(recyclerView.getPaging());
        req.setShopSysno(mDetail.getSysNo());
        presenter.load(req, append, showDialog);
    }

    @Override
    public void viewAsGrid() {
        // The first visible position is read from the linear manager so the grid can scroll to the
        // same item.
        int position = linearLayoutManager.findFirstVisibleItemPosition();
        itemsAdapter.setLayout(R.layout.item_product_grid_view);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(itemsAdapter);
        recyclerView.enableLoadingMoreFooterTextView();
        gridLayoutManager.scrollToPosition(position);
    }

    @Override
    public void showItems(List<ShopProdsPaged> items, boolean append, boolean error) {
        swipeLayout.setRefreshing(false);
        // On a load-more error the list is left as it is and only the load-more status changes;
        // a failed fresh load empties the list.
        if (error) {
            recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_ERROR);
            if (!append) {
                // paging already restarted, so the kept items would no longer match it
                this.items.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        } else {
            if (!append) {
                this.items.clear();
                recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NORMAL);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            if (items != null && items.size() > 0) {
                // Paging moves forward only when rows arrived, so the next load-more asks for the
                // following page.
                recyclerView.getPaging().advance();
                this.items.addAll(items);
                recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NORMAL);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            // A short page means the end of the list. For example, with a page size of 20, a reply
            // of 7 rows, or of none, sets the no-more status.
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
    public void onSortTypeChanged(int type) {
        // Only types 1, 3 and 4 change the request's order column and direction. Any other type,
        // such as the 2 set for the shop header, keeps the current order.
        if (type == 3) {
            req.setOrderCol(2);
            req.setOrderType(2);
        }
        if (type == 4) {
            req.setOrderCol(2);
            req.setOrderType(1);
        }

        if (type == 1) {
            req.setOrderCol(1);
            req.setOrderType(2);
        }
        // The list is emptied and the paging reset before reloading, so rows in the old order are
        // not mixed with the new first page.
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
    public void onPicked(Integer lowestPrice, Integer highestPrice, ArrayList<SifterValue> pickedSifters) {
    }
}
