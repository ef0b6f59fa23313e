/*
 * Tests the tea master list screen. open() grants coarse location, builds the screen and waits for
 * the first rows. The location fix comes from system properties, which the @After method clears
 * after each test. adapter(), names() and scrollToMore() read the rows and page more of them in.
 * The tests cover the list for a located city; the default city with paging, price sorting and
 * search; and what the approve entry and booking do signed out, signed in and while an approval is
 * stored.
 */
package com.sydato.zhcc.activity.chayishi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Sessions;
import com.sydato.zhcc.TestZhccApplication;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.login.LoginActivity;
import com.sydato.zhcc.adapter.ChayishiAdapter;
import com.sydato.zhcc.model.Chayishi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChayishiHomeTest {

    @After
    public void forgetLocation() {
        // System properties outlive a test, so a fix left set would change the city for later
        // tests in the same JVM.
        System.clearProperty("zhcc.location.lat");
        System.clearProperty("zhcc.location.lng");
        System.clearProperty("zhcc.location.city");
    }

    static HomeActivity open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Callers get the screen only once its first page is in the adapter.
        Waits.until(() -> adapter(activity).getItemSize() > 0);
        return activity;
    }

    static ChayishiAdapter adapter(Activity activity) {
        return (ChayishiAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
    }

    static String names(Activity activity) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter(activity).getItemSize(); i++) {
            names.append(adapter(activity).getItem(i).getUsername()).append(' ');
        }
        // Names are joined by single spaces with the trailing one trimmed, so two rows give "孙听雨
        // 陈雨桐".
        return names.toString().trim();
    }

    @Test
    public void listsTheTeaMastersOfTheLocatedCity() {
        // A fix in 福州市, where the data has a single tea master.
        System.setProperty("zhcc.location.lat", "26.08");
        System.setProperty("zhcc.location.lng", "119.30");
        System.setProperty("zhcc.location.city", "福州市");
        HomeActivity activity = open();
        assertEquals("福州市", ((TextView) activity.findViewById(R.id.city)).getText().toString());
        assertEquals("林观澜", names(activity));
    }

    @Test
    public void withoutAFixTheDefaultCityIsPagedSortedAndSearched() {
        HomeActivity activity = open();
        // With no fix set, the screen falls back to 成都市.
        assertEquals("成都市", ((TextView) activity.findViewById(R.id.city)).getText().toString());
        // The first page holds ten rows, and scrolling loads the second, bringing the total to
        // twelve.
        assertEquals(10, adapter(activity).getItemSize());
        scrollToMore(activity, 12);

        // by price: a first tap goes up, a second down; either reloads from the first page
        activity.findViewById(R.id.by_price_container).performClick();
        Waits.until(() -> names(activity).startsWith("赵知秋 王若溪"));
        activity.findViewById(R.id.by_price_container).performClick();
        Waits.until(() -> names(activity).startsWith("刘慕白 何晓岚"));
        // The sort reloads from page one, so there are ten rows again, and paging still reaches
        // twelve.
        assertEquals(10, adapter(activity).getItemSize());
        scrollToMore(activity, 12);

        EditText search = activity.findViewById(R.id.search_bar);
        search.setText("雨");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching "雨" matches two names, and the result replaces the whole list.
        Waits.until(() -> names(activity).equals("孙听雨 陈雨桐"));
    }

    @Test
    public void signedOutTheApproveEntryAndBookingAskForALogin() {
        HomeActivity activity = open();
        View approve = activity.findViewById(R.id.approve_chayishi);
        assertEquals(View.VISIBLE, approve.getVisibility());
        approve.performClick();
        assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());

        // Position 0 is master 301; its action button books, while a tap on the row itself opens
        // the detail.
        View row = ((RecyclerView) activity.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.action).performClick();
        assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());
        row.performClick();
        Intent detail = started(activity);
        assertEquals(ChayishiDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the row as a Parcelable under EXTRA_DATA, identified here by its
        // sysno.
        assertEquals("301", detail.<Chayishi>getParcelableExtra(ChayishiDetailActivity.EXTRA_DATA).getSysno());
    }

    @Test
    public void signedInTheApproveEntryOpensTheCreatePageUnlessUnderReview() {
        Sessions.login();
        HomeActivity activity = open();
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.action).performClick();
        // Signed in, the action on row 1 opens MakeOrderActivity with that row, 王若溪.
        Intent booking = started(activity);
        assertEquals(MakeOrderActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("王若溪", booking.<Chayishi>getParcelableExtra(MakeOrderActivity.EXTRA_DATA).getUsername());

        activity.findViewById(R.id.approve_chayishi).performClick();
        // Signed in, with no stored approval, the entry opens the create page in a web view
        // through extra_uri.
        assertTrue(started(activity).getStringExtra("extra_uri").contains("/teaMaster/create"));

        // Stores an authentication state for user "1" on the test server; a freshly opened screen
        // then hides the approve entry.
        TestZhccApplication.server.teaMasters.authentication.put("1", 10);
        HomeActivity again = open();
        Waits.until(() -> again.findViewById(R.id.approve_chayishi).getVisibility() == View.GONE);
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Scrolls the list down until it holds the count of rows. */
    static void scrollToMore(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Each poll scrolls 500 pixels and then checks for the exact count, so the wait ends once
        // paging has grown the adapter to that many rows; a count that is never reached is never
        // matched.
        Waits.until(() -> {
            list.scrollBy(0, 500);
            return adapter(activity).getItemSize() == count;
        });
    }
}
