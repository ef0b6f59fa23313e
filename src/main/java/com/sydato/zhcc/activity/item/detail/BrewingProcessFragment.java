package com.sydato.zhcc.activity.item.detail;

import com.sydato.zhcc.util.Validator;

import java.util.Locale;

public class BrewingProcessFragment extends ItemDetailWebViewFragment {

    @Override
    protected void load() {
        // Does nothing until both the web view and the additional detail are available.
        if (webView != null && getItemAdditionalDetail() != null) {
            String brewingProcess = getItemAdditionalDetail().getBrewingProcess();
            // Content that Validator treats as empty is replaced by an empty string before
            // formatting.
            if (Validator.isEmpty(brewingProcess)) {
                brewingProcess = "";
            }
            // "%%" is String.format's escape for the literal "100%". The content is inserted as
            // raw HTML, unescaped; with a base URL the page is taken as is, so '%' and '#' need no
            // escaping.
            String data = String.format(Locale.US, "<!DOCTYPE html>\n" +
                            "<html>\n" +
                            "<head>\n" +
                            "    <style>img{display: inline; height: auto; max-width: 100%% !important;}</style>\n" +
                            "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\">\n" +
                            "</head>\n" +
                            "<body style=\"line-height:0px\">\n" +
                            "    %s\n" +
                            "</body>\n" +
                            "</html>"
                    , brewingProcess);
            webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        }
    }
}
