package com.sydato.zhcc.util;

import android.widget.EditText;

public class EditTextUtils {
    /**
     * Puts the cursor after the last character, e.g. after pre-filling text.
     */
    public static void moveCursorEnd(EditText editText) {
        editText.setSelection(editText.length());
    }
}
