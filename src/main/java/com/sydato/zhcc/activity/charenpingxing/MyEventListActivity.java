/*
 * Shows the user's event applications as a paged list with pull-to-refresh and load-more, and
 * opens the registration screen for a tapped item. Every request goes through load, which copies
 * the RecyclerView's paging into the request and hands it to MyEventListPresenter. The presenter
 * calls back into showItems, which updates the adapter's list, the paging and the load-more
 * footer. loadHomePage resets the paging before a refresh, so it starts again from the first page.
 */
package com.sydato.zhcc.activity.charenpingxing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.adapter.MyEventListAdapter;
import com.sydato.zhcc.model.O2OActivityApplyByUserBean;
import com.sydato.zhcc.network.apiv2.request.O2OActivityApplyByUserReq;
import com.sydato.zhcc.util.ListUtils;
import com.sydato.zhcc.view.ManagedRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyEventListActivity extends ToolbarActivity implements MoreEventView {

    private static final String EXTRA_TITLE = "title";

    /**
     * Resolves the string resource and defers to the String overload, which stores the title in
     * the extra that onCreate reads.
     */
    public static void start(Context context, @StringRes int title) {
        start(context, context.getString(title));
    }

    public static void start(Context context, String title) {
        Intent intent = new Intent(context, MyEventListActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }


    private ManagedRecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private MyEventListPresenter presenter;
    private MyEventListAdapter adapter;
    /**
     * Backing list given to the adapter in initView; showItems clears or extends it and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<O2OActivityApplyByUserBean> list = new ArrayList<O2OActivityApplyByUserBean>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventlist);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        initView();
        // Only this first load uses the blocking dialog; later loads rely on the footer or the
        // swipe spinner instead.
        load(false, true);
    }

    private void initView() {
        recyclerView = (ManagedRecyclerView) findViewById(R.id.event_list_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        presenter = new MyEventListPresenter(this);
        adapter = new MyEventListAdapter(this);
        adapter.setLayout(R.layout.item_eventlist);
        adapter.setList(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> {
            EventRegistrationActivity.actionStart(this,adapter.getItem(position).getActivitysysno());
        });
        recyclerView.enableLoadingMoreFooterTextView();
        // Reaching the footer requests the next page in append mode, without the dialog.
        recyclerView.setOnLoadMoreListener(() -> {
            recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_LOADING);
            load(true, false);
        });
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.event_list_layout);
        swipeLayout.setOnRefreshListener(() -> {
            loadHomePage();
        });

    }

    private void load(boolean append, boolean showLoadingDialog) {
        // put the footer into its loading state before requesting the page
        recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_LOADING);
        O2OActivityApplyByUserReq req = new O2OActivityApplyByUserReq();
        req.setPaging(recyclerView.getPaging());
        presenter.load(req, append, showLoadingDialog);
    }

    /**
     * Reloads the list starting from the first page.
     */
    final void loadHomePage() {
        recyclerView.getPaging().reset();
        load(false, false);
    }


    @Override
    public void showItems(List<O2OActivityApplyByUserBean> list, boolean append, boolean requestError) {
        swipeLayout.setRefreshing(false);
        if (requestError) {
            recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_ERROR);
            if (!append) {
                // paging already restarted, so the kept items would no longer match it
                this.list.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        } else {
            if (!append) {
                this.list.clear();
                recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NORMAL);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            // Paging advances only after a page with items has arrived. An empty or failed page
            // therefore leaves the paging on the page that has still to be fetched.
            if (list != null && list.size() > 0) {
                recyclerView.getPaging().advance();
                this.list.addAll(list);
                recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NORMAL);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            // fewer items than a full page means there is nothing more to load
            if (ListUtils.size(list) < recyclerView.getPaging().getPageSize()) {
                recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NO_MORE);
            }
        }
    }
}
