/*
 * Lists every comment for one Chayishi in a paged list that supports refresh and load-more.
 * onCreate reads the record from the Intent, binds an adapter over the comments field and starts
 * the first load. The ListActivity base calls onRefresh and onLoadMore, and both go through
 * loadComments. Each request asks for the page that the shared paging object points at, appends
 * the result to the adapter, advances the paging and sets the footer status from the size of the
 * page.
 */
package com.sydato.zhcc.activity.chayishi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import com.sydato.zhcc.activity.common.ListActivity;
import com.sydato.zhcc.adapter.ChayishiCommentAdapter;
import com.sydato.zhcc.model.Chayishi;
import com.sydato.zhcc.model.ChayishiComment;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.ChayishiApi;
import com.sydato.zhcc.network.apiv2.request.TeaMasterCommentReq;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.util.ViewUtils;
import com.sydato.zhcc.view.ManagedListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChayishiCommentActivity extends ListActivity {
    public static final String EXTRA_CHAYISHI = "extra_data";

    public static Intent buildIntent(Context context, Chayishi chayishi) {
        Intent intent = new Intent(context, ChayishiCommentActivity.class);
        intent.putExtra(EXTRA_CHAYISHI, chayishi);
        return intent;
    }

    private ChayishiCommentAdapter adapter;
    /**
     * This list is handed to the adapter as its items; inside loadComments, the success callback's
     * parameter of the same name hides this field.
     */
    private List<ChayishiComment> comments = new ArrayList<>();
    private Chayishi chayishi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chayishi = getIntent().getParcelableExtra(EXTRA_CHAYISHI);
        setTitle(String.format(Locale.US, "%s的全部评价", chayishi.getUsername()));
        adapter = new ChayishiCommentAdapter(getContext(), 0, comments);
        setListAdapter(adapter);
        loadComments(false);
    }

    @Override
    protected void onConfigureListView(ListView listView) {
        super.onConfigureListView(listView);
        // Adds 16 dp of horizontal padding on each side, converted to pixels for this screen's
        // density.
        listView.setPadding(ViewUtils.pixelOfDp(this, 16), 0, ViewUtils.pixelOfDp(this, 16), 0);
        enableLoadingMoreFooterTextView();
    }

    @Override
    protected void onRefresh() {
        loadComments(false);
    }

    @Override
    protected void onLoadMore() {
        loadComments(true);
    }

    /**
     * When loadMore is false, the paging and the adapter are reset first, so the request fetches
     * the first page and replaces the list. When it is true, the next page is appended to what is
     * already shown.
     */
    private void loadComments(boolean loadMore) {
        if (!loadMore) {
            getPaging().reset();
            adapter.clear();
        }
        // Both indicators are turned on before the request, and each callback turns them off or
        // replaces them.
        setRefreshing(true);
        setLoadMoreStatus(ManagedListView.LOAD_MORE_STATUS_LOADING);

        TeaMasterCommentReq req = new TeaMasterCommentReq();
        req.setSysno(chayishi.getSysno());
        // The request carries the shared paging object, so its position must already be correct
        // when the call is made.
        req.setPaging(getPaging());

        task(
                Api.get(ChayishiApi.class).teaMasterComment(
                        req,
                        comments -> {
                            setRefreshing(false);
                            adapter.addAll(comments);
                            // The paging advances only on success, so after a failure the next
                            // load-more asks for the same page again.
                            getPaging().advance();
                            // A short page means there is nothing more to load
                            if (comments.size() < getPaging().getPageSize()) {
                                setLoadMoreStatus(ManagedListView.LOAD_MORE_STATUS_NO_MORE);
                            } else {
                                setLoadMoreStatus(ManagedListView.LOAD_MORE_STATUS_NORMAL);
                            }
                        },
                        error -> {
                            setRefreshing(false);
                            Toasts.showNetworkError(this, error);
                            // The error status lets the footer show the failure without losing the
                            // comments already loaded.
                            setLoadMoreStatus(ManagedListView.LOAD_MORE_STATUS_ERROR);
                        }
                )
        );
    }
}
