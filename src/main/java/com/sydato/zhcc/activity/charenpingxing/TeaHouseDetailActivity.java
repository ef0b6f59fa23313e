/*
 * Shows one tea-house shop: a header with the shop's details above a paged list of its comments,
 * with a button that lets a logged-in user write a comment. onCreate reads the shop number, builds
 * the views, and then starts two independent requests: shop detail, which fills the header, and
 * the first comment page. Comment pages come back through showItems, which shares one list with
 * the adapter and advances the RecyclerView's paging. Pull-to-refresh reloads only the shop
 * detail. Closing the write dialog or scrolling to the end reloads or extends the comments.
 */
package com.sydato.zhcc.activity.charenpingxing;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.MainActivity;
import com.sydato.zhcc.activity.common.BaseActivity;
import com.sydato.zhcc.activity.item.search.SearchActivity;
import com.sydato.zhcc.adapter.TeaHouseCommentAdapter;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.model.TeaHouseComment;
import com.sydato.zhcc.model.TeaHouseDetail;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.CrpxApi;
import com.sydato.zhcc.network.apiv2.request.GetO2OCommentPagedReq;
import com.sydato.zhcc.network.apiv2.request.GetO2OShopDetailReq;
import com.sydato.zhcc.network.exception.NetworkRequestError;
import com.sydato.zhcc.util.ListUtils;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.view.ManagedRecyclerView;
import com.sydato.zhcc.view.TeahouseWriteDialog;

import java.util.ArrayList;
import java.util.List;

public class TeaHouseDetailActivity extends BaseActivity implements CommentItemView {

    public static final String SHOP_DETAIL = "detail";

    private static final String HTML_DOCUMENT = ""
            + "<!DOCTYPE html>\n"
            + "<html>\n"
            + "<head>\n"
            + "    <style>img{display: inline; height: auto; max-width: 100%%;}</style>\n"
            + "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\">\n"
            + "</head>\n"
            + "<body>\n"
            + "    %s\n" + "</body>\n" + "</html>";

    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Shop number sent with both requests; onCreate may overwrite it from the "sysNo" extra.
     */
    private long mSysNo = 359919587044626434L;
    private long mProductID1;
    private long mProductID2;
    private long mProductID3;
    private long mProductID4;
    private TeaHouseDetail mDetail;
    private double mLongitude;
    private double mLatitude;
    private ManagedRecyclerView mRecyclerView;
    private TeaHouseCommentAdapter mCommentAdapter;
    private MenuItem viewSwitch;
    private TeaHouseDetailHeaderManager mHeaderManager;
    private ImageView mIV_write;
    private List<TeaHouseComment> mList;
    private int mPageSize = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teahouse_detail1);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (getIntent() != null) {
            if (getIntent().hasExtra("sysNo")) {
                // A sysNo extra replaces the default shop number; the item detail puts it as a
                // String, the nearby list as a long.
                Object sysNo = getIntent().getExtras().get("sysNo");
                // A null extra gives 0, while a value whose text is not a plain number makes
                // Long.parseLong throw.
                mSysNo = sysNo == null ? 0L : Long.parseLong(sysNo.toString());
            }
        }
        // initViews must run before the two requests, since their callbacks use mSwipeLayout,
        // mHeaderManager and mRecyclerView.
        initViews();
        // The layout is measured once before setRefreshing(true), so the indicator is asked to
        // show on a view that already has a size.
        mSwipeLayout.measure(0, 0);
        mSwipeLayout.setRefreshing(true);
        getShopDetailData();
        getCommentData(false);

    }

    private void initViews() {
        // Search bar
        TextView searchBar = (TextView) findViewById(R.id.search_bar);
        searchBar.setOnClickListener(v -> SearchActivity.start(this));

        // Items
        mRecyclerView = (ManagedRecyclerView) findViewById(R.id.items);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCommentAdapter = new TeaHouseCommentAdapter(this);
        mCommentAdapter.setLayout(R.layout.item_teahouse_comment);
        // Inflated without a parent, so the header gets no RecyclerView layout params until the
        // next line sets full width and wrap height.
        View headerView = LayoutInflater.from(this).inflate(R.layout.teahouse_detail_header, null, false);
        headerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // The header manager gets the activity as its CommentItemView as well as the header view;
        // getShopDetailData later hands it each loaded detail.
        mHeaderManager = new TeaHouseDetailHeaderManager(this, headerView, this);
        mCommentAdapter.addHeader(headerView);
        mRecyclerView.setAdapter(mCommentAdapter);
        // The same list object is kept in mList and given to the adapter, so showItems changes
        // what the adapter shows by editing mList in place.
        mCommentAdapter.setList(mList = emptyComments());
        mRecyclerView.enableLoadingMoreFooterTextView();
        // Scrolling to the end shows the loading footer and asks for the page after the current
        // paging position.
        mRecyclerView.setOnLoadMoreListener(() -> {
            mRecyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_LOADING);
            getCommentData(true);
        });

        // Swipe to refresh
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        // Refresh reloads only the shop detail; comments keep their current pages.
        mSwipeLayout.setOnRefreshListener(() -> getShopDetailData());

        mIV_write = (ImageView) findViewById(R.id.teahouse_write);
        mIV_write.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.teahouse_write:
                    Accounts.getAccount();
                    // The dialog opens only when this call returns true; otherwise nothing more
                    // happens here.
                    if (Accounts.showLoginWhenNotLoggedIn(TeaHouseDetailActivity.this)) {
                        TeahouseWriteDialog dialog = new TeahouseWriteDialog(TeaHouseDetailActivity.this);
                        dialog.setmShopsysno(mSysNo);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Any dismissal reloads comments from the first page, whether or
                                // not a comment was sent.
                                getCommentData(false);
                            }
                        });
                        dialog.show();
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.items, menu);
        viewSwitch = menu.findItem(R.id.action_switch_view);
        MenuItem gotoCategories = menu.findItem(R.id.action_goto_categories);
        menu.findItem(R.id.home);
        // The view-switch item from the shared menu is hidden here, and categories stays
        // reachable.
        viewSwitch.setVisible(false);
        gotoCategories.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // R.id.home is the menu's own item, unlike android.R.id.home below, which is the
            // toolbar's up arrow and closes this screen.
            case R.id.home:
                MainActivity.showHome(this);
                return true;
            case R.id.action_switch_view:
                return true;
            case R.id.action_goto_categories:
                MainActivity.showCategories(this);
                return true;
            case android.R.id.home:
                finish();
                return super.onOptionsItemSelected(item);
        }

        return super.onOptionsItemSelected(item);
    }

    final void getShopDetailData() {

        GetO2OShopDetailReq req = new GetO2OShopDetailReq();
        req.setSysNo(mSysNo);
        task(Api.get(CrpxApi.class).getO2OShopDetail(req, new Response.Listener<TeaHouseDetail>() {
            @Override
            public void onResponse(TeaHouseDetail shopDetail) {
                // Both callbacks stop the spinner, so a failed refresh does not leave it running.
                mSwipeLayout.setRefreshing(false);
                mDetail = shopDetail;
                mHeaderManager.pakageDetailData(shopDetail);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkRequestError error) {
                mSwipeLayout.setRefreshing(false);
                Toasts.showNetworkError(TeaHouseDetailActivity.this, error);
            }
        }));

    }

    /**
     * The next page appended when next is true, else the first page replacing the list.
     */
    private void getCommentData(boolean next) {
        GetO2OCommentPagedReq req = new GetO2OCommentPagedReq();
        req.setShopSysno(mSysNo);
        if (!next) {
            // For a first-page load the paging goes back to its start; for next it keeps the
            // position that showItems last advanced to.
            mRecyclerView.resetPaging();
        }
        req.setPaging(mRecyclerView.getPaging());
        // The request asks for 10 comments, while showItems compares the result against the paging
        // object's own page size.
        req.setPageSize(10);
        task(Api.get(CrpxApi.class).getO2OShopCommentsPaged(req, new Response.Listener<List<TeaHouseComment>>() {
            @Override
            public void onResponse(List<TeaHouseComment> list) {
                showItems(list, next, false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkRequestError error) {
                // A failed load leaves the list and paging unchanged and only marks the footer as
                // an error, so the next load-more asks for the same page again.
                mRecyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_ERROR);
                Toasts.showNetworkError(TeaHouseDetailActivity.this, error);
            }
        }));
    }

    private List<TeaHouseComment> emptyComments() {
        return new ArrayList<>();
    }


    @Override
    public void showItems(List<TeaHouseComment> items, boolean next, boolean error) {
        if (error) {
            mRecyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_ERROR);
            return;
        }
        if (!next) {
            // mList is the adapter's list, set in initViews.
            mList.clear();
            // The list is emptied and redrawn before new items are added, so a first-page reload
            // never mixes old and new comments.
            mRecyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NORMAL);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
        if (items != null && items.size() > 0) {
            // Paging moves forward only when a non-empty page arrives, so an empty page leaves the
            // next request pointing at the same page.
            mRecyclerView.getPaging().advance();
            mList.addAll(items);
            mRecyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NORMAL);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
        // A short page ends paging: with a page size of 10, a reply of 4 comments is appended and
        // then the footer switches from normal to no more, which overrides the normal status set
        // just above.
        if (ListUtils.size(items) < mRecyclerView.getPaging().getPageSize()) {
            mRecyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NO_MORE);
        }
    }
}
