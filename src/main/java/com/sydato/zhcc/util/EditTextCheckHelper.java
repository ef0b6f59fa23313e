/*
 * Links a FieldCheckHelper to text input. Each added EditText adds a not-empty check and registers
 * this helper as its TextWatcher, so every edit re-runs all checks and passes the combined result
 * to the listener. Extra Func checks, such as matching passwords, are added the same way and run
 * in the order they were added.
 */
package com.sydato.zhcc.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * <pre>
 * 配合 TextWatcher 检查编辑框内容的帮助类.
 *
 * 示例：
 *
 *      EditTextCheckHelper checkHelper = new EditTextCheckHelper();
 *      checkHelper.add(mPasswordEditText).add(mPasswordConfirmationEditText)
 *                 .add(new EditTextCheckHelper.Func() {
 *                     @Override
 *                     public boolean check() {
 *                         return StringUtils.equals(mPasswordEditText.getText(),
 *                                 mPasswordConfirmationEditText.getText());
 *                     }
 *                 })
 *                 .listener(new EditTextCheckHelper.OnChangeListener() {
 *                     @Override
 *                     public void onChange(boolean valid) {
 *                         mRegisterButton.setEnabled(valid);
 *                     }
 *                 });
 * </pre>
 */
public class EditTextCheckHelper extends FieldCheckHelper implements TextWatcher {
    private OnChangeListener onChangeListener;

    public EditTextCheckHelper() {}

    /**
     * Adds the check and the watcher together, so an edit in any field re-evaluates every check,
     * not only that field's own.
     */
    public EditTextCheckHelper add(EditText editText) {
        add(new EditTextNotEmpty(editText));
        editText.addTextChangedListener(this);
        return this;
    }

    @Override
    public EditTextCheckHelper add(Func another) {
        super.add(another);
        return this;
    }

    public interface OnChangeListener {
        void onChange(boolean valid);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // The Editable is ignored because check reads the fields directly, which is why listener
        // can pass null here.
        check();
    }

    @Override
    public boolean check() {
        // The listener gets every result, valid or not, so it can both enable and disable a
        // control.
        boolean valid = super.check();
        if (onChangeListener != null) {
            onChangeListener.onChange(valid);
        }
        return valid;
    }

    public EditTextCheckHelper listener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
        // Reports the current state right away, so a submit button starts disabled while the
        // fields are still empty.
        afterTextChanged(null);  // trigger onChange callback.
        return this;
    }

    /**
     * A non-static inner class, so each instance holds a reference to its helper. The check passes
     * when StringUtils.isEmpty reports the field's text as not empty.
     */
    public class EditTextNotEmpty implements Func {
        final EditText editText;

        public EditTextNotEmpty(EditText editText) {
            this.editText = editText;
        }

        @Override
        public boolean check() {
            return !StringUtils.isEmpty(editText.getText());
        }
    }
}
