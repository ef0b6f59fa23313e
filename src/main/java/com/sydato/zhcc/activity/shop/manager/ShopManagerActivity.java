/*
 * Shows the management screen for the signed-in user's shop. initView binds the layout views, then
 * a presenter is built and asked to load the shop details, and it pushes each value back through
 * the show methods. Taps on the name row, the address row and the enter button go straight to the
 * presenter, which holds the loaded details and decides whether to act. The QR code image gets a
 * long-press prompt to save it. Callers can start the screen directly or get an intent to launch
 * it for a result.
 */
package com.sydato.zhcc.activity.shop.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.util.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class ShopManagerActivity extends ToolbarActivity implements IShopManagerView {

    private SimpleDraweeView avatar;
    private SimpleDraweeView qrCode;
    private TextView name;
    private TextView phoneNumber;
    private TextView type;
    private TextView address;
    private ShopManagerPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_manager);
        setTitle(R.string.shop_manager);
        // initView must run before the presenter is built, because the presenter's constructor
        // already calls showHeadImage and showPhoneNumber, which write into the views bound here.
        initView();
        presenter = new ShopManagerPresenter(this);
        presenter.update();
    }

    private void initView() {
        avatar = (SimpleDraweeView) findViewById(R.id.avatar);
        qrCode = (SimpleDraweeView) findViewById(R.id.QRCode);
        name = (TextView) findViewById(R.id.name);
        phoneNumber = (TextView) findViewById(R.id.phone_number);
        type = (TextView) findViewById(R.id.type);
        address = (TextView) findViewById(R.id.address);
        // Method references send each tap to the presenter; the clicked View argument is ignored
        // by all three handlers.
        findViewById(R.id.shop_name_layout).setOnClickListener(this::changeShopName);
        findViewById(R.id.address_layout).setOnClickListener(this::changeAddress);
        findViewById(R.id.enter_shop).setOnClickListener(this::enterShop);
    }

    @SuppressWarnings("unused")
    final void changeShopName(View view) {
        presenter.changeShopName();
    }

    @SuppressWarnings("unused")
    final void changeAddress(View view) {
        presenter.changeAddress();
    }

    @SuppressWarnings("unused")
    final void enterShop(View view) {
        presenter.enterShop();
    }

    @Override
    public void showHeadImage(String url) {
        avatar.setImageURI(url);
    }

    @Override
    public void showName(String name) {
        this.name.setText(name);
    }

    @Override
    public void showPhoneNumber(String phoneNumber) {
        this.phoneNumber.setText(phoneNumber);
    }

    @Override
    public void showType(String type) {
        this.type.setText(type);
    }

    @Override
    public void showAddress(String address) {
        this.address.setText(address);
    }

    @Override
    public void showQrCode(final String path) {
        qrCode.setImageURI(path);
        // Each call replaces the long-press listener, so a save always uses the path of the image
        // most recently shown.
        qrCode.setOnLongClickListener(v -> {
            ImageUtils.savePrompt(this, path);
            return true;
        });
    }

    /**
     * start launches without expecting a result; buildIntent lets a caller use
     * startActivityForResult and read the RESULT_OK the presenter sets after an edit.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ShopManagerActivity.class);
        context.startActivity(intent);
    }

    public static Intent buildIntent(Context context) {
        return new Intent(context, ShopManagerActivity.class);
    }
}
