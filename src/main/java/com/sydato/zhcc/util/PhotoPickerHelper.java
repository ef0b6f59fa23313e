package com.sydato.zhcc.util;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.sydato.zhcc.activity.common.BaseActivity;
import com.sydato.zhcc.view.PhotoSourcePicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import cn.com.syrazo.photos.PickPhotosActivity;

/**
 * Lets the user take a photo or pick one from the gallery, and delivers it as a file Uri, shrunk
 * first when {@link #compress(Compress)} is set. Null is delivered when no photo could be had (no
 * camera permission or app, unreadable image); backing out of the camera or gallery delivers
 * nothing.
 */
public class PhotoPickerHelper {
    private static final int SOURCE_CAMERA = 0;
    private static final int SOURCE_GALLERY = 1;
    private static final String PHOTOS_DIRECTORY = "photos";

    private final BaseActivity activity;
    private Compress compress;

    /**
     * The size a picked photo is shrunk to fit in, keeping its proportions. Smaller photos keep
     * their size.
     */
    public static class Compress {
        final int width;
        final int height;

        public Compress(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public PhotoPickerHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public PhotoPickerHelper compress(Compress compress) {
        this.compress = compress;
        return this;
    }

    /**
     * Shows the choice of camera or gallery. The photo arrives later, on the main thread.
     */
    public Observable<Uri> show() {
        final Observable<Uri> observable = Observable.create();
        PhotoSourcePicker sourcePicker = new PhotoSourcePicker(activity);
        sourcePicker.setOnPhotoSourcePickedListener(which -> {
            if (which == SOURCE_CAMERA) {
                takePhoto(observable);
            } else if (which == SOURCE_GALLERY) {
                pickPhoto(observable);
            }
        });
        sourcePicker.show();
        return observable;
    }

    private void takePhoto(final Observable<Uri> observable) {
        activity.requestPermission(Manifest.permission.CAMERA).subscribe(granted -> {
            if (!granted) {
                observable.onNext(null);
                return;
            }
            final File photo;
            try {
                // Below API 24 the camera app writes through a file Uri, so the file must lie
                // where other apps can write: the external cache when there is one.
                File base = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
                File directory = new File(base, PHOTOS_DIRECTORY);
                directory.mkdirs();
                photo = File.createTempFile("camera_", ".jpg", directory);
            } catch (IOException e) {
                LogUtils.e("Photo file not created: %s", e);
                observable.onNext(null);
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, CompatUtils.getFileUri(activity, photo));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivityForResult(intent).subscribe(result -> {
                    if (result.isSuccess()) {
                        deliver(observable, Uri.fromFile(photo), true);
                    } else {
                        photo.delete();
                    }
                });
            } catch (ActivityNotFoundException | IllegalArgumentException | SecurityException e) {
                // No camera app, or no provider for the file.
                LogUtils.e("Camera not started: %s", e);
                photo.delete();
                observable.onNext(null);
            }
        });
    }

    private void pickPhoto(final Observable<Uri> observable) {
        activity.startActivityForResult(PickPhotosActivity.class).subscribe(result -> {
            if (result.isSuccess()) {
                List<Uri> uris = result.getData() != null ? PickPhotosActivity.getUris(result.getData()) : null;
                deliver(observable, uris == null || uris.isEmpty() ? null : uris.get(0), false);
            }
        });
    }

    /**
     * Shrinks the photo off the main thread when asked to, then hands it on on the main thread. A
     * camera photo (ours) is removed once shrunk.
     */
    private void deliver(final Observable<Uri> observable, @Nullable final Uri photo, final boolean ownPhoto) {
        if (photo == null || compress == null) {
            observable.onNext(photo);
            return;
        }
        final Compress size = compress;
        new Thread(() -> {
            File compressed = compress(photo, size);
            if (ownPhoto && compressed != null) {
                new File(photo.getPath()).delete();
            }
            ThreadUtils.runOnUiThread(() -> observable.onNext(compressed != null ? Uri.fromFile(compressed) : null));
        }).start();
    }

    /**
     * Writes the photo, upright and fitted into the size, as a JPEG in the cache folder. Null when
     * it can't be read or written.
     */
    @Nullable
    private File compress(Uri photo, Compress size) {
        ContentResolver resolver = activity.getContentResolver();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(photo)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            int rotation = readRotation(resolver, photo);
            boolean turned = rotation == 90 || rotation == 270;
            int uprightWidth = turned ? options.outHeight : options.outWidth;
            int uprightHeight = turned ? options.outWidth : options.outHeight;
            float scale = Math.min(1f, Math.min((float) size.width / uprightWidth, (float) size.height / uprightHeight));
            int targetWidth = Math.max(1, Math.round(uprightWidth * scale));
            int targetHeight = Math.max(1, Math.round(uprightHeight * scale));

            // Decode at the smallest power-of-two reduction that is still at least the target size.
            int sampleSize = 1;
            while (uprightWidth / (sampleSize * 2) >= targetWidth && uprightHeight / (sampleSize * 2) >= targetHeight) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap decoded;
            try (InputStream in = resolver.openInputStream(photo)) {
                decoded = BitmapFactory.decodeStream(in, null, options);
            }
            if (decoded == null) {
                return null;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            int decodedUprightWidth = turned ? decoded.getHeight() : decoded.getWidth();
            matrix.postScale((float) targetWidth / decodedUprightWidth, (float) targetWidth / decodedUprightWidth);
            Bitmap result = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
            if (result != decoded) {
                decoded.recycle();
            }

            File directory = new File(activity.getCacheDir(), PHOTOS_DIRECTORY);
            directory.mkdirs();
            File out = new File(directory, "compressed_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                result.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            }
            return out;
        } catch (IOException | SecurityException | OutOfMemoryError e) {
            LogUtils.e("Photo not compressed: %s", e);
            return null;
        }
    }

    /** Degrees the photo must turn clockwise to stand upright, from its EXIF data. */
    private static int readRotation(ContentResolver resolver, Uri photo) {
        try {
            ExifInterface exif;
            if (ContentResolver.SCHEME_FILE.equals(photo.getScheme())) {
                exif = new ExifInterface(photo.getPath());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try (InputStream in = resolver.openInputStream(photo)) {
                    exif = new ExifInterface(in);
                }
            } else {
                return 0;
            }
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
