/*
 * Checks that tapping the right-hand password icon of an empty password field switches it to a
 * visible-password input type. The field is measured and laid out at 600x100 so the icon has
 * bounds and the tap can be placed inside it.
 */
package com.sydato.zhcc.view;

import android.os.SystemClock;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PasswordEditTextTest {

    @Test
    public void tappingThePasswordIconOfAnEmptyFieldShowsThePassword() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.inputType, "textPassword").build();
        PasswordEditText editText = new PasswordEditText(RuntimeEnvironment.getApplication(), attrs);
        editText.setLayoutParams(new ViewGroup.LayoutParams(600, 100));
        editText.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        editText.layout(0, 0, 600, 100);
        // Index 2 of getCompoundDrawables is the right-hand drawable, which is the icon the tap
        // aims at.
        int iconWidth = editText.getCompoundDrawables()[2].getBounds().width();

        // The left half of the lone password icon.
        float x = 600 - editText.getPaddingLeft() - iconWidth * 3 / 4f;
        long now = SystemClock.uptimeMillis();
        // A bare ACTION_UP at mid-height. With a 600-pixel-wide view, x lies three quarters of the
        // icon width in from the right edge, minus the left padding, which puts it inside the
        // icon.
        editText.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 50, 0));

        // The expected type is the text class with the visible-password variation, replacing the
        // textPassword type set by the attribute.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                editText.getInputType());
    }
}
