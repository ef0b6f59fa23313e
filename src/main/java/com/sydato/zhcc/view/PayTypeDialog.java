/*
 * Shows a bottom sheet where the user picks how to pay one order, and routes each option click
 * through onTypeSelected to a handler for that method. The WeChat and Alipay handlers fetch
 * payment data from PayApi behind a shared loading dialog, open OrderConfirmActivity with it,
 * dismiss the sheet and report onDone(true); on a network error they only hide the loading dialog
 * and toast. The bank option opens its next screen without a request. The source fixed at
 * construction goes into every request and intent, and also changes the bank option's label and
 * route.
 */
package com.sydato.zhcc.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.IBaseView;
import com.sydato.zhcc.activity.order.pay.OrderConfirmActivity;
import com.sydato.zhcc.h5.H5;
import com.sydato.zhcc.h5.PayWeb;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.PayApi;
import com.sydato.zhcc.network.apiv2.request.AlipayReq;
import com.sydato.zhcc.network.apiv2.request.WeiXinPayReq;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.util.ViewUtils;

public class PayTypeDialog extends BottomFullWidthDialog {

    /**
     * Passed unchanged into every payment request and every screen this sheet opens.
     */
    private final String orderId;
    /**
     * Created on the first showLoadingDialog call and reused for later requests from the same
     * sheet.
     */
    private Dialog loadingDialog;
    /**
     * Optional, so every call site checks it for null before reporting.
     */
    private OnPayDoneListener onPayDoneListener;
    public static final int TYPE_ALIPAY = 1;
    public static final int TYPE_WECHAT_PAY = 2;
    public static final int TYPE_BANK_PAY = 3;

    /**
     * The SOURCE_ values say which ordering flow the order came from; the chosen one is sent in
     * both payment requests and passed to OrderConfirmActivity.
     */
    public static final int SOURCE_MALL = 10;
    public static final int SOURCE_HOMETOWN = 20;
    public static final int SOURCE_CRPX = 30;
    public static final int SOURCE_CHAYISHI = 40;

    /**
     * Overwritten by the constructor, so SOURCE_MALL only holds until construction finishes.
     */
    private int source = SOURCE_MALL;


    /**
     * Each factory differs only in the source it fixes for the dialog's whole life.
     */
    public static PayTypeDialog newMallPayDialog(final Context context, final String orderId) {
        return new PayTypeDialog(context, orderId, SOURCE_MALL);
    }

    public static PayTypeDialog newHometownPayDialog(final Context context, final String orderId) {
        return new PayTypeDialog(context, orderId, SOURCE_HOMETOWN);
    }

    public static PayTypeDialog newCrpxPayDialog(final Context context, final String orderId) {
        return new PayTypeDialog(context, orderId, SOURCE_CRPX);
    }

    public static PayTypeDialog newChayishiPayDialog(final Context context, final String orderId) {
        return new PayTypeDialog(context, orderId, SOURCE_CHAYISHI);
    }

    public PayTypeDialog(Context context, final String orderId, int source) {
        this(context, 0.0f, orderId, source);
    }

    private PayTypeDialog(Context context, float heightPercentage, String orderId, int source) {
        super(context, heightPercentage);
        this.orderId = orderId;
        this.source = source;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_type);
        // The sheet ignores back presses and outside touches, so the close button is the only way
        // to leave without picking a method.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.close).setOnClickListener(v -> {
            // Ask the user to confirm before giving up the payment
            dismiss();
            // The sheet is dismissed before the prompt appears, so only the prompt is on screen;
            // the positive button re-shows this same sheet instance.
            Dialog confirmDialog = new AlertDialog.Builder(getContext())
                    .setNegativeButton("确认离开", (dialogInterface, i) -> {
                        // Leaving from this prompt is the only path that reports onDone(false).
                        if (onPayDoneListener != null) {
                            onPayDoneListener.onDone(false);
                        }
                    })
                    .setPositiveButton("继续支付", (dialogInterface, i) -> show())
                    .setTitle("确认放弃付款？")
                    .setMessage("订单会保留一段时间，请尽快支付")
                    .setCancelable(false)
                    .create();
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();
        });
        findViewById(R.id.alipay).setOnClickListener(v -> onTypeSelected(TYPE_ALIPAY));
        findViewById(R.id.wechat_pay).setOnClickListener(v -> onTypeSelected(TYPE_WECHAT_PAY));
        findViewById(R.id.bank_pay_container).setOnClickListener(v -> onTypeSelected(TYPE_BANK_PAY));
        // Only the hometown source relabels the bank option, matching bankPay, which also routes
        // that source differently.
        if (source == SOURCE_HOMETOWN) {
            ((TextView) findViewById(R.id.bank_pay)).setText(R.string.bank_pay);
        }
    }

    @SuppressLint("SwitchIntDef")
    protected void onTypeSelected(@Type int type) {
        // There is no default branch, so any value outside the three TYPE_ constants does nothing.
        switch (type) {
            case TYPE_ALIPAY:
                aliPay(orderId);
                break;
            case TYPE_WECHAT_PAY:
                weChatPay(orderId);
                break;
            case TYPE_BANK_PAY:
                bankPay(orderId);
                break;
        }
    }

    @IntDef({TYPE_ALIPAY, TYPE_WECHAT_PAY, TYPE_BANK_PAY})
    @interface Type {
    }

    private void weChatPay(final String orderId) {
        // Both the success and error callbacks below hide this loading dialog, so it never stays
        // up after the request ends.
        showLoadingDialog();
        Api.get(PayApi.class)
                .weiXinPay(new WeiXinPayReq(orderId, source), data -> {
                            //微信支付这里
                            // The next screen is started before the sheet is dismissed.
                            // onDone(true) only means the WeChat order data arrived and the
                            // confirm screen was opened, not that payment completed.
                            getContext().startActivity(OrderConfirmActivity.buildIntent(getContext(), orderId, data, source));
                            hideLoadingDialog();
                            dismiss();
                            if (onPayDoneListener != null) {
                                onPayDoneListener.onDone(true);
                            }
                        },
                        error -> {
                            // On error the sheet stays open and the listener is not called, so the
                            // user can retry or choose another method.
                            hideLoadingDialog();
                            Toasts.showNetworkError(getContext(), error);
                        });
    }


    private void aliPay(final String orderId) {
        showLoadingDialog();
        // The request carries a fixed URL argument plus the source; success follows the same order
        // of steps as weChatPay.
        Api.get(PayApi.class)
                .aliPay(new AlipayReq(orderId, "http://www.baidu.com", source),
                        data -> {
                            //支付宝支付这里
                            // Same flow as weChatPay, except only the Alipay URL from the response
                            // is passed on.
                            getContext().startActivity(OrderConfirmActivity.buildIntent(getContext(), orderId, data.getAliPayUrl(), source));
                            hideLoadingDialog();
                            dismiss();
                            if (onPayDoneListener != null) {
                                onPayDoneListener.onDone(true);
                            }
                        }, error -> {
                            // As in weChatPay, a failed request leaves the sheet open and reports
                            // nothing.
                            hideLoadingDialog();
                            Toasts.showNetworkError(getContext(), error);
                        });
    }

    private void bankPay(final String orderId) {
        // No request or loading dialog is involved: hometown orders go to the bank confirmation
        // intent, others to a bank selection web page.
        if (source == SOURCE_HOMETOWN) {
            getContext().startActivity(OrderConfirmActivity.buildBankIntent(getContext(), orderId, source));
        } else {
            // The dialog's context may be a ContextThemeWrapper around the Activity; unwrapping
            // one level lets the IBaseView check see that Activity.
            Context context = getContext();
            if (context instanceof ContextThemeWrapper) {
                context = ((ContextThemeWrapper) context).getBaseContext();
            }
            // If the unwrapped context is not an IBaseView, no page is opened here.
            if (context instanceof IBaseView) {
                H5.show((IBaseView) context, PayWeb.class).bankSelect(orderId);
            }
        }
        dismiss();
        if (onPayDoneListener != null) {
            onPayDoneListener.onDone(true);
        }
    }

    /**
     * Public so callers can reuse the same progress dialog that the payment requests use.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = ViewUtils.newProgressDialog(getContext(), false);
        }
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        // Does nothing if no payment request has been started, because the dialog is only created
        // on first show.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void setOnPayDoneListener(OnPayDoneListener onPayDoneListener) {
        this.onPayDoneListener = onPayDoneListener;
    }

    /**
     * true means a next payment screen was opened, not that money was paid; false means the user
     * confirmed leaving.
     */
    public interface OnPayDoneListener {
        void onDone(boolean success);
    }
}
