/*
 * Checks how BaseRecyclerAdapter, through HotWordsAdapter, places header and footer views around
 * the data rows. Header and footer count in the item count, shift data positions, span the full
 * width and are not passed to the item click listener. The RecyclerView is measured and laid out
 * by hand so that there are view holders to click.
 */
package com.sydato.zhcc.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.sydato.zhcc.model.HotWord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterTest {

    @Test
    public void headersAndFootersShiftPositionsAndTakeNoClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Gson gson = new Gson();
        List<HotWord> words = Arrays.asList(gson.fromJson("{\"text\":\"红茶\"}", HotWord.class),
                gson.fromJson("{\"text\":\"绿茶\"}", HotWord.class));
        HotWordsAdapter adapter = new HotWordsAdapter(activity, words, position -> { });
        List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemClickListener((view, position) -> clicked.add(position));
        View header = new View(activity);
        View footer = new View(activity);
        adapter.addHeader(header);
        adapter.addFooter(footer);
        // The same footer added twice still counts once: one header, two words and one footer make
        // 4 items.
        adapter.addFooter(footer);

        assertEquals(4, adapter.getItemCount());
        // Adapter position 2 minus the one header gives data index 1, the second word.
        assertSame(words.get(1), adapter.getItem(2));
        assertTrue(adapter.isItemFullSpan(0));
        assertFalse(adapter.isItemFullSpan(2));
        assertTrue(adapter.isItemFullSpan(3));

        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        // Without a measure and layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);

        recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        header.performClick();
        // Only the data row's click arrives, and it reports adapter position 2, not data index 1.
        assertEquals(Collections.singletonList(2), clicked);
    }
}
