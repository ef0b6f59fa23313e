package com.sydato.zhcc.activity.charenpingxing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sydato.zhcc.R;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.adapter.BaseRecyclerAdapter;
import com.sydato.zhcc.core.Uris;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tea-house tests share: the location fix of the AMap stand-in, started screens, lists. */
final class TeaHouses {
    private static final String[] FIX = {"zhcc.location.lat", "zhcc.location.lng", "zhcc.location.address", "zhcc.location.city"};
    /** By the West Lake, where most tea houses of data/o2o.json are. */
    static final String[] WEST_LAKE = {"30.2590", "120.1300", "浙江省杭州市西湖区北山街", "杭州市"};

    private TeaHouses() {
    }

    /** Sets the fix the AMap stand-in answers (null values: no fix) and returns the one it replaced. */
    static String[] fix(String... values) {
        String[] old = new String[FIX.length];
        for (int i = 0; i < FIX.length; i++) {
            old[i] = System.getProperty(FIX[i]);
            if (values[i] == null) {
                System.clearProperty(FIX[i]);
            } else {
                System.setProperty(FIX[i], values[i]);
            }
        }
        return old;
    }

    /** Tea house 301's header: the seller call asks first with its number, the QR code holds its link. */
    static void callAndQrCode(Activity activity) throws Exception {
        activity.findViewById(R.id.contact_seller).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) call.findViewById(android.R.id.message)).getText().toString().endsWith("0571-8000301"));
        call.dismiss();
        activity.findViewById(R.id.teahouse_QRcode).performClick();
        assertEquals(Uris.o2oShop("301"), TeaHouses.qrCode());
    }

    /** The next activity started in the app, which must be of this type. */
    static Intent started(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The rows of a list (headers and footers left out), as texts. */
    @SuppressWarnings("unchecked")
    static <T> List<String> rows(RecyclerView list, Function<T, String> text) {
        BaseRecyclerAdapter<T> adapter = (BaseRecyclerAdapter<T>) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemSize(); i++) {
            rows.add(text.apply(adapter.getItem(i + adapter.getHeaderViewCount())));
        }
        return rows;
    }

    /** Scrolls on by a little, as a user does to load more; false, to be used in a wait. */
    static boolean scroll(RecyclerView list) {
        list.scrollBy(0, 300);
        return false;
    }

    /** Waits for the answer of a load that shows the loading dialog (the latest dialog) till then. */
    static void answered() {
        Dialog loading = ShadowDialog.getLatestDialog();
        Waits.until(() -> !loading.isShowing());
    }

    /** The view of the row at this adapter position, scrolled into the list. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Waits.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text read from the QR code the latest dialog shows. */
    static String qrCode() throws Exception {
        ImageView image = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.views_qr_code_image);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
