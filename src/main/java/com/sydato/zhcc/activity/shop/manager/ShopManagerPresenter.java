/*
 * Loads the signed-in user's shop details into the manager view and keeps them for the edit and
 * navigation actions. The constructor fills the avatar and phone from the stored account. update
 * fetches the details over the network and then shows the name, type, address and QR code. The
 * name and address editors report back through a subscription; on success the view's result is set
 * to OK and the details are reloaded. QR images are cached per shop id in the app cache dir:
 * generation runs on a background thread, and a main-thread handler shows the file once it exists.
 */
package com.sydato.zhcc.activity.shop.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.sydato.zhcc.activity.common.BasePresenter;
import com.sydato.zhcc.activity.shop.manager.address.ShopAddressManagerActivity;
import com.sydato.zhcc.activity.shop.manager.name.ShopNameManager;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.h5.H5;
import com.sydato.zhcc.h5.ShopWeb;
import com.sydato.zhcc.model.Account;
import com.sydato.zhcc.model.ShopDetailInfo;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.ShopApi;
import com.sydato.zhcc.network.exception.NetworkRequestError;
import com.sydato.zhcc.util.QRCodeUtils;
import com.sydato.zhcc.util.StringUtils;
import com.sydato.zhcc.util.Toasts;

import java.io.File;

public class ShopManagerPresenter extends BasePresenter {

    private final IShopManagerView view;
    private ShopDetailInfo shopDetailInfo;

    public ShopManagerPresenter(IShopManagerView view) {
        super(view);
        this.view = view;
        Account account = Accounts.getAccount();
        if (account != null) {
            view.showHeadImage(account.getAvatar());
            view.showPhoneNumber(account.getMobile());
        }
    }

    void update() {
        // The loading dialog is hidden in both callbacks. On failure the screen closes, since no
        // action can work without the details.
        view.showLoadingDialog();
        Api.get(ShopApi.class).getShopDetailInfo(
                result -> {
                    view.hideLoadingDialog();
                    update(result);
                },
                (NetworkRequestError error) -> {
                    Toasts.showNetworkError(view.getContext(), error);
                    view.hideLoadingDialog();
                    view.finish();
                });
    }

    void update(ShopDetailInfo shopDetailInfo) {
        // The field is stored before anything is shown, because showQRCode reads it and every
        // action checks it for null.
        this.shopDetailInfo = shopDetailInfo;
        view.showName(shopDetailInfo.getName());
        view.showType(shopDetailInfo.getShopType());
        view.showAddress(shopDetailInfo.getFullAddress());
        showQRCode();
    }

    void changeShopName() {
        // Does nothing until the details have loaded, so a tap during the first request is
        // ignored.
        if (shopDetailInfo != null) {
            ShopNameManager.start(view, shopDetailInfo).subscribe(result -> {
                if (result.isSuccess()) {
                    view.setResult(Activity.RESULT_OK);
                    update();
                }
            });
        }
    }

    void changeAddress() {
        if (shopDetailInfo != null) {
            ShopAddressManagerActivity.start(view, shopDetailInfo)
                    .subscribe(result -> {
                        if (result.isSuccess()) {
                            view.setResult(Activity.RESULT_OK);
                            update();
                        }
                    });
        }
    }


    void enterShop() {
        if (shopDetailInfo != null) {
            H5.show(view, ShopWeb.class).showHome(shopDetailInfo.getId());
        }
    }

    String getShopAddress() {
        // Returns null before the details load, which makes showQRCode skip. The query carries
        // sid=<id>, and &shareid=<offset> is added only when Accounts.getOffset() is non-empty.
        return shopDetailInfo == null ? null :
                "https://h5.shop.example/shop/home?sid=" + shopDetailInfo.getId() + (TextUtils.isEmpty(Accounts.getOffset()) ? "" : "&shareid=" + Accounts.getOffset());
    }

    void showQRCode() {
        String content = getShopAddress();
        if (!StringUtils.isEmpty(content)) {
            String id = shopDetailInfo.getId();
            String dirS = view.getContext().getCacheDir() + "/QR/shop";
            File dir = new File(dirS);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file is named by shop id alone, so an existing image is reused as is and
            // generation runs only the first time for each id.
            final String outPath = dirS + "/" + id + ".jpg";
            File f = new File(outPath);
            if (f.exists()) {
                // The cached path also goes through the handler, so the view is always updated on
                // the main thread by one code path.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = outPath;
                handler.sendMessage(msg);
            } else {
                Runnable r = () -> {
                    // Builds a 400 by 400 image. A message is sent only when createQRImage returns
                    // true, so on failure no QR image is shown.
                    if (QRCodeUtils.createQRImage(content, 400, 400, null, outPath)) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = outPath;
                        handler.sendMessage(msg);
                    }
                };
                new Thread(r).start();
            }
        }
    }

    // Shows the QR code image whose file path arrives with message 1
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String path = (String) msg.obj;
                    view.showQrCode("file://" + path);
                    break;
                default:
                    break;
            }
        }
    };
}
