/*
 * Keeps the end slot of the compound drawables in sync with focus and text. It recomputes that
 * slot after every text change, after every focus change and once at construction. A touch that
 * lifts inside the icon's strip at the right edge empties the field, which in turn hides the icon
 * through the text watcher.
 */
package com.sydato.zhcc.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sydato.zhcc.R;

/**
 * EditText with a clear icon at its end, shown while it has focus and text. Tapping the icon
 * empties the field.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing the platform's edit text style attribute keeps the default look of an ordinary
        // edit text when the view is inflated from XML.
        this(context, attrs, R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearIcon = ContextCompat.getDrawable(context, R.drawable.clear);
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateIcon();
            }
        });
        // Sets the starting state, since the watcher above did not exist yet when the base
        // constructor applied any XML text.
        updateIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateIcon();
    }

    private void updateIcon() {
        // Only the right slot is replaced, so left, top and bottom drawables set elsewhere survive
        // each update.
        Drawable end = isFocused() && length() > 0 ? clearIcon : null;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], end, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawables()[2];
        // The hit area is the icon's width just inside the right padding, measured from the view's
        // left edge, e.g. width 600, padding 20, icon 48 gives x ≥ 532; the touch's y is not
        // checked.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getIntrinsicWidth()) {
            setText("");
            // The base class sees a cancelled gesture instead of a tap on the icon.
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
