/*
 * Robolectric tests of the product list screen against the test server held by
 * TestZhccApplication. The screen is opened from a plain host activity through
 * ItemsActivity.start, so the intent under test is the one start builds. The tests then scroll,
 * sort, filter, switch layout and refresh, and read the list back as product names from its
 * adapter. The helpers from Taps click by text, drain started intents in order, and fire the swipe
 * layout's refresh listener. Two tests check a parcelled filter group and default search params
 * without any screen.
 */
package com.sydato.zhcc.activity.item.list;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydato.zhcc.R;
import com.sydato.zhcc.Screens;
import com.sydato.zhcc.TestZhccApplication;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.adapter.ItemsAdapter;
import com.sydato.zhcc.model.Exhibitionshop;
import com.sydato.zhcc.network.apiv2.request.GetSearchProductParams;
import com.sydato.zhcc.view.ManagedRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.sydato.zhcc.activity.home.Taps.click;
import static com.sydato.zhcc.activity.home.Taps.find;
import static com.sydato.zhcc.activity.home.Taps.pull;
import static com.sydato.zhcc.activity.home.Taps.scroll;
import static com.sydato.zhcc.activity.home.Taps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ItemsActivityTest {

    /** The item list as ItemsActivity.start opens it from another screen. */
    private static Activity open(java.util.function.Consumer<Activity> start) {
        // A bare Activity gives start a real context, and its shadow holds the intent start fires.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ItemsActivity.class, intent).setup().get();
    }

    /** The names of the products the list holds, in order. */
    private static List<String> items(Activity activity) {
        // Names come from the adapter's data, so rows not laid out are included.
        ItemsAdapter adapter = (ItemsAdapter) ((RecyclerView) activity.findViewById(R.id.items)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemSize(); i++) {
            names.add(adapter.getItem(i).getName());
        }
        return names;
    }

    @Test
    public void searchResultsPageSortFilterSwitchToAGridAndOpenTheItem() throws Exception {
        Activity activity = open(host -> ItemsActivity.start(host, GetSearchProductParams.newNormalProductParams("茶")));
        ManagedRecyclerView list = (ManagedRecyclerView) activity.findViewById(R.id.items);
        // every normal, value-consume and e-card product on shelf: 16, in pages of 10
        Waits.until(() -> items(activity).size() == 16 || scroll(list));
        Waits.until(() -> find(list, activity.getString(R.string.no_more)) != null || scroll(list));
        activity.findViewById(R.id.scroll_to_top).performClick();
        // Moving the main looper's clock 2 seconds lets the scroll to top finish. At the top,
        // canScrollVertically(-1) is false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(list.canScrollVertically(-1));

        // price: low to high, then high to low
        activity.findViewById(R.id.by_price_container).performClick();
        Waits.until(() -> !items(activity).isEmpty() && "超值口粮 正山小种 200g".equals(items(activity).get(0)));
        activity.findViewById(R.id.by_price_container).performClick();
        Waits.until(() -> !items(activity).isEmpty() && "宜兴紫砂壶 西施".equals(items(activity).get(0)));

        activity.findViewById(R.id.filter_container).performClick();
        View sifter = activity.findViewById(R.id.sifter);
        // click climbs from the brand label to its nearest clickable ancestor.
        click(sifter, "大益");
        sifter.findViewById(R.id.ok).performClick();
        // Comparing the list's string form checks both the members and their order.
        Waits.until(() -> items(activity).toString().equals("[大益7542 生普饼, 大益7572 熟普饼, 超值口粮 熟普散茶 500g]"));

        activity.findViewById(R.id.switch_view).performClick();
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        Waits.until(() -> list.findViewHolderForAdapterPosition(1) != null);
        // This empties the queue so that get(0) below comes from the grid tap.
        started(activity);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("1008", started(activity).get(0).getStringExtra("extra_sys_no"));

        // back to a list and to a grid again: still one load-more footer
        activity.findViewById(R.id.switch_view).performClick();
        activity.findViewById(R.id.switch_view).performClick();
        // After two more switches, the adapter must still hold exactly one footer.
        assertEquals(1, ((ItemsAdapter) list.getAdapter()).getFooterViewCount());

        // a reset drops the brand, and the whole result comes back
        activity.findViewById(R.id.filter_container).performClick();
        sifter.findViewById(R.id.reset).performClick();
        sifter.findViewById(R.id.ok).performClick();
        // The reset result shows 10 items, the first page of 16, sorted with the same first item
        // as before.
        Waits.until(() -> items(activity).size() == 10 && "宜兴紫砂壶 西施".equals(items(activity).get(0)));

        // a failed refresh has started paging over, so the old rows go rather than get page one
        // again below them
        TestZhccApplication.server.route("/product/getSearchProduct", call -> {
            throw new ApiServer.Failure(500, "服务器忙");
        });
        // The refresh listener is called directly, since the swipe animation that would call it
        // does not run.
        pull((SwipeRefreshLayout) activity.findViewById(R.id.swipe_layout));
        Waits.until(() -> items(activity).isEmpty());
    }

    @Test
    public void filterGroupGoesThroughAParcelWithItsValues() {
        SifterGroup brands = new SifterGroup("brandList", "品牌");
        // The value is built with its group and records its place in that group, 0 for the first
        // added.
        brands.addValue(new SifterValue("45", "武夷星", brands));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(brands, 0);
        parcel.setDataPosition(0);
        SifterGroup copy = parcel.readParcelable(SifterGroup.class.getClassLoader());
        parcel.recycle();
        assertTrue(copy.isBrand());
        assertEquals("武夷星", copy.getValues().get(0).getName());
        assertEquals(0, copy.getValues().get(0).getIndexInGroup());
    }

    @Test
    public void shopModeShowsTheStoreFromTheStandInAndCallsItsSellerAfterAConfirm() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Only the shop id and a name are given. The waits below expect the server's store name
        // and its two products.
        Exhibitionshop shop = new Gson().fromJson("{\"shopSysNo\":\"22\",\"shopName\":\"岩茶店\"}", Exhibitionshop.class);
        Activity activity = open(host -> ItemsActivity.start(host, shop));
        TextView name = (TextView) activity.findViewById(R.id.shop_name);
        Waits.until(() -> "武夷岩茶专营店".contentEquals(name.getText()) && items(activity).size() == 2);
        assertTrue(((TextView) activity.findViewById(R.id.shop_brand_list)).getText().toString().contains("武夷星"));
        // Shop mode hides the filter.
        assertEquals(View.GONE, activity.findViewById(R.id.filter_container).getVisibility());

        started(activity);
        activity.findViewById(R.id.contact_seller).performClick();
        // Nothing starts until the dialog's positive button confirms.
        assertTrue(started(activity).isEmpty());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(() -> true);
        Intent call = started(activity).get(0);
        // The call uses the seller number from the server's shop, which is why CALL_PHONE was
        // granted first.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-880022", call.getDataString());
    }

    @Test
    public void unsetPointBoundsStayUnset() {
        GetSearchProductParams params = GetSearchProductParams.newNormalProductParams("龙井");
        // Bounds that were never set stay null rather than 0, while the product type list is
        // filled in.
        assertNull(params.getPointsStart());
        assertNull(params.getPointsEnd());
        assertFalse(params.getProductTypeList().isEmpty());
    }
}
