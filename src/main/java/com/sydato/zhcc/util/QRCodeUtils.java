/*
 * Turns text into a QR code bitmap with ZXing, painting each module as a black or white pixel.
 * When a logo is given, it is stamped over the centre, and the image is saved as a PNG. Every
 * failure is logged and reported as false rather than thrown.
 */
package com.sydato.zhcc.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码工具.
 */
public final class QRCodeUtils {
    /** The logo covers at most this share of the code's width, which high error correction bears. */
    private static final float LOGO_SCALE = 0.2f;

    private QRCodeUtils() {}

    /**
     * Writes a width x height QR code of the content as a PNG file at outPath, with the logo (when
     * not null) drawn in its middle. Returns false when nothing could be written.
     */
    public static boolean createQRImage(String content, int width, int height, @Nullable Bitmap logo,
                                        String outPath) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return false;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // With a logo, the highest correction level is used so a reader can rebuild the modules
        // the logo hides in the middle; without one, medium correction keeps the code less dense.
        hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
        // A one-module quiet zone leaves more of the requested size for the code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        Bitmap bitmap;
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // The pixels are stored row by row, so the pixel at (x, y) sits at y * width + x. This
            // matches the stride width passed to setPixels below.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException | IllegalArgumentException e) {
            LogUtils.e("QR code not made: %s", e);
            return false;
        }
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            // The logo is scaled to fit a box 20% of the code's size in each direction, keeping
            // its proportions. For example, a 400x400 code and a 200x100 logo give scale
            // min(80/200, 80/100) = 0.4, a 80x40 logo, and left 160, top 180.
            float scale = Math.min(width * LOGO_SCALE / logo.getWidth(), height * LOGO_SCALE / logo.getHeight());
            int logoWidth = (int) (logo.getWidth() * scale);
            int logoHeight = (int) (logo.getHeight() * scale);
            int left = (width - logoWidth) / 2;
            int top = (height - logoHeight) / 2;
            new Canvas(bitmap).drawBitmap(logo, null,
                    new Rect(left, top, left + logoWidth, top + logoHeight), null);
        }
        // The stream is closed even when compress fails, and compress's own result decides the
        // return value.
        try (FileOutputStream out = new FileOutputStream(outPath)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtils.e("QR code not written to %s: %s", outPath, e);
            return false;
        }
    }
}
