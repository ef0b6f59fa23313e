/*
 * Opens the city picker, waits for its province-and-city list, then checks search and picking. A
 * query is typed into the search bar, submitted with the search IME action, and the result line is
 * read back. A city that is tapped in the list or found by search finishes the screen with
 * RESULT_OK and its name in the result intent.
 */
package com.sydato.zhcc.activity.charenpingxing;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Screens;
import com.sydato.zhcc.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.sydato.zhcc.activity.charenpingxing.TeaHouses.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseCityActivityTest {

    private static String search(Activity activity, String query) {
        EditText bar = (EditText) activity.findViewById(R.id.search_bar);
        bar.setText(query);
        // The query is submitted the way the keyboard's search key would do it. The result text is
        // read directly afterwards, with no wait.
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return ((TextView) activity.findViewById(R.id.search_result)).getText().toString();
    }

    @Test
    public void citiesShowByProvinceAndAPickedOrSearchedOneIsReturned() {
        Activity activity = open(ChooseCityActivity.class, new Intent());
        RecyclerView cities = (RecyclerView) activity.findViewById(R.id.sub_city);
        // Sixteen items counts provinces and cities together; the shown text runs each province
        // followed by its cities.
        Waits.until(() -> cities.getAdapter().getItemCount() == 16);
        String shown = Screens.text(activity);
        assertTrue(shown, shown.contains("浙江省\n杭州市\n宁波市\n温州市\n四川省\n成都市\n绵阳市\n福建省"));

        // A lone 宁 gives the search_no_city text, while 宁波 gives 宁波市.
        assertEquals(activity.getString(R.string.search_no_city), search(activity, "宁"));
        assertEquals("宁波市", search(activity, "宁波"));
        activity.findViewById(R.id.search_result).performClick();
        assertEquals(ChooseCityActivity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("宁波市", shadowOf(activity).getResultIntent().getStringExtra(ChooseCityActivity.INTENT_CITY_NAME));
        assertTrue(activity.isFinishing());

        Activity again = open(ChooseCityActivity.class, new Intent());
        RecyclerView list = (RecyclerView) again.findViewById(R.id.sub_city);
        Waits.until(() -> list.getAdapter().getItemCount() == 16);
        // Position 5 is 成都市: 浙江省 and its three cities take positions 0 to 3, and 四川省 is at 4.
        TeaHouses.row(list, 5).findViewById(R.id.title).performClick();
        assertEquals("成都市", shadowOf(again).getResultIntent().getStringExtra(ChooseCityActivity.INTENT_CITY_NAME));
    }
}
