/*
 * ListView that keeps paging state and can show a footer text view that drives loading more.
 * enableLoadingMoreFooterTextView adds the footer and a scroll listener; while paging reports a
 * next page, scrolling to the footer calls the OnLoadMoreListener, or, when the whole list fits on
 * screen, the footer becomes a tap target. The caller reports progress through setLoadMoreStatus
 * and resets or reads paging between loads.
 */
package com.sydato.zhcc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.Paging;

public class ManagedListView extends ListView {

    /**
     * Footer states for setLoadMoreStatus; any other value leaves the text as it was but still
     * shows the footer and removes its click handler.
     */
    public static final int LOAD_MORE_STATUS_NORMAL = 1;
    public static final int LOAD_MORE_STATUS_LOADING = 2;
    public static final int LOAD_MORE_STATUS_NO_MORE = 3;
    public static final int LOAD_MORE_STATUS_ERROR = 4;
    public static final int LOAD_MORE_STATUS_DISMISS = 5;

    Paging paging = new Paging();

    public ManagedListView(Context context) {
        this(context, null);
    }

    public ManagedListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManagedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Uses the theme's selectableItemBackground as the row selector; the resource id falls
        // back to 0 if the theme lacks it.
        int[] attr = new int[]{R.attr.selectableItemBackground};
        TypedArray a = context.obtainStyledAttributes(attr);
        int listSelectorResId = a.getResourceId(0, 0);
        setSelector(listSelectorResId);
        a.recycle();
    }

    public Paging getPaging() {
        return paging;
    }

    public void resetPaging() {
        // Replaces the object rather than clearing it, so a Paging obtained earlier from getPaging
        // keeps its old state.
        paging = new Paging();
    }

    TextView loadingMore;
    /**
     * Starts at 0, which matches no status, so the tap-to-load footer appears only after
     * setLoadMoreStatus(NORMAL).
     */
    int loadStatus;
    private OnLoadMoreListener onLoadMoreListener;

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    final void notifyLoadMore() {
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    public TextView enableLoadingMoreFooterTextView() {
        loadingMore = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.loading_more_footer, this, false);
        addFooterView(loadingMore);
        setFooterDividersEnabled(false);
        // Replaces any scroll listener set earlier on this list.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // called when scrolling stop / finger up / start scrolling
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (paging.hasNext()) {
                    // Equal counts mean every row and the footer fit on screen, so no scroll can
                    // reach the footer; it is offered as a button instead when there are real
                    // rows.
                    if (visibleItemCount == totalItemCount) {
                        if (visibleItemCount > getFooterViewsCount() && loadStatus == LOAD_MORE_STATUS_NORMAL) {
                            loadingMore.setText(R.string.click_to_load_more);
                            loadingMore.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    notifyLoadMore();
                                }
                            });
                        }
                    } else {
                        // Index just past the last visible row. Example: 21 items with the footer,
                        // first visible 12 and 9 visible give 21, a load; if the footer is cut off
                        // at the bottom it becomes 20, and no load.
                        int position = firstVisibleItem + visibleItemCount;
                        if (loadingMore.getBottom() > view.getHeight()) {
                            position -= 1;
                        }
                        if (position == totalItemCount) {
                            notifyLoadMore();
                        }
                    }
                }
            }
        });
        return loadingMore;
    }

    public void setLoadMoreStatus(int status) {
        loadStatus = status;
        // The status is stored even before the footer exists. Clearing the click handler first
        // means only ERROR, set here, and NORMAL, set in onScroll, make the footer tappable.
        if (loadingMore != null) {
            loadingMore.setVisibility(VISIBLE);
            loadingMore.setOnClickListener(null);
            switch (status) {
                case LOAD_MORE_STATUS_NORMAL:
                    loadingMore.setText(R.string.pull_to_load_more);
                    break;
                case LOAD_MORE_STATUS_LOADING:
                    loadingMore.setText(R.string.loading_more);
                    break;
                case LOAD_MORE_STATUS_ERROR:
                    loadingMore.setText(R.string.loading_failed);
                    loadingMore.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notifyLoadMore();
                        }
                    });
                    break;
                case LOAD_MORE_STATUS_NO_MORE:
                    loadingMore.setText(R.string.no_more);
                    break;
                case LOAD_MORE_STATUS_DISMISS:
                    loadingMore.setVisibility(GONE);
                    break;
            }
        }
    }

    /**
     * Interface definition for a callback to be invoked when list reaches the
     * last item (the user load more items list).
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
