/*
 * Builds the account page: it inflates the layout, shows the user's name, avatar and daily sign-in
 * state, and wires the order-status tiles and shortcut entries to web pages or activities. Most
 * entries are gated by a login check that opens the login screen instead when no one is logged in.
 * MinePresenter loads the home data and calls back update(), which fills the order counts.
 * lazyLoad asks for a reload only when the data is stale. A logout broadcast or a logout result
 * from settings calls update(null) to reset the page.
 */
package com.sydato.zhcc.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.charenpingxing.MyEventListActivity;
import com.sydato.zhcc.activity.common.LazyLoadFragment;
import com.sydato.zhcc.activity.login.LoginActivity;
import com.sydato.zhcc.activity.mine.account.AccountActivity;
import com.sydato.zhcc.activity.mine.account.AddressesActivity;
import com.sydato.zhcc.activity.mine.account.SettingsActivity;
import com.sydato.zhcc.activity.mine.favorites.MyFavoritesActivity;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.h5.ChayishiWeb;
import com.sydato.zhcc.h5.H5;
import com.sydato.zhcc.h5.MineWeb;
import com.sydato.zhcc.h5.OrderWeb;
import com.sydato.zhcc.h5.ReturnOrderWeb;
import com.sydato.zhcc.model.Account;
import com.sydato.zhcc.model.MineHome;
import com.sydato.zhcc.view.MineOrderView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Calendar;

public class MineFragment extends LazyLoadFragment implements IMineView {

    /**
     * 5000 ms. checkIsNeedUpdate reloads when more than this has passed since the last non-null
     * update.
     */
    private static final long UPDATE_GAP = 5 * 1000;

    private View rootView;
    private MineOrderView waitPay;
    private MineOrderView waitSend;
    private MineOrderView waitReceipt;
    private MineOrderView complete;
    private MineOrderView afterSale;

    private TextView signIn;
    private ImageView setting, message;
    private RelativeLayout order;
    private LinearLayout coupon, chachatongCard, valuableConsumeCoupon, balance, points, favor;
    private View hometownTeaGarden, oneClickOpenStore, myActivity, myAddress, eChayishi;
    private SimpleDraweeView avatar;
    private TextView username;

    private MinePresenter presenter;
    /**
     * Epoch millis of the last update that carried data. Starting at 0 makes the gap check pass on
     * the first lazyLoad while logged in.
     */
    private long lastUpdateTime = 0;

    /**
     * Calls update(null) on logout, which redraws the logged-out user views and zeroes the counts.
     * It is registered in onViewCreated and unregistered in onDestroyView, so it only runs while
     * the view exists.
     */
    BroadcastReceiver logoutEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_logout".equals(intent.getAction())) {
                update(null);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // initView must run before bindEvent and updateUserViews because both dereference the view
        // fields. The click lambdas read presenter only when tapped, so creating it last is
        // enough.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        rootView = view;
        initView(view);
        bindEvent();
        updateUserViews();
        presenter = new MinePresenter(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the in-process LocalBroadcastManager, so only broadcasts sent through it in this
        // app reach the receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(logoutEventReceiver, new IntentFilter("action_logout"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the registration in onViewCreated, so a recreated view does not leave a second
        // receiver registered.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(logoutEventReceiver);
    }

    /**
     * Each lookup casts to the expected widget type. A layout lacking an id would make the
     * following setIcon or later setOnClickListener throw.
     */
    private void initView(View view) {
        waitPay = (MineOrderView) view.findViewById(R.id.wait_pay);
        waitPay.setIcon(R.drawable.mine_unpay);
        waitPay.setLabel("待付款");

        waitSend = (MineOrderView) view.findViewById(R.id.wait_send);
        waitSend.setIcon(R.drawable.mine_unsend);
        waitSend.setLabel("待发货");

        waitReceipt = (MineOrderView) view.findViewById(R.id.wait_Receipt);
        waitReceipt.setIcon(R.drawable.mine_undeliv);
        waitReceipt.setLabel("待收货");

        complete = (MineOrderView) view.findViewById(R.id.complete);
        complete.setIcon(R.drawable.mine_complete);
        complete.setLabel("已完成");

        // The after-sale tile is bound to the wait_evaluation id and opens the return-order page.
        afterSale = (MineOrderView) view.findViewById(R.id.wait_evaluation);
        afterSale.setIcon(R.drawable.mine_return);
        afterSale.setLabel("退换货");
        signIn = (TextView) view.findViewById(R.id.sign_in);
        signIn.setOnClickListener(v -> signIn(v));
        setting = (ImageView) view.findViewById(R.id.setting);
        message = (ImageView) view.findViewById(R.id.message);
        order = (RelativeLayout) view.findViewById(R.id.order);
        coupon = (LinearLayout) view.findViewById(R.id.coupon);
        chachatongCard = (LinearLayout) view.findViewById(R.id.chachatong_card);
        valuableConsumeCoupon = (LinearLayout) view.findViewById(R.id.valuable_consume);
        balance = (LinearLayout) view.findViewById(R.id.balance);
        points = (LinearLayout) view.findViewById(R.id.points);
        favor = (LinearLayout) view.findViewById(R.id.favor);
        hometownTeaGarden = view.findViewById(R.id.hometown_tea_garden);
        oneClickOpenStore = view.findViewById(R.id.one_click_open_store);
        myActivity = view.findViewById(R.id.my_activity);
        myAddress = view.findViewById(R.id.my_address);
        eChayishi = view.findViewById(R.id.e_chayishi);
        avatar = (SimpleDraweeView) view.findViewById(R.id.header);
        username = (TextView) view.findViewById(R.id.username);
    }

    /**
     * Most entries go through setOnClickBeforeCheckUser. The settings icon and hometownTeaGarden
     * get plain listeners, so they open without a login.
     */
    private void bindEvent() {

        setting.setOnClickListener(v -> {
            // Only a successful result whose data parses as a logout resets the page. Other
            // results are ignored.
            startActivityForResult(SettingsActivity.class)
                    .subscribe(result -> {
                        if (result.isSuccess()) {
                            boolean isLogout = SettingsActivity.parseResultIntentIsLogout(result
                                    .getData());
                            if (isLogout) {
                                update(null);
                            }
                        }
                    });
        });

        // Avatar and username open the same account screen. A successful return reloads the home
        // data so edits to name or avatar show up.
        setOnClickBeforeCheckUser(avatar, v -> {
            Intent intent = new Intent(getContext(), AccountActivity.class);
            startActivityForResult(intent).subscribe(result -> {
                if (result.isSuccess()) {
                    presenter.getMineHomeData();
                }
            });
        });

        setOnClickBeforeCheckUser(username, v -> {
            Intent intent = new Intent(getContext(), AccountActivity.class);
            startActivityForResult(intent).subscribe(result -> {
                if (result.isSuccess()) {
                    presenter.getMineHomeData();
                }
            });
        });

        // Every order list is opened with first argument 0. The second argument differs per tile:
        // 1 for the whole order entry, 2 waitPay, 5 waitSend, 3 waitReceipt, 4 complete.
        setOnClickBeforeCheckUser(order, v -> H5.show(this, OrderWeb
                .class).list(0, 1));
        setOnClickBeforeCheckUser(waitPay, v -> H5.show(this, OrderWeb
                .class).list(0, 2));
        setOnClickBeforeCheckUser(waitSend, v -> H5.show(this, OrderWeb.class)
                .list(0, 5));
        setOnClickBeforeCheckUser(waitReceipt, v -> H5.show(this, OrderWeb.class).list(0, 3));
        setOnClickBeforeCheckUser(complete, v -> H5.show(this, OrderWeb.class).list(0, 4));
        setOnClickBeforeCheckUser(afterSale, v -> H5.show(this, ReturnOrderWeb.class).index());
        setOnClickBeforeCheckUser(coupon, v -> H5.show(this, MineWeb.class).myCoupons());
        setOnClickBeforeCheckUser(chachatongCard, v -> H5.show(this,
                MineWeb.class).myTeaCard());
        setOnClickBeforeCheckUser(valuableConsumeCoupon, v -> H5.show(this, MineWeb.class).myValuableConsume());
        setOnClickBeforeCheckUser(balance, v -> H5.show(this,
                MineWeb.class).myBalance());
        setOnClickBeforeCheckUser(favor, v -> startActivity(MyFavoritesActivity.class));
        setOnClickBeforeCheckUser(points, v -> H5.show(this, MineWeb.class).myPoints());
        hometownTeaGarden.setOnClickListener(v -> H5.show(this, MineWeb
                .class
        ).projectIndex());
        // These three also call Accounts.showLoginWhenNotLoggedIn and act only when it returns
        // true.
        setOnClickBeforeCheckUser(oneClickOpenStore, v -> {
            if (Accounts.showLoginWhenNotLoggedIn(getContext())) {
                H5.showByNewRetail(MineFragment.this, "https://h5.teashop.example/shop/introduce");
            }
        });
        setOnClickBeforeCheckUser(myActivity, v -> {
            if (Accounts.showLoginWhenNotLoggedIn(getContext())) {
                MyEventListActivity.start(getContext(), R.string.my_activity);
            }
        });
        setOnClickBeforeCheckUser(myAddress, v -> {
            if (Accounts.showLoginWhenNotLoggedIn(getContext())) {
                getContext().startActivity(new Intent(getContext(), AddressesActivity.class));
            }
        });
        setOnClickBeforeCheckUser(eChayishi, v -> H5.show(this, ChayishiWeb.class).orderList());
        setOnClickBeforeCheckUser(message, v -> H5.show(this,
                MineWeb.class).messageList());
    }

    /**
     * Looks the view up under rootView, so it only works after onCreateView has set rootView.
     */
    private void setOnClickBeforeCheckUser(@IdRes int id, @Nullable View.OnClickListener clickListener) {
        setOnClickBeforeCheckUser(rootView.findViewById(id), clickListener);
    }

    /**
     * When logged in, this forwards the click to clickListener; a null listener does nothing.
     * Otherwise it starts LoginActivity and reloads home data on a successful result. The tapped
     * action is not replayed after login.
     */
    private void setOnClickBeforeCheckUser(View view, View.OnClickListener clickListener) {
        view.setOnClickListener(v -> {
            if (Accounts.isLoggedIn()) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            } else {
                startActivityForResult(new Intent(getContext(), LoginActivity.class)).subscribe(result -> {
                    if (result.isSuccess()) {
                        presenter.getMineHomeData();
                    }
                });
                // Runs right after the login screen is started, so that transition slides in from
                // the bottom.
                getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim
                        .sink_out);
            }
        });
    }

    /**
     * Logged-out users never trigger a fetch here, because checkIsNeedUpdate returns false for
     * them.
     */
    @Override
    protected void lazyLoad() {
        if (checkIsNeedUpdate()) {
            presenter.getMineHomeData();
        }
    }

    /**
     * Called by the presenter and on logout. User views are refreshed first in both cases, so a
     * logout also resets name and avatar. waitSend's number is not set in either branch.
     */
    @Override
    public void update(@Nullable MineHome mineHome) {
        updateUserViews();
        if (mineHome == null) {
            clearViews();
        } else {
            // The timestamp moves only when data arrives, so a null update leaves it and the next
            // lazyLoad may fetch.
            refreshUpdateTime();
            updateSignIn(mineHome.isSign());
            waitPay.setNumber(mineHome.getWaitPayNum());
            waitReceipt.setNumber(mineHome.getPostNum());
            complete.setNumber(mineHome.getFinish());
            afterSale.setNumber(mineHome.getReturnGood());
        }
    }

    /**
     * Bound to the sign-in text in initView. It delegates entirely to the presenter.
     */
    final void signIn(View v) {
        presenter.signIn();
    }

    /**
     * Restores the unsigned sign-in style and zeroes the four counts that update() fills.
     */
    private void clearViews() {
        updateSignIn(false);
        waitPay.setNumber(0);
        waitReceipt.setNumber(0);
        complete.setNumber(0);
        afterSale.setNumber(0);
    }

    /**
     * Needs both a logged-in state and a non-null account. Otherwise it shows placeholder text and
     * an empty avatar URI and hides sign-in; INVISIBLE keeps the view's layout space.
     */
    private void updateUserViews() {
        Account account = Accounts.getAccount();
        if (Accounts.isLoggedIn() && account != null) {
            username.setText(account.getUsername());
            avatar.setImageURI(account.getAvatar());
            signIn.setVisibility(View.VISIBLE);
        } else {
            avatar.setImageURI("");
            username.setText("点击登录");
            signIn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The signed-in state disables clicks, so repeated taps cannot call presenter.signIn again.
     * The unsigned state re-enables them.
     */
    @Override
    public void updateSignIn(boolean isSignIn) {
        if (isSignIn) {
            signIn.setText("已签到");
            signIn.setBackgroundResource(R.drawable.already_sign_in_bg);
            signIn.setClickable(false);
        } else {
            signIn.setText("每日签到  >");
            signIn.setBackgroundResource(R.drawable.sign_in_bg);
            signIn.setClickable(true);
        }
    }

    private void refreshUpdateTime() {
        lastUpdateTime = System.currentTimeMillis();
    }

    // Reload when the last update is older than UPDATE_GAP, or older than the reference time computed below.
    private boolean checkIsNeedUpdate() {
        // A logged-out state skips both checks below.
        if (!Accounts.isLoggedIn())
            return false;

        long curr = System.currentTimeMillis();
        // Example: with lastUpdateTime 0, curr minus 0 far exceeds 5000, giving true. If the last
        // update was 3000 ms ago, 3000 is not above 5000, so the code falls through to the
        // calendar check.
        if ((curr - lastUpdateTime) > UPDATE_GAP) {
            return true;
        }

        // Shifts curr back by a fixed offset, then zeroes hour, minute, second and millisecond.
        // Calendar.HOUR is the 12-hour field, so the result is the start of the AM or PM half
        // containing the shifted time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(curr - 1702967296L);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // The comparison is inclusive: an update stamped exactly at the reference moment also
        // counts as stale.
        return lastUpdateTime <= calendar.getTimeInMillis();
    }
}
