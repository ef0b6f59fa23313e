/*
 * An EditText whose end drawable acts as a button. For password input types it shows a visibility
 * toggle, combined with a clear icon once there is text. For other types it shows a clear icon
 * only when there is text. The icon is chosen again after each text change and each toggle. A tap
 * near the right edge either clears the text or switches the password between hidden and visible,
 * which changes only the variation bits of the input type and keeps the selection.
 */
package com.sydato.zhcc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sydato.zhcc.R;

public class PasswordEditText extends AppCompatEditText {

    @DrawableRes private int clearIcon = R.drawable.clear;
    @DrawableRes private int passwordVisibleIcon = R.drawable.password_visible;
    @DrawableRes private int passwordInvisibleIcon = R.drawable.password_invisible;
    @DrawableRes private int clearAndPasswordVisibleIcon = R.drawable.clear_and_password_visible;
    @DrawableRes private int clearAndPasswordInvisibleIcon = R.drawable.clear_and_password_invisible;

    /**
     * The end drawable currently shown, or null when the field has no icon; taps are only handled
     * while it is set.
     */
    private Drawable dEnd;
    /**
     * Width of a single password icon; an end icon wider than this is taken to be a combined
     * clear-and-password icon.
     */
    private int passwordIconWidth;

    private boolean isTextVisible;
    // Set while a numeric password is shown, since its visible type carries no password variation.
    private boolean isNumberPasswordVisible;

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public PasswordEditText(Context context) {
        this(context, null, 0);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PasswordEditText);
            // The starting visibility comes from the first attribute of the PasswordEditText
            // styleable and defaults to hidden.
            isTextVisible = a.getBoolean(0, false);
            a.recycle();
        }
        passwordIconWidth = ContextCompat.getDrawable(getContext(), passwordVisibleIcon).getIntrinsicWidth();
        // setTextVisibility runs before setUpIcon so that a numeric password that starts visible
        // is already recognised as a password when the icon is chosen.
        setTextVisibility(isTextVisible);
        setUpIcon();
        TextWatcher textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setUpIcon();
            }
        };
        addTextChangedListener(textWatcher);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && dEnd != null) {
            int paddingEnd = dEnd.getBounds().width();
            int actionX = (int) event.getX();
            // The tap must land within one icon width of the right edge; for example, width 600,
            // icon 60 and right padding 20 gives x >= 520.
            if (actionX >= getWidth() - paddingEnd - getPaddingRight()) {
                if (isClearIconClicked(actionX, paddingEnd)) {
                    setText("");
                } else {
                    toggleTextVisibility();
                }
                // Turning the tap into ACTION_CANCEL makes the superclass treat the gesture as
                // cancelled instead of as a tap on the text.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean isClearIconClicked(int actionX, int paddingEnd) {
        // On a password field a combined icon is split in half: for width 600, right padding 20
        // and icon width 120, taps from 460 to 519 clear and taps from 520 on toggle; a single
        // icon never clears.
        if (isInputTypePassword()) {
            return paddingEnd > passwordIconWidth && actionX < getWidth() - paddingEnd / 2 - getPaddingRight();
        } else if (dEnd == null) {
            return false;
        }
        // A non-password field shows only the clear icon, so a tap anywhere on it clears.
        return true;
    }

    private boolean isPasswordIconClicked(int actionX, int paddingEnd) {
        if (!isInputTypePassword()) {
            return false;
        } else if (paddingEnd > passwordIconWidth) {
            return actionX > getWidth() - paddingEnd / 2 - getPaddingLeft();
        } else {
            return actionX > getWidth() - paddingEnd - getPaddingLeft();
        }
    }

    private void setUpIcon() {
        int icon = getIcon();
        // A zero icon means no drawable; only the right slot changes, and the other three compound
        // drawables are kept.
        dEnd = icon == 0 ? null : ContextCompat.getDrawable(getContext(), icon);
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], dEnd, drawables[3]);
    }

    private int getIcon() {
        if (isInputTypePassword()) {
            if (isTextVisible && getText().length() > 0) {
                return clearAndPasswordVisibleIcon;
            } else if (isTextVisible && getText().length() == 0) {
                return passwordVisibleIcon;
            } else if (!isTextVisible && getText().length() > 0) {
                return clearAndPasswordInvisibleIcon;
            } else if (!isTextVisible && getText().length() == 0) {
                return passwordInvisibleIcon;
            }
            return 0;
        } else if (getText().length() > 0) {
            return clearIcon;
        } else {
            return 0;
        }
    }

    private void toggleTextVisibility() {
        isTextVisible = !isTextVisible;
        setTextVisibility(isTextVisible);
        setUpIcon();
    }

    private void setTextVisibility(boolean visible) {
        if (isInputTypePassword()) {
            int type = getInputType();
            // rest keeps the class and flag bits and drops the old variation; a field that is not
            // a password type is left unchanged.
            int rest = type & ~InputType.TYPE_MASK_VARIATION;
            if ((type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER) {
                // Records the state so that isInputTypePassword still recognises the field once
                // its variation becomes normal.
                isNumberPasswordVisible = visible;
                setInputType(rest | (visible ? InputType.TYPE_NUMBER_VARIATION_NORMAL
                        : InputType.TYPE_NUMBER_VARIATION_PASSWORD), true);
            } else if (visible) {
                setInputType(rest | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, true);
            } else {
                setInputType(rest | InputType.TYPE_TEXT_VARIATION_PASSWORD, true);
            }
        }
    }

    private boolean isInputTypePassword() {
        // A type counts as a password when its class and variation equal one of these.
        final int[] types = { InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD };
        // Masking drops flags such as no-suggestions, so textPassword with extra flags still
        // matches; for example TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD is 0x81.
        int classAndVariation = getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        for (int type : types) {
            if (classAndVariation == type) {
                return true;
            }
        }
        // The normal number variation counts only while the flag is set, so an ordinary number
        // field shows no toggle while the flag is clear.
        return isNumberPasswordVisible
                && classAndVariation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_NORMAL);
    }

    private void setInputType(int type, boolean keepState) {
        int selectionStart = -1;
        int selectionEnd = -1;
        // The selection is read before the type change and restored after it, so the cursor stays
        // in place when visibility toggles; with keepState false the -1 values are unused.
        if (keepState) {
            selectionStart = getSelectionStart();
            selectionEnd = getSelectionEnd();
        }
        setInputType(type);
        if (keepState) {
            setSelection(selectionStart, selectionEnd);
        }
    }

}
