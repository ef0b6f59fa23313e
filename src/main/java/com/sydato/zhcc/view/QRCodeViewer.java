/*
 * Encodes a URL into a QR code bitmap with ZXing and shows it in a themed dialog that closes when
 * the image or the area outside it is tapped. show checks the context and url, builds the bitmap
 * through createQRCode, and shows nothing when encoding throws. createQRCode turns each cell of
 * ZXing's bit matrix into one black or white pixel.
 */
package com.sydato.zhcc.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.IBaseView;
import com.sydato.zhcc.util.ViewUtils;

import java.util.EnumMap;
import java.util.Map;

/**
 * Shows a link as a QR code in a dialog, for another phone to scan.
 */
public class QRCodeViewer {

    /**
     * Side of the square code in dp; show converts it to device pixels with ViewUtils.pixelOfDp
     * before encoding, so the bitmap needs no scaling by the ImageView.
     */
    private static final int QR_CODE_SIZE_DP = 240;

    private QRCodeViewer() {
    }

    /**
     * Nothing is shown for an empty url.
     */
    public static void show(IBaseView base, String url) {
        Context context = base.getContext();
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Bitmap qrCode;
        try {
            qrCode = createQRCode(url, ViewUtils.pixelOfDp(context, QR_CODE_SIZE_DP));
        } catch (WriterException e) {
            // An encoding failure is swallowed: no dialog and no message.
            return;
        }
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(R.layout.views_dialog_qr_code);
        ((ImageView) dialog.findViewById(R.id.views_qr_code_image)).setImageBitmap(qrCode);
        dialog.setCanceledOnTouchOutside(true);
        // Tapping the code itself also closes the dialog, as well as tapping outside it.
        dialog.findViewById(R.id.views_qr_code_image).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private static Bitmap createQRCode(String content, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // Without this hint, non-ASCII characters in the url could be encoded in another charset
        // and scan wrongly.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet zone of one module, narrower than the library's default, so the code fills more
        // of the dialog.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major order, as createBitmap expects: in a 480-wide matrix, the cell at x 3
                // and y 2 is pixel 963.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
