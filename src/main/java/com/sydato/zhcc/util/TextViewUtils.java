package com.sydato.zhcc.util;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/**
 * TextView 工具.
 */
public final class TextViewUtils {
    private TextViewUtils() {}

    /** Sets the drawable above the text at its intrinsic size, keeping the left, right and bottom ones. */
    public static void setDrawableTop(TextView textView, @DrawableRes int drawableRes) {
        if (textView == null) {
            return;
        }
        Drawable top = ContextCompat.getDrawable(textView.getContext(), drawableRes);
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], top, drawables[2], drawables[3]);
    }
}
