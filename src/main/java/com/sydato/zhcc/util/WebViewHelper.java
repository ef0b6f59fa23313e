package com.sydato.zhcc.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sydato.zhcc.activity.common.IBaseView;
import com.sydato.zhcc.h5.interceptors.WebInterceptor;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Sets up a web view for the H5 pages: JavaScript and DOM storage on, loading progress in the
 * progress bar, page titles to the listener, and links the app handles itself (see
 * {@link WebInterceptor}) kept out of the web view.
 */
public class WebViewHelper {
    /** Schemes the web view loads itself. */
    private static final List<String> WEB_SCHEMES = Arrays.asList("http", "https", "about", "data",
            "file", "javascript");

    private final IBaseView baseView;
    private final WebView webView;
    private final ProgressBar progressBar;
    private OnReceivedTitleListener onReceivedTitleListener;

    public interface OnReceivedTitleListener {
        void onReceivedTitle(WebView view, String title);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewHelper(IBaseView baseView, WebView webView, ProgressBar progressBar) {
        this.baseView = baseView;
        this.webView = webView;
        this.progressBar = progressBar;

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("UTF-8");

        progressBar.setMax(100);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                WebViewHelper.this.progressBar.setProgress(newProgress);
                WebViewHelper.this.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (onReceivedTitleListener != null) {
                    onReceivedTitleListener.onReceivedTitle(view, title);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(request.getUrl().toString());
            }
        });
    }

    public void setOnReceivedTitleListener(OnReceivedTitleListener onReceivedTitleListener) {
        this.onReceivedTitleListener = onReceivedTitleListener;
    }

    /**
     * Shows the HTML data when it is not null, with url (may be null) as its base; otherwise loads
     * the url. Nothing is loaded when both are empty.
     */
    public void load(String url, String data) {
        if (data != null) {
            webView.loadDataWithBaseURL(url, data, "text/html", "UTF-8", null);
        } else if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Steps back in the page history; false when there is none left.
     */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * True when the link is not for the web view: one the app shows natively, or another scheme
     * (tel:, mailto:, an app's own) handed to the system.
     */
    private boolean handleUrl(String url) {
        if (WebInterceptor.getInstance().mapper(baseView.getContext(), url)) {
            return true;
        }
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        if (scheme == null || WEB_SCHEMES.contains(scheme.toLowerCase(Locale.ROOT))) {
            return false;
        }
        try {
            baseView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogUtils.e("No app for %s", url);
        }
        return true;
    }
}
