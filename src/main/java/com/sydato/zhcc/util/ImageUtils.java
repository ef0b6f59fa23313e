package com.sydato.zhcc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片工具.
 */
public final class ImageUtils {
    /** WeChat rejects a share thumbnail larger than 32 KB. */
    private static final int WECHAT_THUMB_MAX_BYTES = 32 * 1024;

    private ImageUtils() {}

    /** Loads uri decoded at about size x size pixels, see {@link #setImageUri(SimpleDraweeView, Uri, int, int)}. */
    public static void setImageUri(SimpleDraweeView view, Uri uri, int size) {
        setImageUri(view, uri, size, size);
    }

    /**
     * Loads uri into the view, decoded down to about width x height pixels to save memory. A width
     * or height of 0 or less (an unmeasured view) loads the full size. Null or {@link Uri#EMPTY}
     * clears the view to its placeholder.
     */
    public static void setImageUri(SimpleDraweeView view, Uri uri, int width, int height) {
        if (view == null) {
            return;
        }
        if (uri == null || Uri.EMPTY.equals(uri)) {
            view.setImageURI((Uri) null);
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(builder.build())
                .build();
        view.setController(controller);
    }

    /** Paints a drawable's opaque pixels with color, keeping its shape (SRC_IN). */
    public static ColorFilter getColorFilter(@ColorInt int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Encodes the bitmap for a WeChat thumbnail: PNG, or JPEG of falling quality when the PNG is
     * over 32 KB. The bitmap is recycled afterwards when needRecycle is true.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycle) {
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        for (int quality = 90; out.size() > WECHAT_THUMB_MAX_BYTES && quality >= 30; quality -= 20) {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /** A copy scaled (filtered) to exactly width x height; null stays null. */
    @Nullable
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Decodes a Base64 image, with or without a "data:image/png;base64," prefix. Null when the text
     * is empty or not an image.
     */
    @Nullable
    public static Bitmap base64ToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        int comma = base64.indexOf(',');
        if (base64.startsWith("data:") && comma >= 0) {
            base64 = base64.substring(comma + 1);
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Asks whether to save the image to the photo album and saves it on confirmation, with a toast
     * for the outcome. path is a local file path, a file:// uri, or any uri Fresco can fetch.
     */
    public static void savePrompt(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage("保存图片到相册？")
                .setPositiveButton("保存", (dialog, which) -> saveToAlbum(context, path))
                .setNegativeButton("取消", null)
                .show();
    }

    private static void saveToAlbum(Context context, String path) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            final String filePath = scheme == null ? path : uri.getPath();
            new Thread(() -> Toasts.show(app, insertFile(app, filePath) ? "保存成功" : "保存失败")).start();
            return;
        }
        final DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(uri), app);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                // Called on a pipeline thread; the bitmap is valid only during this call.
                if (dataSource.isFinished()) {
                    Toasts.show(app, bitmap != null && insertBitmap(app, bitmap) ? "保存成功" : "保存失败");
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> source) {
                Toasts.show(app, "保存失败");
            }
        }, CallerThreadExecutor.getInstance());
    }

    private static boolean insertFile(Context context, String filePath) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return false;
        }
        try {
            return MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath,
                    file.getName(), null) != null;
        } catch (Exception e) { // FileNotFoundException, or SecurityException without storage permission
            LogUtils.e("Saving image failed: %s", e);
            return false;
        }
    }

    private static boolean insertBitmap(Context context, Bitmap bitmap) {
        try {
            return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "zhcc_" + System.currentTimeMillis(), null) != null;
        } catch (Exception e) { // SecurityException without storage permission
            LogUtils.e("Saving image failed: %s", e);
            return false;
        }
    }
}
