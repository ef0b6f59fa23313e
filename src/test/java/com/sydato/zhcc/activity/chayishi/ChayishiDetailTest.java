/*
 * Tests the tea master detail screen, which is opened with a list row that row() builds from JSON
 * holding only sysno, name and price. The first test follows the detail to its basic info, its
 * full comment list and its booking. The second shows that a failed fetch for an unknown master
 * keeps the row's summary, toasts the reason and shows zero comments. Each linked screen is built
 * from the intent the detail started, read through shadowOf(detail).
 */
package com.sydato.zhcc.activity.chayishi;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydato.zhcc.R;
import com.sydato.zhcc.Screens;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.login.LoginActivity;
import com.sydato.zhcc.model.Chayishi;
import com.sydato.zhcc.model.ChayishiComment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChayishiDetailTest {

    /** A row of the list, as the list hands it to the detail. */
    static Chayishi row(String sysno, String name) {
        // Gson fills only the three given fields and leaves the rest at their defaults, so
        // anything else the detail shows must come from its own fetch.
        return new Gson().fromJson("{\"sysno\":\"" + sysno + "\",\"username\":\"" + name + "\",\"price\":120}", Chayishi.class);
    }

    @Test
    public void theDetailLeadsToTheBasicInfoTheCommentsAndTheBooking() {
        ChayishiDetailActivity detail = Robolectric.buildActivity(ChayishiDetailActivity.class,
                ChayishiDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), row("301", "李清扬"))).setup().get();
        TextView commentsTitle = detail.findViewById(R.id.comments_title);
        // The count in the title comes from the fetch; master 301 has thirteen comments here.
        Waits.until(() -> commentsTitle.getText().toString().equals("评价（13）"));
        assertTrue(Screens.text(detail).contains("成都市锦江区春熙路"));
        // a preview of four of the comments, the newest first
        LinearLayout comments = detail.findViewById(R.id.comments);
        // The detail shows four comments as a preview, the newest one first.
        assertEquals(4, comments.getChildCount());
        assertEquals("第一次体验，印象很好", ((TextView) comments.getChildAt(0).findViewById(R.id.comment)).getText().toString());

        detail.findViewById(R.id.header_layout).performClick();
        Intent basicInfo = shadowOf(detail).getNextStartedActivity();
        ChayishiBasicInfoActivity info = Robolectric.buildActivity(ChayishiBasicInfoActivity.class, basicInfo).setup().get();
        // The identity number is shown masked except for its last four digits.
        assertEquals("**************1230", ((TextView) info.findViewById(R.id.identity_number)).getText().toString());
        assertEquals("已认证", ((TextView) info.findViewById(R.id.identity_status)).getText().toString());
        assertEquals("未认证", ((TextView) info.findViewById(R.id.cert_status)).getText().toString());
        assertEquals("86", ((TextView) info.findViewById(R.id.service_count)).getText().toString());

        commentsTitle.performClick();
        ChayishiCommentActivity all = Robolectric.buildActivity(ChayishiCommentActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView list = all.findViewById(R.id.list_view);
        // two pages (ten, then three) as the list reaches its end
        Waits.until(() -> list.getAdapter().getCount() == 13 + 1);
        assertEquals("准时到场，茶泡得很好", ((ChayishiComment) all.getListAdapter().getItem(12)).getContent());

        detail.findViewById(R.id.make_order).performClick();
        // Booking without a session starts login.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedFetchKeepsTheSummaryAndSaysWhy() {
        ChayishiDetailActivity detail = Robolectric.buildActivity(ChayishiDetailActivity.class,
                ChayishiDetailActivity.buildIntent(RuntimeEnvironment.getApplication(), row("399", "周末"))).setup().get();
        // The failure shows only as a toast, so the test waits for any toast and then checks its
        // text.
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("茶艺师不存在", ShadowToast.getTextOfLatestToast());
        // The summary is built from the row's name, so it survives the failed fetch.
        assertTrue(Screens.text(detail).contains("周末的资料"));
        assertEquals("评价（0）", ((TextView) detail.findViewById(R.id.comments_title)).getText().toString());
    }
}
