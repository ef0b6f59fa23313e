/*
 * Gets a photo path for a host Activity, from either the camera or an in-app gallery picker.
 * show() opens a source picker, and the choice routes to takePhoto or pickPhoto. Each path checks
 * runtime permissions first; if any is missing it requests them and stops, and
 * onRequestPermissionsResult retries the same path once every permission is granted. The host must
 * forward both permission and activity results to this same instance, because the camera photo's
 * path is kept in a field between launch and result.
 */
package com.sydato.zhcc.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import cn.com.syrazo.photos.PickPhotosActivity;

import com.sydato.zhcc.R;
import com.sydato.zhcc.util.Toasts;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PhotoPicker {

    /**
     * These codes share the host Activity's request-code space; the switches below ignore any
     * other code, so the host's own codes must differ from them.
     */
    private static final int REQUEST_PHOTO_FROM_CAMERA = 1000;
    private static final int REQUEST_PHOTO_FROM_GALLERY = 1001;
    private static final int REQUEST_TAKE_PHOTO_PERMISSIONS = 1005;
    private static final int REQUEST_FILE_PERMISSIONS = 1006;

    /**
     * Set just before the camera launches and read back in onActivityResult when the capture
     * succeeds.
     */
    private String photoPath;
    private PhotoSourcePicker sourcePicker;

    public PhotoPicker(Activity activity) {
        sourcePicker = new PhotoSourcePicker(activity);
        sourcePicker.setOnPhotoSourcePickedListener(photoSource -> {
            // Source 0 is the camera and 1 the gallery; any other value is ignored.
            switch (photoSource) {
                case 0: // camera
                    takePhoto(activity);
                    break;
                case 1: // gallery
                    pickPhoto(activity);
                    break;
            }
        });
    }

    public void show() {
        sourcePicker.show();
    }

    private void takePhoto(Activity activity) {
        // If permissions are missing this only starts the request; onRequestPermissionsResult
        // calls takePhoto again after every permission is granted.
        if (requestTakePhotoPermissions(activity)) {
            try {
                final File photoFile = createPhotoFile(activity);
                photoPath = photoFile.getAbsolutePath();
                final Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The authority is the package name plus ".provider" and must match a FileProvider
                // declared in the manifest, otherwise getUriForFile throws
                // IllegalArgumentException.
                final Uri photoUri = FileProvider.getUriForFile(activity,
                        activity.getApplicationContext().getPackageName() + ".provider", photoFile);
                // setFlags replaces all existing flags; the write grant lets the camera app save
                // into the shared file.
                photoIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // Before Lollipop the grant flag on the intent does not reach the camera app for
                // EXTRA_OUTPUT, so every activity that can handle the capture intent gets read and
                // write access explicitly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    final List<ResolveInfo> resolveInfoList = activity.getPackageManager().queryIntentActivities(photoIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (final ResolveInfo resolveInfo : resolveInfoList) {
                        final String packageName = resolveInfo.activityInfo.packageName;
                        activity.grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }
                activity.startActivityForResult(photoIntent, REQUEST_PHOTO_FROM_CAMERA);
            } catch (IOException e) {
                // File creation failed, so no camera launches and photoPath keeps its earlier
                // value.
                Toasts.show(activity, R.string.failed_to_create_file);
            }
        }
    }

    private void pickPhoto(Activity activity) {
        if (requestPickPhotoPermission(activity)) {
            activity.startActivityForResult(new Intent(activity, PickPhotosActivity.class), REQUEST_PHOTO_FROM_GALLERY);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO_PERMISSIONS:
                final int animations2 = R.style.ActivityAnimation;
                // Restores the app's activity animation, which the request methods switched to the
                // platform default before asking.
                activity.getWindow().setWindowAnimations(animations2);
                // Any single denial stops with a toast; an empty results array skips the loop, so
                // takePhoto runs and rechecks the permissions itself.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        Toasts.show(activity, R.string.no_camera_or_file_permission_for_take_photo);
                        return;
                    }
                }
                takePhoto(activity);
                break;
            case REQUEST_FILE_PERMISSIONS:
                final int animations = R.style.ActivityAnimation;
                activity.getWindow().setWindowAnimations(animations);
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        Toasts.show(activity, R.string.no_file_permission_for_pick_photo);
                        return;
                    }
                }
                pickPhoto(activity);
                break;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, OnPhotoPickedListener listener) {
        // Cancelled or failed results never reach the listener.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PHOTO_FROM_CAMERA:
                    // Delivers the absolute path of the file created before launch.
                    listener.onPhotoPicked(photoPath);
                    break;
                case REQUEST_PHOTO_FROM_GALLERY:
                    Uri uri = data.getData();
                    listener.onPhotoPicked(uri.getPath());
                    break;
            }
        }
    }

    private static boolean requestTakePhotoPermissions(Activity activity) {
        // Returns true only when storage read, storage write and camera are all granted; otherwise
        // it asks for all three and returns false.
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            final int animation2 = android.R.style.Animation;
            activity.getWindow().setWindowAnimations(animation2);
            ActivityCompat.requestPermissions(activity, new String[]{
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    REQUEST_TAKE_PHOTO_PERMISSIONS);
            return false;
        }
        return true;
    }

    private static boolean requestPickPhotoPermission(Activity activity) {
        // The gallery path needs only storage read permission.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            final int animations = android.R.style.Animation;
            activity.getWindow().setWindowAnimations(animations);
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_FILE_PERMISSIONS);
            return false;
        }
        return true;
    }

    private static File createPhotoFile(Context context) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        File storageDir = getPhotosDirectory(context);
        return File.createTempFile(/* prefix */ timeStamp, /* suffix */ ".png", /* directory */ storageDir);
    }

    private static File getPhotosDirectory(Context context) {
        // Uses a zhcc folder under the public Pictures directory, creating it if needed; if it is
        // missing and mkdirs fails, the app cache directory is used instead.
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File jishaDirectory = new File(directory, "zhcc");
        if (!jishaDirectory.exists()) {
            if (!jishaDirectory.mkdirs()) {
                jishaDirectory = context.getCacheDir();
            }
        }
        return jishaDirectory;
    }

    public interface OnPhotoPickedListener {
        /**
         * photoPath is an absolute file path for camera photos and a URI path for gallery photos.
         */
        void onPhotoPicked(String photoPath);
    }
}
