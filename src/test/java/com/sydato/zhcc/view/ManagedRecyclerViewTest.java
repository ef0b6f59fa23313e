/*
 * Checks that resetPaging clears the no-more state left by the last page, so a refreshed list can
 * page again.
 */
package com.sydato.zhcc.view;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.sydato.zhcc.adapter.BaseRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ManagedRecyclerViewTest {

    @Test
    public void refreshingAfterTheLastPageAllowsPagingAgain() {
        ManagedRecyclerView recyclerView = new ManagedRecyclerView(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // An adapter with no items is enough for the view to accept the loading-more footer; its
        // view holder and layout are never used.
        recyclerView.setAdapter(new BaseRecyclerAdapter<String>() {
            @Override
            public ViewHolder onCreateViewHolder(View itemView, int viewType) {
                return null;
            }

            @Override
            public int getItemLayout(int viewType) {
                return 0;
            }
        });
        recyclerView.enableLoadingMoreFooterTextView();
        // One page is consumed and then marked as the last, which is the state of a list that has
        // loaded everything.
        recyclerView.getPaging().advance();
        recyclerView.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NO_MORE);

        // After the reset, advancing once stands for reloading the first page.
        recyclerView.resetPaging();
        recyclerView.getPaging().advance();

        // The refreshed first page may be followed by a second.
        assertTrue(recyclerView.getPaging().hasNext());
    }
}
