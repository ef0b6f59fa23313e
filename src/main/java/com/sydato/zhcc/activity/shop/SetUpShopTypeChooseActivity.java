/*
 * A screen offering two ways to set up a shop, each bound to its own text view in initView. The
 * first opens the shop home screen straight away. The second first runs the account login check
 * and opens the new-sell web page through H5 only when that check returns true. Other code starts
 * this screen through the static start helper.
 */
package com.sydato.zhcc.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.activity.shop.home.ShopHomeActivity;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.h5.H5;
import com.sydato.zhcc.h5.ShopWeb;

public class SetUpShopTypeChooseActivity extends ToolbarActivity {


    private TextView one_clickTV;
    private TextView new_sellTV;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_shop_choosetype_activity);
        initView();
    }

    private void initView() {
        setTitle(getString(R.string.choose_type));

        one_clickTV = (TextView) findViewById(R.id.one_click);
        // No login check is made on this path; the shop home screen opens on every tap.
        one_clickTV.setOnClickListener(v -> {
            ShopHomeActivity.start(SetUpShopTypeChooseActivity.this);
        });

        new_sellTV = (TextView) findViewById(R.id.new_sell);
        new_sellTV.setOnClickListener(v -> {

            // Returns false leaves the user on this screen with nothing opened.
            if(Accounts.showLoginWhenNotLoggedIn(this)){
                H5.show(this, ShopWeb.class).newSell();
            }

        });

    }

    /**
     * 启动该Activity
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SetUpShopTypeChooseActivity.class);
        context.startActivity(intent);
    }
}
