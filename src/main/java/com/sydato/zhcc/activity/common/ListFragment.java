/*
 * Provides the fragment form of the pull-to-refresh list screen. onCreateView inflates
 * refreshable_list, sends item clicks and pulls to overridable no-op hooks, and returns the view
 * for the fragment to host. Subclasses set data with setListAdapter, drive the spinner and dialog
 * with setRefreshing, and call enableEmptyView and enableLoadingMoreFooterTextView to turn on the
 * empty view and the load-more footer. Every list, paging and footer call delegates to the
 * ManagedListView, so none can run before onCreateView.
 */
package com.sydato.zhcc.activity.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.Paging;
import com.sydato.zhcc.view.EmptyView;
import com.sydato.zhcc.view.ManagedListView;

public class ListFragment extends BaseFragment {
    public static final int LOAD_MORE_STATUS_NORMAL = 1;
    public static final int LOAD_MORE_STATUS_LOADING = 2;
    public static final int LOAD_MORE_STATUS_NO_MORE = 3;
    public static final int LOAD_MORE_STATUS_ERROR = 4;
    public static final int LOAD_MORE_STATUS_DISMISS = 5;

    private ListAdapter listAdapter;
    private ManagedListView listView;
    private SwipeRefreshLayout swipeLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.refreshable_list, container, false);
        listView = (ManagedListView) view.findViewById(R.id.list_view);
        listView.setOnItemClickListener(onItemClickListener);
        // Subclass hook; it runs before the swipe layout is looked up, so a hook must not call
        // setRefreshing.
        onConfigureListView(listView);

        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(() -> onRefresh());

        return view;
    }

    protected void onConfigureListView(ListView listView) {
    }

    /**
     * Created at construction, so it is ready when onCreateView registers it.
     */
    private AdapterView.OnItemClickListener onItemClickListener = (parent, v, position, id) -> onListItemClick((ListView) parent, v, position, id);

    /**
     * 设置刷新状态
     *
     * @param refreshing 是否处于刷新中
     */
    protected void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // Unlike ListActivity, this ignores the swipe state: the dialog shows on every refresh
            // start while the adapter is empty, even during a user pull. setListAdapter must have
            // been called first.
            if (listAdapter.isEmpty()) {
                showLoadingDialog();
            }
        } else {
            hideLoadingDialog();
        }
        swipeLayout.setRefreshing(refreshing);
    }


    protected void onRefresh() {

    }

    public ListAdapter getListAdapter() {
        return listAdapter;
    }

    public ListView getListView() {
        return listView;
    }

    public void setListAdapter(ListAdapter adapter) {
        synchronized (this) {
            listAdapter = adapter;
            // The lock swaps the stored adapter and the list view's adapter together.
            listView.setAdapter(adapter);
        }
    }

    protected void onListItemClick(ListView l, View v, int position, long id) {
    }

    /**
     * contentView must contain empty_view, for example the view onCreateView returned, because
     * lookups start from the view passed in.
     */
    public EmptyView enableEmptyView(View contentView) {
        EmptyView emptyView = (EmptyView) contentView.findViewById(R.id.empty_view);
        listView.setEmptyView(emptyView);
        emptyView.setOnActionClickListener(v -> onEmptyViewAction());
        return emptyView;
    }

    protected void onEmptyViewAction() {

    }
    //Paging相关

    protected Paging getPaging() {
        return listView.getPaging();
    }

    protected void resetPaging() {
        listView.resetPaging();
    }

    protected void enableLoadingMoreFooterTextView() {
        listView.enableLoadingMoreFooterTextView();
        listView.setOnLoadMoreListener(() -> onLoadMore());
    }

    protected void onLoadMore() {

    }

    protected void setLoadMoreStatus(int status) {
        listView.setLoadMoreStatus(status);
    }
}
