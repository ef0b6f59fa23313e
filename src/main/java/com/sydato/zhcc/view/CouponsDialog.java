/*
 * Bottom dialog that lists coupons in one of two modes chosen by the factory method. In get mode,
 * tapping a coupon that has not been received claims it through the coupon API. In consume mode,
 * tapping a coupon hands it to the listener and closes the dialog. Callers set the coupon list and
 * the selected coupon before the dialog is created, since onCreate builds the adapter from them
 * once. Every tap first needs a logged-in account, and a claim shows a shared progress dialog
 * while it runs.
 */
package com.sydato.zhcc.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.adapter.CouponsAdapter;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.model.Coupon;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.CouponApi;
import com.sydato.zhcc.network.apiv2.request.ReceiveCouponReq;
import com.sydato.zhcc.network.exception.NetworkRequestError;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponsDialog extends BottomFullWidthDialog {
    /**
     * The constructor is private, so only the get and consume factories set intent, and they only
     * ever pass one of these two values.
     */
    private static final int INTENT_GET = 0;
    private static final int INTENT_CONSUME = 1;

    private int intent = INTENT_GET;
    private CouponsAdapter adapter;
    /**
     * Holds the Activity given to the factory; the login check in the item click receives this
     * rather than getContext().
     */
    private Context context;
    /**
     * Created lazily by ensureDialog and reused for every later claim.
     */
    private Dialog progressDialog;

    private List<Coupon> coupons = new ArrayList<>();
    private Coupon coupon;

    public interface OnCouponSelectedListener {
        void onCouponSelected(Coupon coupon);
    }

    private OnCouponSelectedListener onCouponSelectedListener;

    private CouponsDialog(Activity context, int intent) {
        super(context, 0.6551724f);
        this.context = context;
        this.intent = intent;
    }

    public void setOnCouponSelectedListener(OnCouponSelectedListener onCouponSelectedListener) {
        this.onCouponSelectedListener = onCouponSelectedListener;
    }

    private void notifyCouponSelected(Coupon coupon) {
        if (onCouponSelectedListener != null) {
            onCouponSelectedListener.onCouponSelected(coupon);
        }
    }

    public static CouponsDialog get(Activity context) {
        return new CouponsDialog(context, INTENT_GET);
    }

    public static CouponsDialog consume(Activity context) {
        return new CouponsDialog(context, INTENT_CONSUME);
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    public void setSelectedCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupons);

        findViewById(R.id.close).setOnClickListener(v -> dismiss());

        TextView title = (TextView) findViewById(R.id.title);
        // adapter scene: 0 = get, 1 = consume, 2 = other
        int scene = 2;
        // Scene stays 2 only when intent matches neither case, which the two factories never
        // produce.
        switch (intent) {
            case INTENT_GET:
                title.setText(R.string.get_coupons);
                scene = 0;
                break;
            case INTENT_CONSUME:
                title.setText(R.string.use_coupon);
                scene = 1;
                break;
        }

        ListView listView = (ListView) findViewById(R.id.list_view);
        adapter = new CouponsAdapter(getContext(), coupons, coupon, false, scene);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // A false result drops the tap before any mode logic runs.
            if (!Accounts.showLoginWhenNotLoggedIn(context)) {
                return;
            }
            // A row that is not a Coupon leaves c null; get mode then does nothing, while consume
            // mode still passes null to the listener and closes.
            Object o = listView.getAdapter().getItem(position);
            Coupon c = null;
            if (o instanceof Coupon) {
                c = (Coupon) o;
            }
            switch (intent) {
                case INTENT_GET:
                    if (c != null) {
                        if (!c.isReceived()) {
                            getCoupon(c);
                        } else {
                            Toasts.show(getContext(), R.string.coupon_got);
                        }
                    }
                    break;
                case INTENT_CONSUME:
                    notifyCouponSelected(c);
                    dismiss();
                    break;
            }
        });

        // Only consume mode shows this option, which reports Coupon.EMPTY to the listener and
        // closes.
        if (scene == 1) {
            View doNotUseCoupon = findViewById(R.id.do_not_use_coupon);
            doNotUseCoupon.setVisibility(View.VISIBLE);
            doNotUseCoupon.setOnClickListener(v -> {
                notifyCouponSelected(Coupon.EMPTY);
                dismiss();
            });
        }
    }

    /**
     * The coupons dialog stays open whether the claim succeeds or fails.
     */
    private void getCoupon(Coupon c) {
        ensureDialog();
        Api.get(CouponApi.class)
                .receiveCoupon(new ReceiveCouponReq(c.getSysNo()),
                        (String response) -> {
                            progressDialog.dismiss();
                            // mark the coupon as received
                            c.setCouponReceiveStatusEnum(Coupon.RECEIVE_STATUS_GOT);
                            // Because c is the object the adapter returned, updating its status
                            // and notifying redraws that row as received without reloading the
                            // list.
                            adapter.notifyDataSetChanged();
                        },
                        (NetworkRequestError error) -> {
                            progressDialog.dismiss();
                            Toasts.showNetworkError(getContext(), error);
                        });
    }

    /**
     * Showing the dialog here, before the request starts, pairs with the dismiss in each request
     * callback.
     */
    private void ensureDialog() {
        if (progressDialog == null) {
            progressDialog = ViewUtils.newProgressDialog(getContext(), false);
        }
        progressDialog.show();
    }
}
