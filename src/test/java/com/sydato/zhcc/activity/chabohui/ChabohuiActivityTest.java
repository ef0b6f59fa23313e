/*
 * Checks the expo screen reached from the home ads. A recursive search finds the view tagged with
 * the advertisement of a given name; a tap on it must start ChabohuiActivity, which is then built
 * from the captured intent. The expo shows its shop list and a header image from the first ad of
 * group 555, and a shop opens its item list with the shop passed along. A second build, after the
 * ad endpoint is rerouted, checks that a group without an ad list leaves the header empty. The
 * start popup's copy of the ad must lead to the same screen.
 */
package com.sydato.zhcc.activity.chabohui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonParser;
import com.sydato.zhcc.R;
import com.sydato.zhcc.Screens;
import com.sydato.zhcc.TestZhccApplication;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.item.list.ItemsActivity;
import com.sydato.zhcc.core.Preferences;
import com.sydato.zhcc.model.AdvertisementGroup;
import com.sydato.zhcc.model.Exhibitionshop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChabohuiActivityTest {

    /** The first view under root carrying an ad of that name. */
    static View ad(View root, String name) {
        // The match is on the view's tag, which must be an AdvertisementGroup.Advertisement with
        // that exact name. The search is depth-first and the first match wins.
        if (root.getTag() instanceof AdvertisementGroup.Advertisement
                && name.equals(((AdvertisementGroup.Advertisement) root.getTag()).getName())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = ad(((ViewGroup) root).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theHomeAdOpensTheExpoWithItsAdAndShops() throws Exception {
        Activity home = Screens.launch();
        // A one-slot array lets the lambda hand out the view it found, since captured locals must
        // be effectively final.
        View[] expoAd = new View[1];
        Waits.until(() -> (expoAd[0] = ad(home.getWindow().getDecorView(), "茶博汇")) != null);
        // what the launch itself started (the app's intro on a first start) is not the ad's
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        expoAd[0].performClick();
        // The queue was drained above, so the next intent is the ad's.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ChabohuiActivity.class.getName(), intent.getComponent().getClassName());

        ChabohuiActivity expo = Robolectric.buildActivity(ChabohuiActivity.class, intent).setup().get();
        // the shops, and the header with the first ad of group 555, which come by separate requests
        SimpleDraweeView header = expo.findViewById(R.id.cbh_ads);
        Waits.until(() -> Screens.text(expo).contains("武夷岩茶专营店")
                && String.valueOf(header.getController()).contains("uri=https://img.shop.example/p/ad5551.jpg"));

        // the shops of the expo, with their brands; a shop opens its items
        RecyclerView shops = expo.findViewById(R.id.content);
        // The count is one header position plus three shops, so shops start at adapter position 1.
        assertEquals(1 + 3, shops.getAdapter().getItemCount());
        View first = shops.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("武夷星", ((TextView) first.findViewById(R.id.cbh_summary)).getText().toString());
        first.performClick();
        Intent items = shadowOf(expo).getNextStartedActivity();
        assertEquals(ItemsActivity.class.getName(), items.getComponent().getClassName());
        // The shop travels as a Parcelable under extra_exhibition_shop, and its shop number must
        // be 22.
        assertEquals("22", items.<Exhibitionshop>getParcelableExtra("extra_exhibition_shop").getShopSysNo());

        // a group that comes without its list of ads is kept, and the header stays empty
        TestZhccApplication.server.route("/product/getAdvertisement",
                call -> JsonParser.parseString("[{\"adSetting\":{\"adGroupCode\":\"555\"}}]"));
        // The route above makes /product/getAdvertisement answer with one group, code 555, that
        // has an adSetting but no ad list. A fresh screen built from the same intent fetches that
        // answer.
        ChabohuiActivity again = Robolectric.buildActivity(ChabohuiActivity.class, intent).setup().get();
        // The screen caches its ads in Preferences under its class name plus ".ADS". The wait ends
        // once that cache no longer mentions ad5551, so the new answer has replaced the old.
        Waits.until(() -> !Preferences.getString(again, ChabohuiActivity.class.getName() + ".ADS").contains("ad5551"));
        // A null controller means no image was ever set on the header.
        assertNull(((SimpleDraweeView) again.findViewById(R.id.cbh_ads)).getController());
    }

    @Test
    public void theStartPopupsExpoAdOpensTheExpo() throws Exception {
        Activity home = Screens.launch();
        View[] expoAd = new View[1];
        // The popup is polled until it appears, and the ad is then searched for within its content
        // view.
        Waits.until(() -> Screens.popup() != null
                && (expoAd[0] = ad(Screens.popup().getContentView(), "茶博汇")) != null);
        // Launch-time intents are drained as in the first test, so the next intent is the popup
        // ad's.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        expoAd[0].performClick();
        assertEquals(ChabohuiActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
