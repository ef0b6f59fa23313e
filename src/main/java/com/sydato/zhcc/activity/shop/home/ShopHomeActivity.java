/*
 * Shows the signed-in user's shop summary: avatar, name, link address, amounts and counts, plus
 * entry points to shop, commodity, earnings, order and friend management. The static start method
 * fetches shop info and opens this screen with it. onCreate hands that info to ShopHomePresenter,
 * which pushes each value back through the IShopHomeView methods. Screens opened for result share
 * one callback that asks the presenter to reload shop info after a successful result, so edits
 * made there show up here.
 */
package com.sydato.zhcc.activity.shop.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.IBaseView;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.activity.common.result.ActivityResult;
import com.sydato.zhcc.activity.shop.commodity.CommodityManagerActivity;
import com.sydato.zhcc.activity.shop.manager.ShopManagerActivity;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.h5.H5;
import com.sydato.zhcc.h5.ShopWeb;
import com.sydato.zhcc.model.Account;
import com.sydato.zhcc.model.ShopInfo;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.ShopApi;
import com.sydato.zhcc.util.Observable;
import com.sydato.zhcc.util.StringUtils;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

public class ShopHomeActivity extends ToolbarActivity implements IShopHomeView {

    /**
     * Intent extra key under which buildIntent stores the shop info that onCreate reads back.
     */
    private static final String EXTRA_DATA = "data";

    private ShopHomePresenter shopHomePresenter;

    private SimpleDraweeView avatar;
    private TextView shopName;
    private TextView shopUrl;
    private TextView amount;
    private TextView productCount;
    private TextView canExtractCash;
    private TextView orderCount;
    private TextView friendCount;

    /**
     * Shared by the shop manager and commodity manager launches. Only a successful result triggers
     * a fresh shop info request; any other result leaves the display unchanged.
     */
    private Observable.Action<ActivityResult> activityResultAction = result -> {
        if (result.isSuccess()) {
            shopHomePresenter.update();
        }
    };

    /**
     * Packs the given shop info for onCreate, which reads it back under the same key.
     */
    public static Intent buildIntent(Context context, ShopInfo data) {
        Intent intent = new Intent(context, ShopHomeActivity.class);
        intent.putExtra(EXTRA_DATA, data);
        return intent;
    }

    /**
     * Loads the shop info and opens the shop home; if loading fails, opens the shop creation page.
     */
    public static Observable<Boolean> start(final IBaseView view) {
        // Returned to the caller at once. It emits later from the request callbacks, and never
        // emits if the login check below does not pass.
        final Observable<Boolean> observable = Observable.create();

        // Only proceeds when this check returns true; otherwise no request is made and the
        // observable stays silent.
        if (Accounts.showLoginWhenNotLoggedIn(view.getContext())) {
            final Dialog dialog = ViewUtils.newProgressDialog(view.getContext(), false);
            dialog.show();
            // Either branch dismisses the dialog and emits once: true after opening the shop home,
            // false after opening the shop web page.
            Api.get(ShopApi.class).getShopInfo(shopInfo -> {
                        dialog.dismiss();
                        Intent intent = buildIntent(view.getContext(), shopInfo);
                        view.startActivityForResult(intent);
                        observable.onNext(true);
                    }, error -> {
                        dialog.dismiss();
                        H5.show(view, ShopWeb.class).create();
                        observable.onNext(false);
                    }
            );
        }
        return observable;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_home);
        // initView must run before setData, because the presenter writes straight into the views
        // that initView looks up.
        initView();
        setTitle(R.string.my_shop);
        shopHomePresenter = new ShopHomePresenter(this);
        // The intent must carry a ShopInfo, since updateViews reads its fields without a null
        // check.
        ShopInfo shopInfo = (ShopInfo) getIntent().getSerializableExtra(EXTRA_DATA);
        shopHomePresenter.setData(shopInfo);
    }

    private void initView() {
        findViewById(R.id.user_layout).setOnClickListener(this::showShopManager);
        findViewById(R.id.commodity_management_layout).setOnClickListener(this::showCommodityManagement);
        findViewById(R.id.earnings_management_layout).setOnClickListener(this::showEarningsManagement);
        findViewById(R.id.order_management_layout).setOnClickListener(this::showOrderManagement);
        findViewById(R.id.friend_management_layout).setOnClickListener(this::showFriendManagement);
        avatar = (SimpleDraweeView) findViewById(R.id.avatar);
        shopName = (TextView) findViewById(R.id.shop_name);
        shopUrl = (TextView) findViewById(R.id.shop_url);
        amount = (TextView) findViewById(R.id.amount);
        productCount = (TextView) findViewById(R.id.product_count);
        canExtractCash = (TextView) findViewById(R.id.can_extract_cash);
        orderCount = (TextView) findViewById(R.id.order_count);
        friendCount = (TextView) findViewById(R.id.friend_count);
        // The avatar comes from the logged-in account, not from ShopInfo, and is left unset when
        // no account is stored.
        Account account = Accounts.getAccount();
        if (account != null) {
            showAvatar(account.getAvatar());
        }
        // Placeholders until setData runs. For example, zero amounts render as ￥0.00 and zero
        // counts as the label followed by 0.
        showName("");
        showAmount(0);
        showProductCount(0);
        showCanWithdrawAmount(0);
        showOrderCount(0);
        showFriendCount(0);
        showAddress("");
    }

    final void showShopManager(View view) {
        Intent intent = new Intent(this, ShopManagerActivity.class);
        // Reloads shop info when the shop manager screen reports success.
        startActivityForResult(intent).subscribe(activityResultAction);
    }

    final void showCommodityManagement(View view) {
        // The id is null until the presenter has received shop info. A null or empty id shows a
        // toast instead of opening commodity management.
        String id = shopHomePresenter.getShopId();
        if (StringUtils.isEmpty(id)) {
            Toasts.show(this, "没有店铺信息");
        } else {
            CommodityManagerActivity.start(this, id).subscribe(activityResultAction);
        }
    }

    final void showEarningsManagement(View view) {
        shopHomePresenter.showEarningsManagement();
    }

    final void showOrderManagement(View view) {
        H5.show(this, ShopWeb.class).orderManager();
    }

    final void showFriendManagement(View view) {
        H5.show(this, ShopWeb.class).partnerManage();
    }

    @Override
    public void showAvatar(String url) {
        avatar.setImageURI(url);
    }

    @Override
    public void showName(String name) {
        shopName.setText(name);
    }

    @Override
    public void showAddress(String address) {
        shopUrl.setText(address);
    }

    @Override
    public void showAmount(double amount) {
        // Two decimals with a yuan sign, so 12.5 becomes ￥12.50; Locale.CHINESE keeps the dot as
        // the decimal separator.
        this.amount.setText(String.format(Locale.CHINESE, "￥%.2f", amount));
    }

    @Override
    public void showProductCount(int productCount) {
        // Label string and number are joined with no separator, so a count of 3 appears right
        // after the label.
        this.productCount.setText(String.format(Locale.CHINESE, "%s%d", getString(R.string.product_count), productCount));
    }

    @Override
    public void showOrderCount(int orderCount) {
        this.orderCount.setText(String.format(Locale.CHINESE, "%s%d", getString(R.string.order_count), orderCount));
    }

    @Override
    public void showCanWithdrawAmount(double canWithdrawAmount) {
        // Label followed by the yuan amount with two decimals, so 8 appears as ￥8.00 after the
        // label.
        canExtractCash.setText(String.format(Locale.CHINESE, "%s￥%.2f", getString(R.string.can_extract_cash), canWithdrawAmount));
    }

    @Override
    public void showFriendCount(int friendCount) {
        this.friendCount.setText(String.format(Locale.CHINESE, "%s%d", getString(R.string.friend_count), friendCount));
    }
}
