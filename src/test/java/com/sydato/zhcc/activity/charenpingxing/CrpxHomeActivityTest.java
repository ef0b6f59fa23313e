/*
 * Tests the tea-house channel screen with the location fix pinned near the West Lake for each test
 * and put back afterwards. The list shows ten shops first and loads more as it is scrolled.
 * Helpers read shop names from the rows' bound NearbyO2OShopsItem objects and submit name searches
 * through the search bar's IME action. The tests cover opening the channel and a shop, the header
 * ads and notices, searches, the offline tab with a point entered by hand, and a failed fix.
 */
package com.sydato.zhcc.activity.charenpingxing;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Screens;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.common.WebViewActivity;
import com.sydato.zhcc.activity.home.HomeBanner;
import com.sydato.zhcc.activity.login.LoginActivity;
import com.sydato.zhcc.core.Preferences;
import com.sydato.zhcc.model.NearbyO2OShopsItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.sydato.zhcc.activity.charenpingxing.TeaHouses.open;
import static com.sydato.zhcc.activity.charenpingxing.TeaHouses.rows;
import static com.sydato.zhcc.activity.charenpingxing.TeaHouses.scroll;
import static com.sydato.zhcc.activity.charenpingxing.TeaHouses.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrpxHomeActivityTest {
    /**
     * The first page of ten, in the order the list must show them.
     */
    private static final List<String> NEAREST_TEN = Arrays.asList("湖畔茶馆", "青竹茶馆", "松风茶馆", "太和茶馆",
            "问茶茶馆", "江南茶馆", "望湖茶馆", "九溪茶馆", "梅坞茶馆", "孤山茶馆");
    /**
     * The offline tab's eight shops. The first six come from the first page and the two 茶舍 from
     * the next, each in the same relative order as the all list.
     */
    private static final List<String> OFFLINE = Arrays.asList("湖畔茶馆", "青竹茶馆", "太和茶馆", "江南茶馆",
            "九溪茶馆", "孤山茶馆", "云栖茶舍", "满觉陇茶舍");
    private String[] fix;

    @Before
    public void placeByTheWestLake() {
        fix = TeaHouses.fix(TeaHouses.WEST_LAKE);
    }

    @After
    public void restoreFix() {
        TeaHouses.fix(fix);
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.crpx_content);
    }

    private static List<String> shops(Activity activity) {
        // Each row's bound NearbyO2OShopsItem is mapped to its shop name.
        return rows(list(activity), (NearbyO2OShopsItem shop) -> shop.getShopName());
    }

    /** Waits for the list to hold this many shops, scrolling down as a user does for more. */
    private static List<String> scrolledTo(Activity activity, int count) {
        // When the count is not yet reached, scroll is called, and a true result from it also ends
        // the wait. The caller then sees however many shops are listed at that point.
        Waits.until(() -> shops(activity).size() == count || scroll(list(activity)));
        return shops(activity);
    }

    private static void search(Activity activity, String name) {
        EditText bar = (EditText) activity.findViewById(R.id.search_bar);
        bar.setText(name);
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void channelShowsTheTeaHousesAroundTheFixAndOpensOne() throws Exception {
        Activity main = Screens.launch();
        Waits.until(() -> main.findViewById(R.id.channel_expert_ratings) != null);
        main.findViewById(R.id.channel_expert_ratings).performClick();
        // The intent the channel tap started opens the screen, so its extras are part of what is
        // tested.
        Activity activity = open(CrpxHomeActivity.class, started(CrpxHomeActivity.class));

        Waits.until(() -> shops(activity).size() == 10);
        assertEquals("浙江省杭州市西湖区北山街", ((TextView) activity.findViewById(R.id.now_locat)).getText().toString());
        assertEquals(NEAREST_TEN, shops(activity));
        // the next page: the shops up to 8 km away, so not the one in Xiaoshan, 15 km off
        List<String> all = scrolledTo(activity, 15);
        // List positions 10 to 14 hold the second page.
        assertEquals(Arrays.asList("南山茶馆", "云栖茶舍", "虎跑茶舍", "满觉陇茶舍", "吴山茶楼"), all.subList(10, 15));

        // A row tap starts TeaHouseDetailActivity, which is opened from that intent.
        TeaHouses.row(list(activity), 1).performClick();
        Activity detail = open(TeaHouseDetailActivity.class, started(TeaHouseDetailActivity.class));
        Waits.until(() -> Screens.text(detail).contains("杭州市西湖区北山街88号"));
    }

    @Test
    public void headerAdsAndNoticesOpenWhatTheyNameAndAreCachedApartFromTheHomeTab() {
        Application app = RuntimeEnvironment.getApplication();
        String homeKey = "com.sydato.zhcc.activity.home.HomeFragment.ADS";
        // The home tab's ad cache is set to "[]" first; the check at the end shows this screen did
        // not write into it.
        Preferences.set(app, homeKey, "[]");
        // The event ad (545) opens the event its id names, its type being 1 (event).
        Activity activity = open(CrpxHomeActivity.class, new Intent());
        TextSwitcher notice = (TextSwitcher) activity.findViewById(R.id.crpx_notice);
        // The wait is on tags appearing on both the event view and the notice switcher before
        // either is tapped.
        Waits.until(() -> activity.findViewById(R.id.crpx_activity).getTag() != null && notice.getTag() != null);

        activity.findViewById(R.id.crpx_activity).performClick();
        // The event's id arrives as a long extra named "id", here 5451.
        assertEquals(5451L, started(EventRegistrationActivity.class).getLongExtra("id", 0));
        assertEquals("茶馆入驻指南", ((TextView) notice.getCurrentView()).getText().toString());
        notice.performClick();
        // The notice opens a web view whose extra_data contains the guide text.
        assertTrue(started(WebViewActivity.class).getStringExtra("extra_data").contains("线下茶馆入驻流程"));
        ViewGroup pages = ((HomeBanner) activity.findViewById(R.id.crpx_banner)).getViewPager();
        Waits.until(() -> pages.getChildCount() > 0);
        // a banner page (each ad of 550 is a web page)
        ((ViewGroup) pages.getChildAt(0)).getChildAt(0).performClick();
        // A banner page opens a web view with an extra_uri under the shop's o2o path.
        assertTrue(started(WebViewActivity.class).getStringExtra("extra_uri").startsWith("https://h5.shop.example/o2o/"));
        // the first mall slot needs a login
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.crpx_group)).getChildAt(0)).getChildAt(0).performClick();
        started(LoginActivity.class);

        assertEquals("[]", Preferences.getString(app, homeKey));
        // The channel caches its ads under its own class name plus ".ADS", and that cache holds
        // the event ad 5451.
        assertTrue(Preferences.getString(app, CrpxHomeActivity.class.getName() + ".ADS").contains("5451"));
    }

    @Test
    public void loadingMoreAfterANameSearchKeepsTheSearch() {
        Activity activity = open(CrpxHomeActivity.class, new Intent());
        Waits.until(() -> shops(activity).size() == 10);
        search(activity, "茶馆");
        // After the search reply has been handled, the next page is pulled in by scrolling. All 11
        // names must still end in 茶馆, so the extra page kept the name filter.
        TeaHouses.answered();
        List<String> found = scrolledTo(activity, 11);
        assertTrue(found.toString(), found.stream().allMatch(name -> name.endsWith("茶馆")));
    }

    @Test
    public void theOfflineTabHoldsOnANewPointAndTheAllTabPagesAgain() {
        Activity activity = open(CrpxHomeActivity.class, new Intent());
        Waits.until(() -> shops(activity).size() == 10);
        activity.findViewById(R.id.type_o2o).performClick();
        // The offline tab replaces the first page with its eight shops.
        Waits.until(() -> shops(activity).equals(OFFLINE));

        activity.findViewById(R.id.now_locat_content).performClick();
        Intent pick = started(LocationClickableActivity.class);
        // The picker is given the current latitude as a float extra, 30.259 within 0.0001.
        assertEquals(30.259f, pick.getFloatExtra(LocationClickableActivity.LAT_VALUE, 0), 0.0001f);
        Activity picker = open(LocationClickableActivity.class, pick);
        EditText lat = (EditText) picker.findViewById(R.id.location_lat);
        // A latitude that is not a number is refused with a toast, and the picker stays open.
        lat.setText("北纬30度");
        picker.findViewById(R.id.location_confirm).performClick();
        assertEquals(picker.getString(R.string.o2o1_location_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        lat.setText("30.2600");
        ((EditText) picker.findViewById(R.id.location_address)).setText("断桥");
        picker.findViewById(R.id.location_confirm).performClick();
        // With a numeric latitude and an address filled in, the picker returns RESULT_LOCATION.
        assertEquals(LocationClickableActivity.RESULT_LOCATION, shadowOf(picker).getResultCode());
        // The picker's result is delivered to the list screen as the answer to the pick request.
        // The shown place becomes the address that was entered.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("断桥", ((TextView) activity.findViewById(R.id.now_locat)).getText().toString());
        TeaHouses.answered();
        // After the new point has been answered, the offline list is still the same eight shops.
        assertEquals(OFFLINE, shops(activity));

        // the offline list ended at 8; the all tab still pages past its first 10
        activity.findViewById(R.id.type_all).performClick();
        Waits.until(() -> shops(activity).size() == 10);
        scrolledTo(activity, 15);
    }

    @Test
    public void aFailedFixOffersTheSettingsOrLoadsAroundZero() {
        // Every fix value is null, so locating fails and a dialog is shown.
        TeaHouses.fix(null, null, null, null);
        Activity activity = open(CrpxHomeActivity.class, new Intent());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button dismisses the dialog. The screen then labels the place 定位失败 and still
        // loads a list, which comes back empty.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Waits.until(() -> ((TextView) activity.findViewById(R.id.now_locat)).getText().toString().equals("定位失败"));
        // the list loads and stays empty: no tea house there
        TeaHouses.answered();
        assertTrue(shops(activity).isEmpty());

        Activity again = open(CrpxHomeActivity.class, new Intent());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(again::isFinishing);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getAction());
    }
}
