/*
 * A RecyclerView that only accepts a BaseRecyclerAdapter and adds automatic "load more" paging
 * through a footer TextView. The host sets the adapter, calls enableLoadingMoreFooterTextView to
 * add the footer and a scroll listener, and reports progress through setLoadMoreStatus. That
 * method relabels the footer and can mark the shared Paging as finished. While paging has a next
 * page, scrolling to the footer's row calls the registered listener; if every row already fits on
 * screen, the footer becomes a tap target instead. The scroll check casts the layout manager to
 * LinearLayoutManager, so another kind fails there.
 */
package com.sydato.zhcc.view;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.adapter.BaseRecyclerAdapter;
import com.sydato.zhcc.model.Paging;

public class ManagedRecyclerView extends RecyclerView {

    public static final int LOAD_MORE_STATUS_DISMISS = 5;
    public static final int LOAD_MORE_STATUS_ERROR = 4;
    public static final int LOAD_MORE_STATUS_LOADING = 2;
    public static final int LOAD_MORE_STATUS_NORMAL = 1;
    public static final int LOAD_MORE_STATUS_NO_MORE = 3;
    /**
     * Created lazily by enableLoadingMoreFooterTextView and null until then; while it is null,
     * setLoadMoreStatus only records the status.
     */
    TextView loadingMore;
    private ManagedListView.OnLoadMoreListener onLoadMoreListener;
    /**
     * Page state read by the scroll listener; resetPaging and the NO_MORE status both change it.
     */
    Paging paging = new Paging();

    /**
     * Starts as DISMISS, so the footer is hidden when first added until a caller sets another
     * status.
     */
    @Status
    int loadStatus = LOAD_MORE_STATUS_DISMISS;

    public ManagedRecyclerView(Context context) {
        super(context);
    }

    public ManagedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ManagedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnLoadMoreListener(ManagedListView.OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /**
     * Shared by the scroll listener and the footer's click handlers; does nothing when no listener
     * is registered.
     */
    final void notifyLoadMore() {
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Enforced here because getExtendedAdapter casts without checking, and the footer is added
        // through this adapter type.
        if (!(adapter instanceof BaseRecyclerAdapter)) {
            throw new RuntimeException("Unsupported adapter type");
        }
        super.setAdapter(adapter);
    }

    final BaseRecyclerAdapter getExtendedAdapter() {
        return (BaseRecyclerAdapter) getAdapter();
    }

    public Paging getPaging() {
        return paging;
    }

    public void resetPaging() {
        paging.reset();
    }

    private OnScrollListener autoLoadMoreOnScrollListener = new OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (paging.hasNext()) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                // Count of completely visible rows; e.g. first 15 and last 20 give 6.
                int visibleItemCount = lastVisibleItem - firstVisibleItem + 1;
                int totalItemCount = getExtendedAdapter().getItemCount();

                // All rows fit on screen, so no scroll can reach the end; a tap is offered
                // instead, but only if there are rows besides footers and the status is NORMAL.
                if (visibleItemCount == totalItemCount) {
                    if (visibleItemCount > getExtendedAdapter().getFooterViewCount() && loadStatus == LOAD_MORE_STATUS_NORMAL) {
                        loadingMore.setText(R.string.click_to_load_more);
                        loadingMore.setOnClickListener(v -> notifyLoadMore());
                    }
                } else {
                    // One past the last completely visible position; with 21 rows (20 items plus
                    // the footer), first 15 and 6 visible it is 21, which equals the total and
                    // triggers a load.
                    int lastItem = firstVisibleItem + visibleItemCount;

                    // The footer reaches below the list's bottom edge, so it is treated as not yet
                    // reached.
                    if (loadingMore.getBottom() > recyclerView.getHeight()) {
                        lastItem--;
                    }

                    // Skipping while LOADING keeps repeated scroll events from firing duplicate
                    // requests.
                    if (lastItem == totalItemCount && loadStatus != LOAD_MORE_STATUS_LOADING) {
                        ManagedRecyclerView.this.notifyLoadMore();
                    }
                }
            }
        }
    };

    public TextView enableLoadingMoreFooterTextView() {
        // Removed first so that calling this method again does not register the listener twice.
        removeOnScrollListener(autoLoadMoreOnScrollListener);

        // The footer is made once; the adapter adds it only if it does not hold it yet.
        if (loadingMore == null) {
            loadingMore = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.loading_more_footer, this, false);
        }
        // Needs an adapter already set, since getExtendedAdapter returns whatever getAdapter
        // holds.
        getExtendedAdapter().addFooter(loadingMore);
        // Reapplies the stored status, so a status set before the footer existed now shows.
        setLoadMoreStatus(loadStatus);

        addOnScrollListener(autoLoadMoreOnScrollListener);

        return loadingMore;
    }

    public void setLoadMoreStatus(@Status int status) {
        loadStatus = status;
        if (loadingMore != null) {
            // Visibility and click listener are reset first so leftovers from the previous status,
            // such as ERROR's retry tap, do not carry over.
            loadingMore.setVisibility(View.VISIBLE);
            loadingMore.setOnClickListener(null);
            switch (status) {
                case LOAD_MORE_STATUS_NORMAL:
                    loadingMore.setText(R.string.pull_to_load_more);
                    break;
                case LOAD_MORE_STATUS_LOADING:
                    loadingMore.setText(R.string.loading_more);
                    break;
                case LOAD_MORE_STATUS_NO_MORE:
                    loadingMore.setText(R.string.no_more);
                    // Marks paging finished so the scroll listener's hasNext check sees it.
                    paging.setNoMore();
                    break;
                case LOAD_MORE_STATUS_ERROR:
                    loadingMore.setText(R.string.loading_failed);
                    loadingMore.setOnClickListener(v -> notifyLoadMore());
                    break;
                case LOAD_MORE_STATUS_DISMISS:
                    loadingMore.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @IntDef({LOAD_MORE_STATUS_DISMISS, LOAD_MORE_STATUS_NORMAL, LOAD_MORE_STATUS_LOADING,
            LOAD_MORE_STATUS_NO_MORE, LOAD_MORE_STATUS_ERROR})
    @interface Status {
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
