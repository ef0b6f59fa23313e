package com.sydato.zhcc.activity.item.detail;

import com.sydato.zhcc.util.Validator;

import java.util.Locale;

/**
 * First tab of DetailFragment: the item's rich-text introduction in a web view.
 */
public class IntroductionFragment extends ItemDetailWebViewFragment {

    @Override
    protected void load() {
        // Does nothing until both the web view and the additional detail are available.
        if (webView != null && getItemAdditionalDetail() != null) {
            String content = getItemAdditionalDetail().getContent();
            if (Validator.isEmpty(content)) {
                content = "";
            }
            // With a base URL the HTML is taken as is, so '%' and '#' in the content need no
            // escaping.
            webView.loadDataWithBaseURL(null, String.format(Locale.US, HTML_DOCUMENT, content),
                    "text/html", "utf-8", null);
        }
    }
}
