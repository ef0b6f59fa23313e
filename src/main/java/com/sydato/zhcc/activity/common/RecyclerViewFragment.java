/*
 * Builds a fragment around a ManagedRecyclerView in a swipe-to-refresh layout, with an optional
 * empty view. onCreateView inflates fragment_recycler_view and wires pull-to-refresh to onRefresh.
 * setAdapter stores the adapter and registers an observer that shows or hides the empty view.
 * Paging, the load-more footer and its status delegate to the recycler view. The flag from
 * setEmptyViewEnabled is read both at view creation and on each data change, so its effect depends
 * on when it is called.
 */
package com.sydato.zhcc.activity.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.zhcc.R;
import com.sydato.zhcc.adapter.BaseRecyclerAdapter;
import com.sydato.zhcc.model.Paging;
import com.sydato.zhcc.view.EmptyView;
import com.sydato.zhcc.view.ManagedRecyclerView;

public class RecyclerViewFragment<T> extends BaseFragment {
    public static final int LOAD_MORE_STATUS_NORMAL = 1;
    public static final int LOAD_MORE_STATUS_LOADING = 2;
    public static final int LOAD_MORE_STATUS_NO_MORE = 3;
    public static final int LOAD_MORE_STATUS_ERROR = 4;
    public static final int LOAD_MORE_STATUS_DISMISS = 5;

    private SwipeRefreshLayout swipeLayout;
    private ManagedRecyclerView recyclerView;
    private BaseRecyclerAdapter<T> adapter;
    private EmptyView emptyView;

    /**
     * The flag is read in onCreateView for the first visibility and in the adapter observer
     * afterwards.
     */
    private boolean emptyViewEnabled;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        recyclerView = (ManagedRecyclerView) view.findViewById(R.id.recycler_view);

        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(() -> onRefresh());
        emptyView = (EmptyView) view.findViewById(R.id.empty_view);

        onConfigureListView(recyclerView);
        // The flag only takes effect here if setEmptyViewEnabled ran before onCreateView. If it is
        // false, the layout's own visibility stays.
        if (emptyViewEnabled) {
            emptyView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    protected void onConfigureListView(ManagedRecyclerView managedRecyclerView) {

    }

    /**
     * 设置刷新状态
     *
     * @param refreshing 是否处于刷新中
     */
    protected void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // setAdapter must have been called first; the dialog shows when getItemSize reports
            // zero.
            if (adapter.getItemSize() == 0) {
                showLoadingDialog();
            }
        } else {
            hideLoadingDialog();
        }
        swipeLayout.setRefreshing(refreshing);
    }


    protected void onRefresh() {

    }

    public void setAdapter(final BaseRecyclerAdapter<T> adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        // Only onChanged is overridden, so the empty view updates after notifyDataSetChanged but
        // not after range notifications such as notifyItemInserted. Each setAdapter call registers
        // another observer on the adapter it is given.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (emptyViewEnabled) {
                    // For example, a getItemSize of 0 shows the empty view and 3 hides it.
                    emptyView.setVisibility(adapter.getItemSize() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public BaseRecyclerAdapter<T> getAdapter() {
        return adapter;
    }

    public ManagedRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 获取分页
     */
    protected Paging getPaging() {
        return recyclerView.getPaging();
    }

    /**
     * 重置分页
     */
    protected void resetPaging() {
        recyclerView.resetPaging();
    }

    /**
     * 启用加载分页文字组件
     */
    protected void enableLoadingMoreFooterTextView() {
        recyclerView.enableLoadingMoreFooterTextView();
        recyclerView.setOnLoadMoreListener(() -> onLoadMore());
    }

    /**
     * Before onCreateView this returns null, since emptyView is only looked up there.
     */
    protected EmptyView setEmptyViewEnabled(boolean enabled) {
        emptyViewEnabled = enabled;
        return emptyView;
    }


    protected void onLoadMore() {

    }

    /**
     * 设置加载更多的状态
     *
     * @param status 状态
     */
    protected void setLoadMoreStatus(int status) {
        recyclerView.setLoadMoreStatus(status);
    }

}
