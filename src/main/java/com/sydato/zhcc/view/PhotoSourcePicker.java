/*
 * Bottom dialog that wraps its content and offers three buttons from its layout. Camera and
 * gallery each dismiss the dialog and then report their constant to the optional listener. Cancel
 * only dismisses.
 */
package com.sydato.zhcc.view;

import android.app.Activity;
import android.os.Bundle;

import com.sydato.zhcc.R;

/**
 * Bottom sheet asking where a photo comes from: 0 for the camera, 1 for the gallery. Cancelling
 * reports nothing.
 */
public class PhotoSourcePicker extends BottomFullWidthDialog {

    private static final int SOURCE_CAMERA = 0;
    private static final int SOURCE_GALLERY = 1;

    private OnPhotoSourcePickedListener onPhotoSourcePickedListener;

    public PhotoSourcePicker(Activity activity) {
        // A height share of 0 makes the parent use WRAP_CONTENT, so the sheet is as tall as its
        // buttons.
        super(activity, 0.0f);
    }

    public void setOnPhotoSourcePickedListener(OnPhotoSourcePickedListener onPhotoSourcePickedListener) {
        this.onPhotoSourcePickedListener = onPhotoSourcePickedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Super first, so the window is sized and placed at the bottom before the content is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.views_dialog_photo_source);
        findViewById(R.id.views_photo_from_camera).setOnClickListener(v -> pick(SOURCE_CAMERA));
        findViewById(R.id.views_photo_from_gallery).setOnClickListener(v -> pick(SOURCE_GALLERY));
        // Cancel never calls the listener, so callers must treat silence as no choice.
        findViewById(R.id.views_photo_source_cancel).setOnClickListener(v -> dismiss());
    }

    private void pick(int photoSource) {
        // Closes before the callback, so a listener that opens the camera or another dialog runs
        // after this one is gone; with no listener the tap just closes.
        dismiss();
        if (onPhotoSourcePickedListener != null) {
            onPhotoSourcePickedListener.onPhotoSourcePicked(photoSource);
        }
    }

    public interface OnPhotoSourcePickedListener {
        void onPhotoSourcePicked(int photoSource);
    }
}
