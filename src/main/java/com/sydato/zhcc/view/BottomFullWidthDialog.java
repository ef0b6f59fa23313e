package com.sydato.zhcc.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.sydato.zhcc.R;

/**
 * Dialog that slides up from the bottom and spans the screen width. Its height is the given share
 * of the screen height, e.g. 0.5f on a 1920 px screen gives 960 px; 0 lets it wrap its content.
 * Subclasses set their content in onCreate after calling super.
 */
public class BottomFullWidthDialog extends Dialog {

    private final float heightPercentage;

    public BottomFullWidthDialog(Context context, float heightPercentage) {
        super(context, R.style.Cn_Com_Syrazo_Widget_Theme_Dialog_Bottom);
        this.heightPercentage = heightPercentage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = heightPercentage > 0
                    ? (int) (metrics.heightPixels * heightPercentage)
                    : WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }
}
