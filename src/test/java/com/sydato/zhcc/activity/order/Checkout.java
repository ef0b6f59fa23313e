package com.sydato.zhcc.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydato.zhcc.R;
import com.sydato.zhcc.Sessions;
import com.sydato.zhcc.TestZhccApplication;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.order.confirm.ConfirmOrderActivity;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.model.AddressList;
import com.sydato.zhcc.network.apiv2.request.BuyInAdvanceInfos;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Checkout as a signed-in user reaches it, and what tests of checkout and payment read. */
public final class Checkout {
    private Checkout() {
    }

    public static AddressList.Address address(String id, String name, String mobile) {
        AddressList.Address address = new AddressList.Address();
        address.setId(id);
        address.setName(name);
        address.setMobile(mobile);
        address.setStreet("茶园路1号");
        address.setAreaId(510104);
        address.setIsDefault(1);
        return address;
    }

    /** Signs in with a default address and opens checkout of a product as its detail page does. */
    public static ConfirmOrderActivity open(int type, String product, String shop, int count) {
        Sessions.login();
        Accounts.setDefaultAddress(address("A1", "茶友", Sessions.MOBILE));
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmOrderActivity.start(detail, new BuyInAdvanceInfos(type, product, shop, count, false));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        Waits.until(() -> total(activity).length() > 0);
        return activity;
    }

    public static String total(Activity activity) {
        return ((TextView) activity.findViewById(R.id.total_price)).getText().toString();
    }

    /** Waits for a dialog of this type to show. */
    public static <T extends Dialog> T dialog(Class<T> type) {
        Waits.until(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** The newest order the signed-in seeded user (sysNo 1) made on the stand-in. */
    public static JsonObject lastOrder() {
        List<JsonObject> orders = TestZhccApplication.server.orders.orders.get("1");
        return orders == null ? null : orders.get(orders.size() - 1);
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
