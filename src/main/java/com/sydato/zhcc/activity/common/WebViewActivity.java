/*
 * Shows a web page or a data string in a web view under a toolbar. Callers start it through open,
 * showData or buildIntent, which put the title, address, data and menu flag into intent extras.
 * onCreate reads those extras back, connects a WebViewHelper to the web view and progress bar, and
 * passes it the address and data to load. When no title extra was given, titles reported by the
 * page replace the toolbar title. A back press goes to the helper first, and the screen closes
 * only when the helper reports that it did not go back.
 */
package com.sydato.zhcc.activity.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.sydato.zhcc.R;
import com.sydato.zhcc.util.WebViewHelper;
import com.sydato.zhcc.view.ScrollEventWebView;

public class WebViewActivity extends ToolbarActivity {

    /**
     * Intent extra keys that onCreate and onCreateOptionsMenu read back, so every starter must use
     * these same strings.
     */
    protected static final String EXTRA_TITLE = "extra_title";
    protected static final String EXTRA_URI = "extra_uri";
    protected static final String EXTRA_HIDE_MENU = "extra_hide_menu";
    protected static final String EXTRA_DATA = "extra_data";

    private WebViewHelper webViewHelper;
    private ProgressBar progressBar;
    private ScrollEventWebView webView;
    /**
     * The title given by the starter. The page-title listener checks it to decide whether a fixed
     * title was set.
     */
    private String title;

    /**
     * Sets only the address extra, so the screen uses page titles and shows the Close action.
     */
    public static Intent buildIntent(Context context, String link) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URI, link);
        return intent;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = (ScrollEventWebView) findViewById(R.id.web_view);
        // A missing extra gives null, and that null is passed on to setTitle.
        title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(title);

        webViewHelper = new WebViewHelper(this, webView, progressBar);

        webViewHelper.setOnReceivedTitleListener(new WebViewHelper.OnReceivedTitleListener() {
            @Override
            public void onReceivedTitle(WebView view, String title) {

                // Checks the stored starter title, not the page title passed in, so a page title
                // is applied only when the starter gave none.
                if (isUseTitleFromWeb()) {
                    setTitle(title);
                }
            }
        });

        String url = getIntent().getStringExtra(EXTRA_URI);
        String data = getIntent().getStringExtra(EXTRA_DATA);
        // Either value may be null: open sets only the address and showData sets only the data.
        webViewHelper.load(url, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // EXTRA_HIDE_MENU leaves the Close action out.
        if (getIntent().getBooleanExtra(EXTRA_HIDE_MENU, false)) {
            return super.onCreateOptionsMenu(menu);
        }
        // The item uses a custom action view, so its click handler is set on that view below.
        MenuItem close = menu.add(Menu.NONE, R.id.menu_item_close, Menu.NONE, R.string.close);
        close.setActionView(R.layout.menu_item_close);
        close.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        View actionView = MenuItemCompat.getActionView(close);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close ends the screen at once and skips the web history that onBackPressed steps
                // back through.
                finish();
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // A false result means no step back was taken, so the normal back handling closes the
        // activity.
        if (!webViewHelper.goBack()) {
            super.onBackPressed();
        }
    }

    public WebViewHelper getWebViewHelper() {
        return webViewHelper;
    }

    /**
     * True for a null or empty title extra.
     */
    private boolean isUseTitleFromWeb() {
        return TextUtils.isEmpty(title);
    }

    /**
     * Shortcut that keeps the Close action visible.
     */
    public static void open(@NonNull Context context,
                            @Nullable String title,
                            @NonNull String uri) {
        open(context, title, uri, false);
    }

    public static void open(@NonNull Context context,
                            @Nullable String title,
                            @NonNull String uri,
                            boolean hideMenu) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URI, uri);
        intent.putExtra(EXTRA_HIDE_MENU, hideMenu);
        context.startActivity(intent);
    }

    /**
     * Sets no address extra, so onCreate passes a null address and this data string to the helper.
     * The menu flag is also absent and defaults to false, so Close is shown.
     */
    public static void showData(@NonNull Context context,
                            @Nullable String title,
                            @NonNull String data) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_DATA, data);
        context.startActivity(intent);
    }
}
