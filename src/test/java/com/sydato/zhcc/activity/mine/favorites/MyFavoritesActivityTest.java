/*
 * A test of the favourites list: twelve favourites are added through the API, then the screen is
 * checked for a first page of ten, loading of the rest on scroll, a tap opening the item and a
 * long press removing it. The call() helper turns a callback request into a blocking call by
 * waiting on a holder, and the final server query confirms the removal.
 */
package com.sydato.zhcc.activity.mine.favorites;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Sessions;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.item.detail.ItemDetailActivity;
import com.sydato.zhcc.adapter.BaseRecyclerAdapter;
import com.sydato.zhcc.model.Favorites;
import com.sydato.zhcc.model.Paging;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.FavoritesApi;
import com.sydato.zhcc.network.apiv2.request.GetFavoritesReq;
import com.sydato.zhcc.network.apiv2.request.UpdateFavoritesReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Needs the favourites endpoints of the stand-in (Favorites, of the item detail's area). */
@RunWith(RobolectricTestRunner.class)
public class MyFavoritesActivityTest {

    /**
     * The request writes into the holder from both its success and error callbacks, so the
     * returned object may be a result or an error; callers cast it to what they expect.
     */
    private static Object call(Consumer<AtomicReference<Object>> request) {
        AtomicReference<Object> answer = new AtomicReference<>();
        request.accept(answer);
        Waits.until(() -> answer.get() != null);
        return answer.get();
    }

    /** The products 1001 to 1012 kept as favourites, the way the item detail keeps them. */
    private static void favourTwelve() {
        // Product numbers 1001 to 1012, sent one at a time, each awaited before the next.
        for (int id = 1001; id <= 1012; id++) {
            String sysNo = String.valueOf(id);
            call(answer -> Api.get(FavoritesApi.class)
                    .updateFavorites(new UpdateFavoritesReq(sysNo, true), answer::set, answer::set));
        }
    }

    /**
     * Counts data items through the adapter's getItemSize, which is a different count from
     * getItemCount used in the first wait.
     */
    private static int size(RecyclerView list) {
        return ((BaseRecyclerAdapter<?>) list.getAdapter()).getItemSize();
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void favouritesArePagedTapOpensTheItemAndLongPressRemoves() {
        Sessions.login();
        favourTwelve();
        MyFavoritesActivity activity = Robolectric.buildActivity(MyFavoritesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        Waits.until(() -> list.getAdapter().getItemCount() > 1);
        // The first page holds ten of the twelve favourites.
        assertEquals(10, size(list));
        // Each poll either sees twelve items or scrolls the list 200 px further down, until the
        // remaining two appear.
        Waits.until(() -> size(list) == 12
                || scrolled(list));

        // Row 0 must be laid out again, because findViewHolderForAdapterPosition returns null for
        // rows without a view.
        list.scrollToPosition(0);
        Waits.until(() -> list.findViewHolderForAdapterPosition(0) != null);
        String first = name(list, 0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent item = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), item.getComponent().getClassName());
        // The tapped row's product number is kept so the server list can be checked for its
        // removal.
        String sysNo = item.getStringExtra("extra_sys_no");

        // A long press opens a list dialog whose first entry, "取消收藏", removes the favourite.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("取消收藏", menu.getAdapter().getItem(0));
        menu.performItemClick(null, 0, 0);
        // The removal shows as a different name in the top row.
        Waits.until(() -> !name(list, 0).equals(first));

        @SuppressWarnings("unchecked")
        List<Favorites> kept = (List<Favorites>) call(answer -> Api.get(FavoritesApi.class)
                .getFavorites(new GetFavoritesReq(new Paging(20)), answer::set, answer::set));
        // A page size of 20 covers every favourite, so 12 − 1 = 11 must remain and none may have
        // the removed product number.
        assertEquals(11, kept.size());
        for (Favorites favourite : kept) {
            assertNotEquals(sysNo, String.valueOf(favourite.getProductSysNo()));
        }
    }

    /**
     * Always returns false; it is used only for the scroll it performs inside the wait.
     */
    private static boolean scrolled(RecyclerView list) {
        list.scrollBy(0, 200);
        return false;
    }
}
