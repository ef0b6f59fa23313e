package com.sydato.zhcc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The host's view of the app: launching it as its users do, and reading what a screen shows. */
public final class Screens {
    private Screens() {
    }

    /** Starts the activity that the manifest's launcher intent names. */
    public static Activity launch() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launch).setup().get();
    }

    /** The texts of the shown TextViews under the view, one a line, and of a showing popup. */
    public static String text(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        PopupWindow popup = popup();
        if (popup != null) {
            collect(popup.getContentView(), out);
        }
        return out.toString();
    }

    /** The latest popup window while it shows, else null. */
    public static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    public static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    /** Views out of the window (other pager pages, rows scrolled away) are left out. */
    private static void collect(View view, StringBuilder out) {
        Rect shown = new Rect();
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.getGlobalVisibleRect(shown);
        Rect window = new Rect(0, 0, view.getRootView().getWidth(), view.getRootView().getHeight());
        if (shown.isEmpty() || !Rect.intersects(shown, window)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
