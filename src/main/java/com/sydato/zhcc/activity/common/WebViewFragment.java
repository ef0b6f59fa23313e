/*
 * Fragment form of the web screen. It inflates the same layout as WebViewActivity, builds a
 * WebViewHelper for its views and loads the address and data taken from its arguments. It has no
 * title handling and no back-navigation handling.
 */
package com.sydato.zhcc.activity.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.sydato.zhcc.R;
import com.sydato.zhcc.util.WebViewHelper;
import com.sydato.zhcc.view.ScrollEventWebView;

public class WebViewFragment extends BaseFragment {
    public static final String EXTRA_URI = "extra_uri";
    public static final String EXTRA_DATA = "extra_data";

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_web_view, container, false /* attachToRoot */);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        ScrollEventWebView webView = (ScrollEventWebView) view.findViewById(R.id.web_view);
        WebViewHelper webViewHelper = new WebViewHelper(this, webView, progressBar);

        // Arguments must be set before the view is created. A missing key gives null, which is
        // passed on to load.
        String link = getArguments().getString(EXTRA_URI);
        String data = getArguments().getString(EXTRA_DATA);

        webViewHelper.load(link, data);

        return view;
    }
}
