/*
 * Tests the tea house detail screen. detail() opens it with the store number as a String extra
 * "sysNo" and waits for the shop name, which marks the shop load as done; comments() reads the
 * comment texts from the list adapter. The tests cover the header content, the four best sellers
 * and paging through all twelve comments, and header taps to a product, the map, the call, the QR
 * code and the toolbar targets. They also cover writing a comment, which needs a login and
 * non-empty text, and "more products", which opens only after the shop has loaded.
 */
package com.sydato.zhcc.activity.charenpingxing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Screens;
import com.sydato.zhcc.Sessions;
import com.sydato.zhcc.TestZhccApplication;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.MainActivity;
import com.sydato.zhcc.activity.item.detail.ItemDetailActivity;
import com.sydato.zhcc.activity.item.search.SearchActivity;
import com.sydato.zhcc.activity.login.LoginActivity;
import com.sydato.zhcc.model.TeaHouseComment;
import com.sydato.zhcc.model.TeaHouseDetail;
import com.sydato.zhcc.view.TeahouseWriteDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.sydato.zhcc.activity.charenpingxing.TeaHouses.open;
import static com.sydato.zhcc.activity.charenpingxing.TeaHouses.rows;
import static com.sydato.zhcc.activity.charenpingxing.TeaHouses.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeaHouseDetailActivityTest {

    /** The tea house's screen as the item detail's shop row opens it: the store number as a String. */
    static Activity detail(String sysNo) {
        Activity activity = open(TeaHouseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeaHouseDetailActivity.class).putExtra("sysNo", sysNo));
        Waits.until(() -> ((TextView) activity.findViewById(R.id.teahouse_name)).getText().length() > 0);
        return activity;
    }

    private static List<String> comments(Activity activity) {
        return rows((RecyclerView) activity.findViewById(R.id.items), (TeaHouseComment c) -> c.getContent());
    }

    @Test
    public void showsTheShopItsFourBestSellersAndEveryPageOfComments() {
        Activity activity = detail("301");
        String text = Screens.text(activity);
        assertTrue(text, text.contains("湖畔茶馆") && text.contains("龙井、碧螺春、紫砂茶器"));
        // The four best-seller slots are filled in order from the shop's data, so joining them
        // checks order and content in one assertion.
        assertEquals("明前西湖龙井 特级 正山小种 红茶 安溪铁观音 清香型 洞庭碧螺春 一级", String.join(" ",
                ((TextView) activity.findViewById(R.id.teahouse_produc_name1)).getText(),
                ((TextView) activity.findViewById(R.id.teahouse_produc_name2)).getText(),
                ((TextView) activity.findViewById(R.id.teahouse_produc_name3)).getText(),
                ((TextView) activity.findViewById(R.id.teahouse_produc_name4)).getText()));

        // The first page of comments holds ten entries.
        Waits.until(() -> comments(activity).size() == 10);
        assertEquals("环境清幽，龙井鲜爽。", comments(activity).get(0));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.items);
        // TeaHouses.scroll always returns false, so each poll scrolls 300 pixels more until the
        // second page brings the total to twelve; row 11 is its last.
        Waits.until(() -> comments(activity).size() == 12 || TeaHouses.scroll(list));
        assertEquals("第一次来，印象不错。", comments(activity).get(11));
    }

    @Test
    public void headerTapsOpenTheProductAddressCallQrCodeAndToolbarTargets() throws Exception {
        Activity activity = detail("301");
        // The second best-seller slot is product 1009, the same product that row 1 of the
        // sales-sorted product list opens.
        activity.findViewById(R.id.teahouse_produc2).performClick();
        assertEquals("1009", started(ItemDetailActivity.class).getStringExtra("extra_sys_no"));
        activity.findViewById(R.id.teahouse_address_content).performClick();
        // The address tap hands the whole loaded shop to LocationActivity as a Serializable, not
        // just its number.
        TeaHouseDetail shop = (TeaHouseDetail) started(LocationActivity.class).getSerializableExtra("detail");
        assertEquals("杭州市西湖区北山街88号", shop.getStreetAddress());

        TeaHouses.callAndQrCode(activity);

        TextView expand = (TextView) activity.findViewById(R.id.teahouse_detail_webview_control);
        // The control toggles the description, and after one tap its label offers to collapse it.
        expand.performClick();
        assertEquals("收起详情", expand.getText().toString());
        activity.findViewById(R.id.search_bar).performClick();
        started(SearchActivity.class);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_goto_categories));
        started(MainActivity.class);
    }

    @Test
    public void aCommentNeedsALoginAndTextThenShowsFirst() {
        // Shop 302 starts with one comment, so a successful post brings its list to two.
        Activity activity = detail("302");
        activity.findViewById(R.id.teahouse_write).performClick();
        started(LoginActivity.class);

        Sessions.login();
        activity.findViewById(R.id.teahouse_write).performClick();
        TeahouseWriteDialog dialog = (TeahouseWriteDialog) ShadowDialog.getLatestDialog();
        // Committing empty text only shows a toast; the dialog stays open for input.
        dialog.findViewById(R.id.teahouse_write_commit).performClick();
        Waits.until(() -> "请输入点评内容".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        ((TextView) dialog.findViewById(R.id.teahouse_write_txt)).setText("茶席布置很用心");
        dialog.findViewById(R.id.teahouse_write_commit).performClick();
        Waits.until(() -> comments(activity).size() == 2);
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.teahouse_comment_success), ShadowToast.getTextOfLatestToast());
        assertEquals("茶席布置很用心", comments(activity).get(0));
        // The new comment is listed first, under the account name of the session from
        // Sessions.login.
        assertEquals("chayou", rows((RecyclerView) activity.findViewById(R.id.items), (TeaHouseComment c) -> c.getAccount()).get(0));
    }

    @Test
    public void moreProductsOpenOnlyOnceTheShopHasLoaded() {
        Activity activity;
        // the stand-in answers nothing while this holds it
        synchronized (TestZhccApplication.server) {
            // sysNo goes in as a long here, unlike the String in detail(), and the screen still
            // loads shop 301 once the server answers.
            activity = open(TeaHouseDetailActivity.class, new Intent().putExtra("sysNo", 301L));
            activity.findViewById(R.id.teahouse_produc_more).performClick();
            // Until the shop has loaded, "more" starts nothing; the products screen is handed the
            // loaded shop as its "detail" extra, as checked below.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        // Leaving the synchronized block lets the server answer, and the name appearing marks the
        // load as done.
        Waits.until(() -> ((TextView) activity.findViewById(R.id.teahouse_name)).getText().length() > 0);
        activity.findViewById(R.id.teahouse_produc_more).performClick();
        TeaHouseDetail shop = (TeaHouseDetail) started(ProductsListActivity.class).getSerializableExtra("detail");
        assertEquals("湖畔茶馆", shop.getShopName());
    }
}
