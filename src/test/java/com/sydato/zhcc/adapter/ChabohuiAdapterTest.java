/*
 * Checks that ChabohuiAdapter.addItems reports its new rows as a single inserted range, placed
 * after the header and after the rows already present.
 */
package com.sydato.zhcc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sydato.zhcc.model.Exhibitionshop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChabohuiAdapterTest {

    @Test
    public void addItemsNotifiesTheWholeRangeInserted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChabohuiAdapter adapter = new ChabohuiAdapter(activity, Arrays.asList(new Exhibitionshop()));
        adapter.addHeader(new View(activity));
        List<int[]> inserted = new ArrayList<>();
        // The observer records every insert notice, so notices sent one item at a time would show
        // up as several entries.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(new int[]{positionStart, itemCount});
            }
        });

        adapter.addItems(Arrays.asList(new Exhibitionshop(), new Exhibitionshop(), new Exhibitionshop()));

        assertEquals(1, inserted.size());
        // The range starts at 2 because one header and one existing item come before the three new
        // rows.
        assertEquals(2, inserted.get(0)[0]);
        assertEquals(3, inserted.get(0)[1]);
    }
}
