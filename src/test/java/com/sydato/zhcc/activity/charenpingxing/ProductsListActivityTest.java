/*
 * Tests the product list of tea house 301, reached through the "more" entry of its detail screen.
 * products() opens the detail, taps "more", opens the started list and waits for all seven
 * products; sortBy() taps a sort option and waits for the expected first name. One test checks the
 * grid layout, the default order, price sorting both ways, sales sorting and opening a product.
 * The other checks the shop header's call and QR code and each toolbar menu target.
 */
package com.sydato.zhcc.activity.charenpingxing;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.MainActivity;
import com.sydato.zhcc.activity.common.DevelopingActivity;
import com.sydato.zhcc.activity.item.detail.ItemDetailActivity;
import com.sydato.zhcc.activity.item.search.SearchActivity;
import com.sydato.zhcc.activity.login.LoginActivity;
import com.sydato.zhcc.model.ShopProdsPaged;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.List;

import static com.sydato.zhcc.activity.charenpingxing.TeaHouses.open;
import static com.sydato.zhcc.activity.charenpingxing.TeaHouses.rows;
import static com.sydato.zhcc.activity.charenpingxing.TeaHouses.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProductsListActivityTest {

    /** The products of the West Lake tea house, through its detail's "more". */
    private static Activity products() {
        Activity detail = TeaHouseDetailActivityTest.detail("301");
        detail.findViewById(R.id.teahouse_produc_more).performClick();
        Activity activity = open(ProductsListActivity.class, started(ProductsListActivity.class));
        // Seven is the product count of shop 301 here; waiting for that exact count keeps a partly
        // filled list from passing.
        Waits.until(() -> names(activity).size() == 7);
        return activity;
    }

    private static List<String> names(Activity activity) {
        return rows((RecyclerView) activity.findViewById(R.id.items), (ShopProdsPaged p) -> p.getProductname());
    }

    /** Picks a sort and waits for its first product. */
    private static void sortBy(Activity activity, int option, String first) {
        activity.findViewById(option).performClick();
        // Checking both count and first name waits out the reload a sort triggers, while the list
        // may briefly be empty or still in its old order.
        Waits.until(() -> names(activity).size() == 7 && names(activity).get(0).equals(first));
    }

    @Test
    public void theTeaHousesProductsShowInAGridSortAndOpen() {
        Activity activity = products();
        assertTrue(((RecyclerView) activity.findViewById(R.id.items)).getLayoutManager() instanceof GridLayoutManager);
        assertEquals(Arrays.asList("明前西湖龙井 特级", "洞庭碧螺春 一级", "黄山毛峰 特级", "安溪铁观音 清香型",
                "正山小种 红茶", "宜兴紫砂壶 西施", "白瓷盖碗 三才碗"), names(activity));
        // The first price tap puts the cheapest product first; tapping the same option again
        // reverses the order, so the teapot leads.
        sortBy(activity, R.id.by_price_container, "白瓷盖碗 三才碗");
        sortBy(activity, R.id.by_price_container, "宜兴紫砂壶 西施");
        sortBy(activity, R.id.by_sale_count_container, "明前西湖龙井 特级");
        assertEquals("正山小种 红茶", names(activity).get(1));

        TeaHouses.row((RecyclerView) activity.findViewById(R.id.items), 1).performClick();
        // Row 1 of the sales order holds product 1009, handed to the item detail as a String
        // extra.
        assertEquals("1009", started(ItemDetailActivity.class).getStringExtra("extra_sys_no"));
    }

    @Test
    public void shopHeaderCallsAndShowsTheTeaHousesQrCodeAndTheMenuOpensItsScreens() throws Exception {
        Activity activity = products();
        assertEquals("湖畔茶馆", ((TextView) activity.findViewById(R.id.shop_name)).getText().toString());
        TeaHouses.callAndQrCode(activity);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.messages));
        assertEquals(activity.getString(R.string.messages), started(DevelopingActivity.class).getStringExtra("title"));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.my_favor));
        // Favourites need a session, and none is set in this test, so the tap starts
        // LoginActivity.
        started(LoginActivity.class);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.search));
        started(SearchActivity.class);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.home));
        started(MainActivity.class);
    }
}
