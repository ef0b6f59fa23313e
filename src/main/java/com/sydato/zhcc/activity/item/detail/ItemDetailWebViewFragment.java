/*
 * Base for item-detail tabs that render HTML in a web view. onCreateView inflates the layout and
 * sets the web view to fit content to the screen width. It also wires a scroll-to-top button that
 * appears once the page has scrolled past one view height.
 */
package com.sydato.zhcc.activity.item.detail;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.zhcc.R;
import com.sydato.zhcc.view.ScrollEventWebView;

public abstract class ItemDetailWebViewFragment extends BaseItemDetailFragment {

    /**
     * This is a String.format template: %s takes the body HTML and %% becomes a literal percent
     * sign in the max-width rule.
     */
    protected static final String HTML_DOCUMENT =
            "<!DOCTYPE html>\n" +
            "<html>\n" +
            "<head>\n" +
            "    <style>img{display: inline; height: auto; max-width: 100%% !important;}</style>\n" +
            "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\">\n" +
            "</head>\n" +
            "<body style=\"line-height:0px\">\n" +
            "    %s\n" +
            "</body>\n" +
            "</html>";

    protected ScrollEventWebView webView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_detail_web_view, container, false);
        webView = (ScrollEventWebView) view.findViewById(R.id.web_view);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        View scrollToTop = view.findViewById(R.id.scroll_to_top);
        // The button shows only when the scroll offset exceeds the view's height; for example,
        // with an 800px view, a scrollY of 801 shows it and 800 hides it.
        webView.setOnScrollListener((int x, int y, int oldX, int oldY) -> scrollToTop.setVisibility(y > webView.getHeight() ? View.VISIBLE : View.INVISIBLE));
        // Animates the scrollY property from the current offset to 0 over 300 ms instead of
        // jumping.
        scrollToTop.setOnClickListener((View v) ->
                ObjectAnimator.ofInt(webView, "scrollY", webView.getScrollY(), 0).setDuration(300).start());
        return view;
    }
}
