/*
 * Exercises product sharing from the detail screen and from ShareHelper, and inspects the request
 * that the WeChat SDK starts as an activity intent. installWeChat registers a package carrying the
 * signature the SDK compares against, so the SDK treats WeChat as installed. sentToWeChat then
 * polls started activities until one targets the WeChat package and returns its extras. Graphics
 * run in native mode so that the PNG and the thumbnail can be encoded, decoded and sampled for
 * real pixels.
 */
package com.sydato.zhcc.share;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sydato.zhcc.R;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.shop.commodity.detail.CommodityDetailActivity;
import com.sydato.zhcc.model.ItemDetail;
import com.sydato.zhcc.model.ShopProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a product: the share sheet, the image through Fresco, and what each platform gets. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** WeChat on the device, signed as the SDK checks it. */
    private void installWeChat() throws Exception {
        // Reads the SDK's own expected signature by reflection instead of copying it, so the fake
        // package passes the SDK's signature check whatever value the SDK holds.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /** The request the SDK handed to WeChat, once it has. */
    private Bundle sentToWeChat() {
        AtomicReference<Intent> sent = new AtomicReference<>();
        Waits.until(() -> {
            Intent intent = shadowOf(app).getNextStartedActivity();
            // Each poll takes one started intent off the queue. Intents for other packages are
            // dropped, and polling goes on until a WeChat one appears.
            if (intent != null && "com.tencent.mm".equals(intent.getComponent().getPackageName())) {
                sent.set(intent);
            }
            return sent.get() != null;
        });
        return sent.get().getExtras();
    }

    private static Bitmap thumbnail(Bundle request) {
        // The thumbnail travels as encoded image bytes under this extra. Decoding them lets the
        // tests check its size and pixels.
        byte[] data = request.getByteArray("_wxobject_thumbdata");
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private CommodityDetailActivity shopProduct(String image) {
        // Gson reads this JSON with single quotes and unquoted keys because fromJson parses
        // leniently. mainPictureFullPath is spliced in so that each test picks its own image
        // source.
        ShopProduct product = new Gson().fromJson("{smallShopSysNo:'S7', smallShopName:'清风茶舍', productSysNo:'1001',"
                + " smallShopProductSysNo:'88', productName:'明前龙井', mainPictureFullPath:'" + image + "'}", ShopProduct.class);
        // setup() takes the activity through create, start and resume, so its share button exists
        // before share() clicks it.
        return Robolectric.buildActivity(CommodityDetailActivity.class,
                CommodityDetailActivity.buildIntent(app, product, 1, "S7")).setup().get();
    }

    /** Taps share, then the target in the share sheet. */
    private static void share(Activity activity, int target) {
        activity.findViewById(R.id.share).performClick();
        // Takes the share sheet to be the latest dialog, so this has to run right after the click
        // and before any other dialog opens.
        ShadowDialog.getLatestDialog().findViewById(target).performClick();
    }

    @Test
    public void shopProductGoesToWeChatMomentsWithItsImageAsThumbnail() throws Exception {
        installWeChat();
        // A 300x200 solid red PNG in the cache directory is passed as a file URI. Whatever crop or
        // scale produces the 100x100 thumbnail, its centre pixel stays red.
        File png = new File(app.getCacheDir(), "tea.png");
        Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        share(shopProduct(Uri.fromFile(png).toString()), R.id.views_share_moments);
        Bundle request = sentToWeChat();
        // The moments target must send scene 1, while the friends target in the next test sends
        // scene 0.
        assertEquals(1, request.getInt("_wxapi_sendmessagetowx_req_scene"));
        assertEquals("清风茶舍", request.getString("_wxobject_title"));
        assertEquals("明前龙井", request.getString("_wxobject_description"));
        // The link is built from the product JSON's productSysNo (1001) and smallShopSysNo (S7).
        assertEquals("https://h5.shop.example/item?id=1001&smallShopSysNo=S7", request.getString("_wxwebpageobject_webpageUrl"));
        Bitmap thumbnail = thumbnail(request);
        assertEquals(100, thumbnail.getWidth());
        assertEquals(100, thumbnail.getHeight());
        assertEquals(Color.RED, thumbnail.getPixel(50, 50));
    }

    @Test
    public void itemGoesToWeChatFriendsWithTheLauncherIconWhenItsImageCannotBeFetched() throws Exception {
        installWeChat();
        // The item's single image URL cannot be fetched here, so the thumbnail has to come from
        // the launcher icon.
        ItemDetail item = new Gson().fromJson("{skuSysNo:'1002', productName:'武夷大红袍', subTitleName:'岩韵悠长',"
                + " imageList:[{picturepath:'https://img.shop.example/p/1002.jpg'}]}", ItemDetail.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareHelper.share(activity, Share.get().getWeChat(WeChatShare.SESSION), 0, item);
        Bundle request = sentToWeChat();
        assertEquals(0, request.getInt("_wxapi_sendmessagetowx_req_scene"));
        assertEquals("武夷大红袍", request.getString("_wxobject_title"));
        assertEquals("https://h5.shop.example/item?id=1002", request.getString("_wxwebpageobject_webpageUrl"));
        // The expected image is the launcher icon scaled to 100x100 with filtering. Only the
        // centre pixel is compared, so small differences at the edges do not matter.
        Bitmap launcher = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(app.getResources(), R.mipmap.ic_launcher), 100, 100, true);
        assertEquals(launcher.getPixel(50, 50), thumbnail(request).getPixel(50, 50));
    }

    @Test
    public void weiboAndQqAreMissingAndTheLinkIsCopied() {
        CommodityDetailActivity activity = shopProduct("");
        share(activity, R.id.views_share_weibo);
        // The Weibo client is not installed, so the only sign of the attempt is this toast, and
        // the test waits for it.
        Waits.until(() -> "请先安装微博客户端".equals(ShadowToast.getTextOfLatestToast()));

        share(activity, R.id.views_share_qq);
        // The loading dialog shown for the QQ target must close by itself, and no activity may be
        // started for it.
        Dialog loading = ShadowDialog.getLatestDialog();
        Waits.until(() -> !loading.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        share(activity, R.id.views_share_clipboard);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link uses smallShopProductSysNo (88) and a different host from the WeChat
        // link, which used productSysNo.
        assertEquals("https://h5.store.example/item?id=88&smallShopSysNo=S7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.views_share_link_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weiboTextLeavesAMissingLinkOut() {
        AtomicReference<SendMultiMessageToWeiboRequest> sent = new AtomicReference<>();
        // Reports the app as installed and records the request instead of sending it, so the test
        // can read the built message.
        IWeiboShareAPI installed = new IWeiboShareAPI() {
            public boolean registerApp() {
                return true;
            }

            public boolean isWeiboAppInstalled() {
                return true;
            }

            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                sent.set(request);
                return true;
            }
        };
        // Only a title and a message are set, with no link and no image. The expected text is
        // therefore the title between hash marks followed by the message, and no image object is
        // attached.
        new WeiBoShare(installed).title("清风茶舍").message("明前龙井").send(Robolectric.buildActivity(Activity.class).get());
        assertEquals("#清风茶舍#明前龙井", sent.get().multiMessage.textObject.text);
        assertNull(sent.get().multiMessage.imageObject);
    }
}
