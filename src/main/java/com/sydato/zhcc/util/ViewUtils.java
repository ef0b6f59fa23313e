/*
 * Formats prices and points as size- and color-spanned text, converts sp and dp to pixels, builds
 * progress and confirmation dialogs, hides the soft keyboard, tints images, toggles enabled state
 * across a view tree, forces a font scale, reads the status bar height and tests for blank text.
 * All methods are static and share no state. The price helpers build on each other: stylePrice and
 * getColoredStyledPrice both rely on getStyledPrice, and getCouponText uses getColoredStyledPrice.
 * Every dialog factory except newProgressDialog returns its dialog without showing it.
 */
package com.sydato.zhcc.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.Coupon;

public final class ViewUtils {

    /**
     * Sets the text from getStyledPrice, so the leading character shrinks to 80% of the view's
     * text size and the part from the first dot onward shrinks to 70%.
     */
    public static void stylePrice(TextView view, double price) {
        view.setText(getStyledPrice(view, price));
    }

    /**
     * Negating the price makes getStyledPrice shrink two leading characters instead of one. A
     * price of 0 becomes -0.0, which is not less than zero, so only one character is shrunk.
     */
    public static void styleNegativePrice(TextView view, double price) {
        stylePrice(view, -price);
    }

    /**
     * Appends the suffix " 积分" and shrinks it to 70% and grays it, from index s.length() to the
     * end, so the space is included. For 120 the text is "120 积分" and both spans cover indices 3
     * to 6.
     */
    public static void stylePoints(TextView view, int points) {
        int grayColor = view.getResources().getColor(R.color.gray_dark_2);
        String s = String.valueOf(points);
        SpannableString styledPrice = new SpannableString(s + " 积分");
        styledPrice.setSpan(new AbsoluteSizeSpan((int) (view.getTextSize() * 0.7)), s.length(),
                styledPrice.length(), 0);
        styledPrice.setSpan(new ForegroundColorSpan(grayColor), s.length(), styledPrice.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(styledPrice);
    }

    /**
     * Style the given view as a price, dropping a ".00" decimal part. For example, 5.00 becomes 5.
     */
    public static void stylePriceRemoveDecimal(TextView view, double price) {
        // Only the first character is shrunk, to 80%. Unlike getStyledPrice, the decimals keep
        // full size.
        SpannableString styledString = new SpannableString(FormatUtils.getCurrency(price));
        styledString.setSpan(new AbsoluteSizeSpan((int) (view.getTextSize() * 0.8)), 0, 1, 0);
        if (styledString.toString().contains(".00")) {
            int decimalIndex = styledString.toString().indexOf(".00");
            // The first ".00" and everything after it are cut off, so text ending in 5.00 ends at
            // 5. SpannableString.subSequence returns a SpannableString that keeps the spans in
            // range, which makes the cast valid.
            styledString = (SpannableString) styledString.subSequence(0, decimalIndex);
        }
        view.setText(styledString);
    }

    /**
     * A null coupon gives the please_choose text, and a coupon whose isEmpty() is true gives
     * do_not_use. Any other coupon shows its amount negated, as a colored styled price.
     */
    public static CharSequence getCouponText(TextView textView, Coupon coupon) {
        return coupon == null ? textView.getContext().getString(R.string.please_choose)
                : coupon.isEmpty() ? textView.getContext().getString(R.string.do_not_use)
                : getColoredStyledPrice(textView, -coupon.getCouponAmount());
    }

    /**
     * Builds the styled text from FormatUtils.getCurrency. For a 6-character result with its dot
     * at index 3, the 70% span covers indices 3 to 6, which is the dot and two digits.
     */
    public static CharSequence getStyledPrice(TextView textView, double amount) {
        SpannableString string = new SpannableString(FormatUtils.getCurrency(amount));
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan((int) (textView.getTextSize() * 0.8));
        // Negative amounts get two leading characters shrunk, one more than other amounts; -0.0
        // counts as non-negative here.
        string.setSpan(absoluteSizeSpan, 0, amount < 0 ? 2 : 1, 0);
        // Text without a dot keeps every character after the first at full size.
        if (string.toString().contains(".")) {
            int index = string.toString().indexOf(".");
            string.setSpan(new AbsoluteSizeSpan((int) (textView.getTextSize() * 0.7)), index, string.length(), 0);
        }
        return string;
    }

    public static CharSequence getColoredStyledPrice(TextView textView, double amount) {
        // The copy constructor keeps the size spans from getStyledPrice, and the price color is
        // then laid over the whole string.
        SpannableString string = new SpannableString(getStyledPrice(textView, amount));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(textView.getContext(),
                R.color.price));
        string.setSpan(colorSpan, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    /**
     * Return the given sp in pixels.
     */
    public static int pixelOfScaled(@NonNull Context c, int sp) {
        Resources r = c.getResources();
        // applyDimension returns a float and the cast truncates toward zero. At a scaled density
        // of 1.5, 3 sp gives 4.5 and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
    }

    /**
     * Return the given dp in pixels.
     */
    public static int pixelOfDp(@NonNull Context c, int dp) {
        Resources r = c.getResources();
        // Truncates the same way. At density 1.5, 1 dp gives 1.5 and returns 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public static Dialog newProgressDialog(@NonNull Context c, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        // The root of R.layout.progress must be a ProgressBar, or the cast throws
        // ClassCastException.
        ProgressBar view = (ProgressBar) LayoutInflater.from(c).inflate(R.layout.progress, null);
        // SRC_IN repaints the spinner's opaque pixels in the primary-transparent color and keeps
        // its shape.
        view.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(c, R.color
                .color_primary_transparent), PorterDuff.Mode.SRC_IN);
        builder.setView(view).setCancelable(cancelable);
        Dialog dialog = builder.create();
        // A transparent window background leaves only the spinner visible, with no dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.ProgressWindowAnim);
        // The dialog is already showing when returned, so the caller owns dismissing it.
        dialog.show();
        return dialog;
    }

    /**
     * Hide soft keyboard if input method window is present.
     */
    public static void hideKeyboard(Context context, View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Hide soft keyboard if input method window is present.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus is null when no view in the activity has focus. In that case there is no
        // window token to pass and the keyboard is left alone.
        View currentView = activity.getCurrentFocus();
        if (currentView != null) {
            inputManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        }
    }

    public static void tint(ImageView view, @ColorInt int tintColor) {
        // One empty state set matches every state, so the single tint color applies whether the
        // view is pressed, disabled or in any other state.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{new int[]{}},
                new int[]{tintColor});
        Drawable wrapped = DrawableCompat.wrap(view.getDrawable());
        // mutate gives the wrapped drawable its own state, so the tint does not reach other
        // drawables loaded from the same resource.
        wrapped.mutate();
        DrawableCompat.setTintList(wrapped, colorStateList);
        view.setImageDrawable(wrapped);
    }

    public static Dialog newConfirmDialog(@NonNull Context c, @StringRes int message,
                                          final @NonNull DialogInterface.OnClickListener okListener) {
        // Resolves the string resource and delegates to the String overload below.
        return newConfirmDialog(c, c.getString(message), okListener);
    }

    public static Dialog newConfirmDialog(@NonNull Context c, @NonNull String message,
                                          final @NonNull DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    okListener.onClick(dialog, which);
                    dialog.dismiss();
                }).setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setMessage(message)
                .setCancelable(true);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public static Dialog newConfirmDialog(@NonNull Context c, @StringRes int message,
                                          @StringRes int positive, @StringRes int negative,
                                          final @NonNull DialogInterface.OnClickListener okListener) {
        // Same behavior as the String overload, but the button labels come from the positive and
        // negative resources.
        AlertDialog.Builder builder = new AlertDialog.Builder(c)
                .setPositiveButton(positive, (dialog, which) -> {
                    okListener.onClick(dialog, which);
                    dialog.dismiss();
                }).setNegativeButton(negative, (dialog, which) -> dialog.dismiss())
                .setMessage(message)
                .setCancelable(true);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public static Dialog newConfirmDialog(@NonNull Context c, @StringRes int message,
                                          @StringRes int positive, @StringRes int negative,
                                          final @NonNull DialogInterface.OnClickListener okListener,
                                          final @NonNull DialogInterface.OnClickListener cancelListener) {
        // Here the negative button hands its click to cancelListener as given, with no explicit
        // dismiss wrapped around it.
        AlertDialog.Builder builder = new AlertDialog.Builder(c)
                .setPositiveButton(positive, (dialog, which) -> {
                    okListener.onClick(dialog, which);
                    dialog.dismiss();
                }).setNegativeButton(negative, cancelListener)
                .setMessage(message)
                .setCancelable(true);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public static Dialog newNonCancelableConfirmDialog(@NonNull Context c, @StringRes int message,
                                                       @StringRes int positive,
                                                       final @NonNull DialogInterface.OnClickListener okListener) {
        // setCancelable(false) disables back and outside touches, so the positive button is the
        // only way to close the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(c)
                .setPositiveButton(positive, (dialog, which) -> {
                    okListener.onClick(dialog, which);
                    dialog.dismiss();
                }).setMessage(message)
                .setCancelable(false);
        return builder.create();
    }

    public static Dialog newNonCancelableConfirmDialog(@NonNull Context c, @StringRes int message,
                                                       @StringRes int positive) {
        // Same as above, but the single button only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(c)
                .setPositiveButton(positive, (dialog, which) -> dialog.dismiss()).setMessage(message)
                .setCancelable(false);
        return builder.create();
    }

    public static Dialog newSmsCodeDialog(@NonNull Context c, final @NonNull DialogInterface.OnClickListener okListener) {
        // The listener receives the dialog, so it can look up views inflated from dialog_sms_code.
        // It runs before the dismiss.
        AlertDialog.Builder builder = new AlertDialog.Builder(c)
                .setView(R.layout.dialog_sms_code)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    okListener.onClick(dialog, which);
                    dialog.dismiss();
                }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                }).setCancelable(true);
        return builder.create();
    }

    /**
     * Utility method to recursively disable (grey-out) an entire view hierarchy.
     *
     * @param viewGroup the enclosing view group
     * @param enabled   set true to enable, or false to disable
     */
    public static void setEnabledRecursively(ViewGroup viewGroup, boolean enabled) {
        // Only the children are changed, not the viewGroup passed in. Each child ViewGroup is set
        // before its own children are visited, depth first.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            child.setEnabled(enabled);
            if (child instanceof ViewGroup) {
                setEnabledRecursively((ViewGroup) child, enabled);
            }
        }
    }

    public static Configuration fixFontScale(Context context, float scale) {
        // This is the context's live Configuration object, not a copy. Changing fontScale and
        // calling updateConfiguration rescales sp text for later lookups through these Resources.
        // The same object is returned.
        Configuration cfg = context.getResources().getConfiguration();
        cfg.fontScale = scale;
        context.getResources().updateConfiguration(cfg, context.getResources().getDisplayMetrics());
        return cfg;
    }


    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the framework dimension by name. getIdentifier returns 0 when no such resource
        // exists, and the method then returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static boolean isEmpty(@Nullable String s) {
        // getTrimmedLength ignores leading and trailing characters at or below a space. So null,
        // "" and "   " all count as empty, while " a " does not.
        return s == null || TextUtils.getTrimmedLength(s) <= 0;
    }

    public static boolean isEmpty(@NonNull EditText et) {
        // Reads the field's current text and applies the same blank test.
        return isEmpty(et.getText().toString());
    }
}
