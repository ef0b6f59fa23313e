/*
 * Exercises the search screen: an empty box searches its hint, and hot words and history rows
 * search themselves. Each search hands the query to the items list and closes the screen. search()
 * builds a fresh screen for each step, so history is read back from storage every time, which is
 * how persistence is checked. searchFor types the query, presses the keyboard's search action and
 * takes the query out of the GetSearchProductParams parcel in the started intent.
 */
package com.sydato.zhcc.activity.item.search;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Screens;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.item.list.ItemsActivity;
import com.sydato.zhcc.core.SearchHistories;
import com.sydato.zhcc.network.apiv2.request.GetSearchProductParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.sydato.zhcc.activity.home.Taps.click;
import static com.sydato.zhcc.activity.home.Taps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** The search screen once the stand-in's hot words are in: the first as the hint. */
    private static Activity search() {
        Activity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = (EditText) activity.findViewById(R.id.search_bar);
        // The hint and the hot-word list both arrive after setup, so the wait covers both before
        // any step relies on them.
        Waits.until(() -> "龙井".contentEquals(box.getHint()) && Screens.text(activity).contains("大红袍"));
        started(activity);
        return activity;
    }

    /** Types the query (none: leaves the box empty) and presses the keyboard's search key. */
    private static String searchFor(Activity activity, String query) {
        EditText box = (EditText) activity.findViewById(R.id.search_bar);
        box.setText(query);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search closes this screen as it opens the result list.
        assertTrue(activity.isFinishing());
        Intent intent = started(activity).get(0);
        assertEquals(ItemsActivity.class.getName(), intent.getComponent().getClassName());
        return ((GetSearchProductParams) intent.getParcelableExtra("extra_search_options")).getQuery();
    }

    private static List<String> histories(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.search_histories);
        List<String> shown = new ArrayList<>();
        // Rows are read straight from the adapter, so the order checked below is the adapter's
        // order, newest first.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add((String) list.getAdapter().getItem(i));
        }
        return shown;
    }

    @Test
    public void anEmptyBoxSearchesTheHintAndHotWordsSearchThemselves() {
        // An empty box falls back to the first hot word, the one shown as the hint.
        assertEquals("龙井", searchFor(search(), ""));
        Activity again = search();
        assertEquals("[龙井]", histories(again).toString());
        click(again.findViewById(R.id.hot_words), "大红袍");
        assertEquals("大红袍", ((GetSearchProductParams) started(again).get(0)
                .getParcelableExtra("extra_search_options")).getQuery());
    }

    @Test
    public void historiesKeepTheTenNewestAsTypedAndClear() {
        // Nine stored entries plus the two searches below make eleven, one over the limit of ten.
        for (int i = 1; i <= 9; i++) {
            SearchHistories.add(search(), "茶" + i);
        }
        // a query with a comma stays one entry
        assertEquals("龙井,特级", searchFor(search(), "龙井,特级"));
        // Surrounding spaces are trimmed before the query is sent and stored.
        assertEquals("大红袍", searchFor(search(), "  大红袍 "));
        Activity activity = search();
        List<String> shown = histories(activity);
        assertEquals(10, shown.size());
        // Newest first gives 大红袍, then 龙井,特级, then 茶9 down to 茶2 at index 9; 茶1, the oldest, was
        // dropped.
        assertEquals("[大红袍, 龙井,特级, 茶9]", shown.subList(0, 3).toString());
        assertEquals("茶2", shown.get(9));

        ListView list = (ListView) activity.findViewById(R.id.search_histories);
        // Tapping a history row searches it again and moves it to the top, which the fresh screen
        // then shows.
        list.performItemClick(null, shown.indexOf("茶5"), 0);
        assertEquals("茶5", histories(search()).get(0));
        Activity last = search();
        last.findViewById(R.id.clear_search_histories).performClick();
        assertEquals(0, histories(last).size());
        // The clear is stored, not only shown: a new screen also finds no rows.
        assertEquals(0, histories(search()).size());
    }
}
