/*
 * Shows the user's favorites in a paged list with pull-to-refresh and a load-more footer, and lets
 * a long press remove an entry. onCreate builds the views and click handlers, then asks the
 * presenter for the first page. Pull-to-refresh and the footer call the same presenter method with
 * other flags. The presenter answers through showData, loadError and removeItem, which update the
 * adapter, the footer status and whether the list or the empty view is shown. A tap opens the
 * detail screen for the entry's product number.
 */
package com.sydato.zhcc.activity.mine.favorites;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ArrayAdapter;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.activity.item.detail.ItemDetailActivity;
import com.sydato.zhcc.adapter.MyFavoritesAdapter;
import com.sydato.zhcc.model.Favorites;
import com.sydato.zhcc.view.ManagedListView;
import com.sydato.zhcc.view.ManagedRecyclerView;
import com.sydato.zhcc.view.OnItemClickListener;
import com.sydato.zhcc.view.OnItemLongClickListener;

import java.util.List;

public class MyFavoritesActivity extends ToolbarActivity implements IMyFavoritesView, SwipeRefreshLayout.OnRefreshListener, ManagedListView.OnLoadMoreListener {
    private ManagedRecyclerView recyclerView;
    private MyFavoritesPresenter presenter;
    private MyFavoritesAdapter myFavoritesAdapter;
    private SwipeRefreshLayout swipe;
    private View emptyView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorites);
        setTitle(R.string.my_favorites);
        // initViews must run first, because initEvents attaches a listener to the adapter that
        // initViews creates.
        initViews();
        initEvents();
        presenter = new MyFavoritesPresenter(this);
        // The first load replaces the list and shows the loading dialog; pull-to-refresh later
        // passes false for the dialog.
        presenter.updateFavorites(true, true);
    }

    private void initViews() {
        recyclerView = (ManagedRecyclerView) findViewById(R.id.list);
        emptyView = findViewById(R.id.empty);
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipe.setOnRefreshListener(this);

        myFavoritesAdapter = new MyFavoritesAdapter();
        recyclerView.setAdapter(myFavoritesAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.enableLoadingMoreFooterTextView();
        recyclerView.setOnLoadMoreListener(this);
        // The footer starts dismissed; showData switches it to normal or no-more once the first
        // page arrives.
        recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_DISMISS);

        myFavoritesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Favorites item = myFavoritesAdapter.getItem(position);
                ItemDetailActivity.start(getContext(), String.valueOf(item.getProductSysNo()));
            }
        });
    }

    private void initEvents() {
        myFavoritesAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View itemView, final int position) {
                return showIsRemoveItem(itemView, position);
            }
        });
    }

    /**
     * The dialog has two entries, and only the first one (index 0) asks the presenter to delete.
     * The entry is looked up by position when that choice is made, not when the press happened.
     * Either choice closes the dialog.
     */
    boolean showIsRemoveItem(View itemView, final int position) {
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getContext(),
                android.R.layout.simple_list_item_1);

        adapter.add("取消收藏");
        adapter.add(getContext().getString(R.string.cancel));

        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setAdapter(
                        adapter,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                switch (which) {
                                    case 0:
                                        presenter.deleteFavorites(myFavoritesAdapter.getItem(position));
                                        break;
                                    default:
                                        break;
                                }
                                dialog.dismiss();
                            }
                        }).setCancelable(true)
                .create();
        dialog.show();
        return true;
    }

    @Override
    public void showData(List<Favorites> list, boolean isRefresh, boolean isHasMore) {
        // Both refresh and load-more end here, so the pull spinner is stopped in every case.
        swipe.setRefreshing(false);
        // A refresh replaces the adapter's list, and a load-more appends the new page to it.
        if (isRefresh) {
            myFavoritesAdapter.setList(list);
        } else {
            myFavoritesAdapter.addMore(list);
        }

        // isHasMore comes from the presenter's check of whether the page came back full.
        if (isHasMore) {
            recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NORMAL);
        } else {
            recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NO_MORE);
        }
        myFavoritesAdapter.notifyDataSetChanged();
        // This runs after the adapter changes, so an empty first page brings up the empty view.
        updateEmptyView();
    }

    @Override
    public void loadError() {
        // The spinner stops and the footer status changes; the shown list is kept.
        swipe.setRefreshing(false);
        recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_ERROR);
    }

    @Override
    public void removeItem(Favorites item) {
        // This is called only after the server accepted the delete; removing the last entry
        // switches to the empty view.
        myFavoritesAdapter.removeItem(item);
        updateEmptyView();
    }

    @Override
    public void onRefresh() {
        presenter.updateFavorites(true, false);
    }

    @Override
    public void onLoadMore() {
        // The footer shows loading until showData or loadError replaces the status.
        recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_LOADING);
        presenter.updateFavorites(false, false);
    }

    private void updateEmptyView() {
        // Exactly one of the swipe layout and the empty view is visible, chosen by the adapter's
        // current item count.
        if (myFavoritesAdapter.getItemSize() > 0) {
            swipe.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            swipe.setVisibility(View.GONE);
        }
    }
}
