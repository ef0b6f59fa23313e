/*
 * Tests the shop settings screen, reached from a shop home built for shop 301, together with its
 * rename and address editors, while the test server holds the shop under key "1". openSettings
 * runs before each test and leaves home and settings open, with the shop name already loaded. Each
 * edit is saved through ShopScreens.save and checked on the server's copy through shop(). It is
 * then checked again on the screens after going back, so a change must flow from the editor to the
 * settings and on to the home. decode reads, with ZXing, the QR image that the settings screen
 * writes to its cache.
 */
package com.sydato.zhcc.activity.shop.manager;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sydato.zhcc.R;
import com.sydato.zhcc.Screens;
import com.sydato.zhcc.Sessions;
import com.sydato.zhcc.TestZhccApplication;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.shop.ShopScreens;
import com.sydato.zhcc.activity.shop.home.ShopHomeActivity;
import com.sydato.zhcc.activity.shop.manager.address.ShopAddressManagerActivity;
import com.sydato.zhcc.activity.shop.manager.name.ShopNameManager;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.model.ShopInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import cn.com.syrazo.widget.DataPickerDialog;
import cn.com.syrazo.widget.wheel.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopManagerActivityTest {

    /**
     * Both screens are set anew by openSettings before each test; tests come back to them to check
     * refreshed text.
     */
    private ShopHomeActivity home;
    private ShopManagerActivity settings;

    /** From the shop home, whose first row opens the settings. */
    @Before
    public void openSettings() {
        Sessions.login();
        // Only id and name are given here; the phone, area and other details the settings show
        // come from loading, not from this object.
        ShopInfo info = new Gson().fromJson("{\"id\":\"301\",\"name\":\"茶友的小店\"}", ShopInfo.class);
        home = Robolectric.buildActivity(ShopHomeActivity.class,
                ShopHomeActivity.buildIntent(RuntimeEnvironment.getApplication(), info)).setup().get();
        home.findViewById(R.id.user_layout).performClick();
        settings = ShopScreens.next(home, ShopManagerActivity.class);
        // The name appearing marks the settings as loaded, so every test starts from a filled
        // screen.
        Waits.until(() -> Screens.text(settings).contains("茶友的小店"));
    }

    private JsonObject shop() {
        return TestZhccApplication.server.sellerShops.shops.get("1");
    }

    /**
     * Reads the image file, takes its pixels as packed RGB ints row by row, and lets ZXing's QR
     * reader find and decode the code; the reader throws when it finds no code, which fails the
     * test.
     */
    private static String decode(File png) throws Exception {
        BufferedImage image = ImageIO.read(png);
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
    }

    @Test
    public void settingsShowTheShopAndAQrCodeOfItsAddressKeptInTheCache() throws Exception {
        String text = Screens.text(settings);
        assertTrue(text, text.contains("13800000001") && text.contains("一键开店") && text.contains("四川省成都市锦江区"));
        View qr = settings.findViewById(R.id.QRCode);
        // The test takes the long-click listener appearing as the sign that the QR image is done,
        // and reads the cached file only after that.
        Waits.until(() -> shadowOf(qr).getOnLongClickListener() != null);
        File png = new File(settings.getCacheDir(), "QR/shop/301.jpg");
        // The code holds the shop's share address, with the shop id as sid and the account's
        // offset as shareid.
        assertEquals("https://h5.shop.example/shop/home?sid=301&shareid=" + Accounts.getOffset(), decode(png));

        qr.performLongClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("保存图片到相册？", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        settings.findViewById(R.id.enter_shop).performClick();
        assertTrue(ShopScreens.web(settings).contains("/shop/home?sid=301"));
    }

    @Test
    public void renameIsSavedAndShownAfterInTheSettingsAndOnTheShopHome() {
        settings.findViewById(R.id.shop_name_layout).performClick();
        ShopNameManager rename = ShopScreens.next(settings, ShopNameManager.class);
        EditText name = (EditText) rename.findViewById(R.id.name_edit);
        // An empty name is refused with a toast, and the editor stays open.
        name.setText("");
        ShopScreens.save(rename);
        Waits.until(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(rename.isFinishing());

        name.setText("茶友的新店");
        ShopScreens.save(rename);
        Waits.until(rename::isFinishing);
        // The server's copy shows the save went through before the screens are checked.
        assertEquals("茶友的新店", shop().get("name").getAsString());
        ShopScreens.back(settings, rename);
        Waits.until(() -> Screens.text(settings).contains("茶友的新店"));
        // Leaves the settings so that the home, back in front, can be checked for the new name.
        settings.onBackPressed();
        ShopScreens.back(home, settings);
        Waits.until(() -> Screens.text(home).contains("茶友的新店"));
    }

    @Test
    public void addressIsPickedWithTheAreaPickerAndStreetSavedAndShownAfter() {
        settings.findViewById(R.id.address_layout).performClick();
        ShopAddressManagerActivity address = ShopScreens.next(settings, ShopAddressManagerActivity.class);
        EditText street = (EditText) address.findViewById(R.id.area_detail);
        // The editor opens with the saved street, and saving it unchanged is refused with a toast
        // asking for a change first.
        assertEquals("春熙路8号", street.getText().toString());
        ShopScreens.save(address);
        assertEquals("请修改再保存", ShadowToast.getTextOfLatestToast());
        // A one-character street is refused with the prompt to enter the detailed address.
        street.setText("街");
        ShopScreens.save(address);
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());

        address.findViewById(R.id.area_layout).performClick();
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof DataPickerDialog);
        DataPickerDialog<?> picker = (DataPickerDialog<?>) ShadowDialog.getLatestDialog();
        ((WheelView) picker.getDataPicker().getChildAt(0)).setCurrentItem(1);
        ((WheelView) picker.getDataPicker().getChildAt(1)).setCurrentItem(1);
        // With the first two wheels moved to their second entries, finishing writes the picked
        // area to the screen.
        picker.findViewById(R.id.finish).performClick();
        assertEquals("福建省南平市武夷山市", ((TextView) address.findViewById(R.id.area)).getText().toString());
        street.setText("三姑街12号");
        ShopScreens.save(address);
        Waits.until(address::isFinishing);
        // The stored area code follows the picked area, and the new street is saved with it.
        assertEquals("350782", shop().get("areaCode").getAsString());
        assertEquals("三姑街12号", shop().get("streetAddress").getAsString());
        ShopScreens.back(settings, address);
        Waits.until(() -> Screens.text(settings).contains("福建省南平市武夷山市"));
    }
}
