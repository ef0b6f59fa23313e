/*
 * A dialog in which the user enters a number in a picker, and which hands the confirmed value to a
 * listener. Callers set the listener, the initial number and the limits before the dialog is first
 * shown, because onCreate reads those fields once when it builds the picker. Confirm hides the
 * keyboard, reports the picker's current number and dismisses. Cancel hides the keyboard and
 * dismisses without reporting anything.
 */
package com.sydato.zhcc.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.sydato.zhcc.R;
import com.sydato.zhcc.util.ViewUtils;

class NumberPickerDialog extends Dialog {

    interface OnConfirmedListener {

        void onConfirmed(int number);

    }

    private OnConfirmedListener onConfirmedListener;

    /**
     * Defaults when the caller sets nothing: start at 1 and allow 1 up to Integer.MAX_VALUE.
     */
    private int initialNumber = 1;
    private int minValue = 1;
    private int maxValue = Integer.MAX_VALUE;

    NumberPickerDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    void setOnConfirmedListener(OnConfirmedListener onConfirmedListener) {
        this.onConfirmedListener = onConfirmedListener;
    }

    /**
     * With no listener set, confirming only closes the dialog.
     */
    private void notifyConfirmed(int number) {
        if (onConfirmedListener != null) {
            onConfirmedListener.onConfirmed(number);
        }
    }

    void setInitialNumber(int initialNumber) {
        this.initialNumber = initialNumber;
    }

    void setLimit(int minValue, int maxValue) {
        // An inverted range collapses to the single value minValue; for example setLimit(5, 2)
        // stores 5..5.
        if (maxValue < minValue) maxValue = minValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_number_picker);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            // Width is a fixed fraction of the screen width, for example 1080 px gives 809 px,
            // while height follows the content.
            lp.width = (int) (dm.widthPixels * 0.7493333f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            window.setAttributes(lp);
        }
        final NumberPicker numberPicker = (NumberPicker) findViewById(R.id.number_picker);
        numberPicker.setLimit(minValue, maxValue);
        numberPicker.setNumber(initialNumber);
        EditText numberText = numberPicker.getEditText();
        // With the text selected and focused and the keyboard shown, the user's first keystroke
        // replaces the number.
        numberText.selectAll();
        numberText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        findViewById(R.id.cancel).setOnClickListener(view -> {
            ViewUtils.hideKeyboard(getContext(), findViewById(R.id.cancel));
            dismiss();
        });
        findViewById(R.id.confirm).setOnClickListener(view -> {
            ViewUtils.hideKeyboard(getContext(), findViewById(R.id.confirm));
            notifyConfirmed(numberPicker.getNumber());
            dismiss();
        });
    }

}
