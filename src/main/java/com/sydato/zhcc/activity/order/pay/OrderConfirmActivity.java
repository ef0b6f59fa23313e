/*
 * Shows the outcome of an order payment. Callers launch it with an Intent from one of the static
 * builders, which stores the payment type, order ID, an optional payment payload and a source
 * code. On creation the screen shows a waiting state and hands the Intent to
 * OrderConfirmPresenter, which runs the payment and calls back showSuccess or showFail. The source
 * extra picks the texts and where the buttons lead.
 */
package com.sydato.zhcc.activity.order.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.MainActivity;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.h5.ChayishiWeb;
import com.sydato.zhcc.h5.H5;
import com.sydato.zhcc.h5.MineWeb;
import com.sydato.zhcc.h5.OrderWeb;
import com.sydato.zhcc.model.WeChatOrderPay;
import com.sydato.zhcc.view.PayTypeDialog;

/**
 * Use {@link #buildIntent} to build the Intent
 *
 * @see PayTypeDialog
 */
public class OrderConfirmActivity extends ToolbarActivity implements IOrderConfirmView {
    private TextView leftButton;
    private TextView rightButton;
    private ImageView icon;
    private TextView message;
    private TextView info;
    /**
     * Created in onCreate after the views are bound, and released in onDestroy.
     */
    private OrderConfirmPresenter presenter;

    /***
     * @param context Context
     * @param orderId 订单ID
     * @param order   WeChat 支付信息
     * @return Intent
     */
    public static Intent buildIntent(Context context, String orderId, WeChatOrderPay order, int source) {
        // Checked only when assertions are enabled. The WeChat payload is stored as a Serializable
        // extra, which the presenter casts back.
        assert order != null;
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        intent.putExtra(OrderConfirmPresenter.EXTRA_TYPE, OrderConfirmPresenter.WECHAT);
        intent.putExtra(OrderConfirmPresenter.EXTRA_ORDER_ID, orderId);
        intent.putExtra(OrderConfirmPresenter.EXTRA_ORDER, order);
        intent.putExtra(OrderConfirmPresenter.EXTRA_SOURCE, source);
        return intent;
    }

    /***
     * @param context Context
     * @param orderId 订单ID
     * @param order   String 支付信息
     * @return Intent
     */
    public static Intent buildIntent(Context context, String orderId, String order, int source) {
        assert order != null;
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        // A String payload marks the Alipay path. The presenter reads it with getSerializableExtra
        // and casts it to String.
        intent.putExtra(OrderConfirmPresenter.EXTRA_TYPE, OrderConfirmPresenter.ALI_PAY);
        intent.putExtra(OrderConfirmPresenter.EXTRA_ORDER_ID, orderId);
        intent.putExtra(OrderConfirmPresenter.EXTRA_ORDER, order);
        intent.putExtra(OrderConfirmPresenter.EXTRA_SOURCE, source);
        return intent;
    }
    /**
     * Has no payload or source. The presenter shows success at once, and showSuccess then falls
     * back to the SOURCE_MALL texts.
     */
    public static Intent buildZeroIntent(Context context, String orderId) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        intent.putExtra(OrderConfirmPresenter.EXTRA_TYPE, OrderConfirmPresenter.ZERO);
        intent.putExtra(OrderConfirmPresenter.EXTRA_ORDER_ID, orderId);
        return intent;
    }
    /**
     * Has no payload. The presenter starts the bank payment flow from the order ID alone.
     */
    public static Intent buildBankIntent(Context context, String orderId, int source) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        intent.putExtra(OrderConfirmPresenter.EXTRA_TYPE, OrderConfirmPresenter.BANK);
        intent.putExtra(OrderConfirmPresenter.EXTRA_ORDER_ID, orderId);
        intent.putExtra(OrderConfirmPresenter.EXTRA_SOURCE, source);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        setTitle("确认订单");

        // initView must run first, because resetViews and every show method use the bound fields.
        initView();
        resetViews();

        // The presenter is created only after the views are ready, because pay can call
        // showSuccess synchronously for the ZERO type. init registers the WeChat result receiver
        // before pay sends any request.
        presenter = new OrderConfirmPresenter(this);
        presenter.init();
        presenter.pay(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new launch Intent runs the payment again and replaces the presenter's order ID.
        presenter.pay(intent);
    }

    private void initView() {
        icon = findViewById(R.id.icon);
        message = findViewById(R.id.message);
        info = findViewById(R.id.info);
        leftButton = findViewById(R.id.left_button);
        rightButton = findViewById(R.id.right_button);
    }

    @Override
    protected void onDestroy() {
        // Undoes the receiver registration made by presenter.init.
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void showSuccess() {
        // If the source extra is missing it defaults to SOURCE_MALL, as in every other source
        // check here.
        int source = getIntent().getIntExtra(OrderConfirmPresenter.EXTRA_SOURCE, PayTypeDialog.SOURCE_MALL);
        icon.setVisibility(View.VISIBLE);
        message.setVisibility(View.VISIBLE);
        info.setVisibility(View.GONE);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);

        icon.setImageResource(R.drawable.pay_success);
        // For SOURCE_CHAYISHI the right button is hidden, so only the order button stays, and the
        // info line shows the contact text.
        if (source == PayTypeDialog.SOURCE_CHAYISHI) {
            message.setText("已下单，等待茶艺师接单！");
            info.setVisibility(View.VISIBLE);
            info.setText("请在「个人中心-E茶艺师」中查询\n请保持手机畅通，您也可以拨打电话400-000-000");
            rightButton.setVisibility(View.GONE);
        } else {
            message.setText("订单支付成功！");
        }
        leftButton.setText("查看订单");
        rightButton.setText("继续逛逛");

        // The right button's listener is reassigned on each result. Success leads home, while
        // showFail makes the same button open the payment dialog again.
        rightButton.setOnClickListener(this::showHome);
        // Tells a caller that started this screen for a result that the payment succeeded.
        setResult(RESULT_OK);
    }

    @Override
    public void showFail() {
        if (getIntent().getIntExtra(OrderConfirmPresenter.EXTRA_SOURCE, PayTypeDialog.SOURCE_MALL) == PayTypeDialog.SOURCE_CHAYISHI) {
            // The empty text is set first. info is then hidden again, because showFail(String,
            // boolean) always makes it visible.
            showFail("", true);
            info.setVisibility(View.GONE);
        } else {
            showFail("请在24小时内完成付款，否则订单会被取消", true);
        }
    }

    @Override
    public void showFail(String message, boolean isEnableRetry) {
        icon.setVisibility(View.VISIBLE);
        this.message.setVisibility(View.VISIBLE);
        info.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);

        icon.setImageResource(R.drawable.pay_fail);
        this.message.setText("订单支付失败！");
        info.setText(message);
        leftButton.setText("查看订单");
        rightButton.setText("重新支付");
        // When retry is disabled the button stays visible but cannot be clicked. The presenter
        // does this for the Alipay pending and already-paid states.
        rightButton.setEnabled(isEnableRetry);

        rightButton.setOnClickListener(this::payAgain);
        setResult(RESULT_CANCELED);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * In the waiting state only the info line is visible. The left button's listener is set once
     * here and stays the same for both success and failure.
     */
    private void resetViews() {
        icon.setVisibility(View.INVISIBLE);
        message.setVisibility(View.INVISIBLE);
        leftButton.setVisibility(View.INVISIBLE);
        rightButton.setVisibility(View.INVISIBLE);
        info.setVisibility(View.VISIBLE);

        info.setText("正在等待支付，请稍后");
        leftButton.setOnClickListener(this::showOrder);
    }

    /**
     * Chooses the order list by source. SOURCE_HOMETOWN and SOURCE_CHAYISHI open their own H5
     * lists, SOURCE_CRPX opens nothing, and any other source opens OrderWeb list(0, 2). The screen
     * closes in every case.
     */
    final void showOrder(View v) {
        int source = getIntent().getIntExtra(OrderConfirmPresenter.EXTRA_SOURCE, PayTypeDialog.SOURCE_MALL);
        if (source == PayTypeDialog.SOURCE_HOMETOWN) {
            H5.show(this, MineWeb.class).projectOrderList();
        } else if (source == PayTypeDialog.SOURCE_CRPX) {
            // 不跳转
        } else if (source == PayTypeDialog.SOURCE_CHAYISHI) {
            H5.show(this, ChayishiWeb.class).orderList();
        } else {
            H5.show(this, OrderWeb.class).list(0, 2);
        }
        finish();
    }

    final void showHome(View view) {
        MainActivity.showHome(this);
        finish();
    }

    final void payAgain(View v) {
        int source = getIntent().getIntExtra(OrderConfirmPresenter.EXTRA_SOURCE, PayTypeDialog.SOURCE_MALL);
        // The retry uses the order ID last read by the presenter and the original source.
        PayTypeDialog payTypeDialog = new PayTypeDialog(this, presenter.getOrderId(), source);
        payTypeDialog.show();
    }

}
