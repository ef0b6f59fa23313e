/*
 * A stepper control holding an integer within minValue and maxValue, built in code from a decrease
 * button, a number view and an increase button. Styled attributes pick the two button images and
 * whether the middle view is an editable EditText or a plain TextView that opens
 * NumberPickerDialog when tapped. Button taps and dialog confirmations go through
 * requestChangeNumber, which lets a registered listener decide instead of applying the value.
 * setNumber is where the value is clamped, the text rewritten, the value stored, listeners
 * notified and the buttons re-enabled; typed input reaches it through a TextWatcher.
 */
package com.sydato.zhcc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.zhcc.R;

public class NumberPicker extends RelativeLayout implements View.OnClickListener {

    /**
     * Starts at -1, below the default minimum of 1, so the constructor's setNumber(1) counts as a
     * change and sets up the buttons.
     */
    private int number = -1;
    private TextView numberText;
    private OnRequestChangeNumberListener onRequestChangeNumberListener;
    private OnNumberChangedListener onNumberChangedListener;
    private ImageView decrease;
    private ImageView increase;
    private int minValue = 1;
    private int maxValue = Integer.MAX_VALUE;

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker);

        decrease = new ImageView(context);
        // Indices 0, 1 and 2 of the NumberPicker styleable are read as decrease image, increase
        // image and editable flag, with the built-in drawables and false as defaults.
        int decreaseDrawable = ta.getResourceId(0, R.drawable.decrease);
        decrease.setImageResource(decreaseDrawable);
        decrease.setScaleType(ImageView.ScaleType.CENTER);
        decrease.setBackgroundResource(R.drawable.bg_clickable_item_background);
        RelativeLayout.LayoutParams decPar = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // -1 is the value of RelativeLayout.TRUE, turning the rule on.
        decPar.addRule(ALIGN_PARENT_LEFT, -1);
        decrease.setLayoutParams(decPar);
        decrease.setId(R.id.decrease);

        increase = new ImageView(context);
        int increaseDrawable = ta.getResourceId(1, R.drawable.increase);
        increase.setImageResource(increaseDrawable);
        increase.setScaleType(ImageView.ScaleType.CENTER);
        increase.setBackgroundResource(R.drawable.bg_clickable_item_background);
        RelativeLayout.LayoutParams incPar = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        incPar.addRule(ALIGN_PARENT_RIGHT, -1);
        increase.setLayoutParams(incPar);
        increase.setId(R.id.increase);

        boolean editable = ta.getBoolean(2, false);
        numberText = editable ? new EditText(context) : new TextView(context);
        numberText.setTextAppearance(context, R.style.TextAppearance);
        LayoutParams txtPar = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The number view fills the space between the two buttons, which is why both buttons get
        // their ids first.
        txtPar.addRule(RIGHT_OF, decrease.getId());
        txtPar.addRule(LEFT_OF, increase.getId());
        numberText.setLayoutParams(txtPar);
        numberText.setGravity(Gravity.CENTER);
        numberText.setId(R.id.number_text);
        numberText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Runs before the TextWatcher is attached, so the initial text does not pass through it.
        setNumber(1);
        ta.recycle();

        decrease.setOnClickListener(this);
        increase.setOnClickListener(this);
        if (!editable) {
            numberText.setOnClickListener(this);
        } else {
            numberText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text is left alone so the user can clear the field before typing.
                    // Other text is clamped and written back: with limits 1 to 10, typing 25
                    // becomes 10, and the second callback finds the text already matching and
                    // stops.
                    if (!TextUtils.isEmpty(numberText.getText().toString().trim())) {
                        setNumber(getNumber());
                    }
                }
            });

        }

        int[] attrsArray = new int[]{android.R.attr.layout_height};
        TypedArray ta1 = context.obtainStyledAttributes(attrs, attrsArray);
        // Buttons become squares whose side is the declared layout height; with no height given,
        // -1 is used, which equals MATCH_PARENT.
        int height = ta1.getDimensionPixelSize(0, -1);
        decrease.getLayoutParams().height = height;
        decrease.getLayoutParams().width = height;
        increase.getLayoutParams().height = height;
        increase.getLayoutParams().width = height;
        numberText.getLayoutParams().height = height;
        ta1.recycle();

        addView(decrease);
        addView(increase);
        addView(numberText);

        setBackgroundResource(R.drawable.bg_1px_border);
        if (editable) {
            numberText.setBackgroundResource(R.drawable.bg_1px_border_default);
        } else {
            numberText.setBackgroundResource(R.drawable.bg_1px_border);
        }
    }

    public void setOnRequestChangeNumberListener(OnRequestChangeNumberListener listener) {
        onRequestChangeNumberListener = listener;
    }

    /**
     * With a listener registered, the picker does not change itself; the shown value only changes
     * when someone calls setNumber.
     */
    final void requestChangeNumber(int newNumber) {
        if (onRequestChangeNumberListener != null) {
            onRequestChangeNumberListener.onRequestChangeNumber(newNumber);
        } else {
            setNumber(newNumber);
        }
    }

    public void setOnNumberChangedListener(OnNumberChangedListener listener) {
        onNumberChangedListener = listener;
    }

    private void notifyNumberChanged(int newNumber) {
        if (onNumberChangedListener != null) {
            onNumberChangedListener.onNumberChanged(newNumber);
        }
    }

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void resetLimit() {
        minValue = 1;
        maxValue = Integer.MAX_VALUE;
        adjustButton();
    }

    /**
     * An inverted range collapses to its minimum, e.g. setLimit(5, 3) becomes 5 to 5. The stored
     * number is not re-clamped here; only the buttons are re-evaluated against it.
     */
    public void setLimit(int minValue, int maxValue) {
        if (maxValue < minValue) {
            maxValue = minValue;
        }
        this.minValue = minValue;
        this.maxValue = maxValue;
        adjustButton();
    }

    public void setNumber(int num) {
        int newNumber = clamp(num);
        // Text is rewritten only when it differs or is not a number, so an editable field keeps
        // its cursor and the watcher's callback does not repeat endlessly.
        if (getNumberInTextView() == null || getNumberInTextView() != newNumber) {
            numberText.setTextKeepState(String.valueOf(newNumber));
        }
        // Listeners and button states update only on a real change, so repeated calls with the
        // same value are silent.
        if (number != newNumber) {
            number = newNumber;
            notifyNumberChanged(newNumber);
            adjustButton();
        }
    }

    private void adjustButton() {
        decrease.setEnabled(number > minValue);
        increase.setEnabled(number < maxValue);
    }

    public int getNumber() {
        // Reads the text rather than the stored field, so it reflects typing not yet applied;
        // unparseable text yields minValue.
        return clamp(getNumberInTextView());
    }

    private Integer getNumberInTextView() {
        Integer value = null;
        try {
            value = Integer.parseInt(numberText.getText().toString());
        } catch (NumberFormatException ex) {
            //do nothing
        }
        return value;
    }

    public EditText getEditText() {
        return numberText instanceof EditText ? (EditText) numberText : null;
    }

    @Override
    public void onClick(View v) {
        int newNumber = number;
        switch (v.getId()) {
            case R.id.decrease:
                if (newNumber > minValue) {
                    newNumber--;
                    // Clamping again covers a range changed by setLimit after the stored number
                    // was set.
                    requestChangeNumber(clamp(newNumber));
                }
                break;
            case R.id.increase:
                if (newNumber < maxValue) {
                    newNumber++;
                    requestChangeNumber(clamp(newNumber));
                }
                break;
            case R.id.number_text:

                // The dialog gets the current value and limits; its confirmed value follows the
                // same request path as the buttons.
                if (v.getContext() != null) {
                    NumberPickerDialog popup = new NumberPickerDialog(v.getContext());
                    popup.setInitialNumber(number);
                    popup.setLimit(minValue, maxValue);
                    popup.setOnConfirmedListener(number -> requestChangeNumber(number));
                    popup.show();
                }
                break;
        }
    }

    private int clamp(Integer number) {
        // null counts as below the minimum; e.g. with limits 1 to 10, null and 0 give 1 and 15
        // gives 10.
        if (number == null || number < minValue) {
            number = minValue;
        }
        if (number > maxValue) {
            number = maxValue;
        }
        return number;
    }

    public interface OnRequestChangeNumberListener {
        void onRequestChangeNumber(int newNumber);
    }

    public interface OnNumberChangedListener {
        void onNumberChanged(int newNumber);
    }
}
