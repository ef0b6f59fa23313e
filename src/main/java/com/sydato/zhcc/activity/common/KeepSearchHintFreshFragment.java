/*
 * Keeps a fragment's search hint current. When the fragment lazily loads, it shows the cached hint
 * if the stored refresh time is recent; otherwise it fetches hot words and uses the first one both
 * as the hint and as the new cached value. Subclasses supply the text view.
 */
package com.sydato.zhcc.activity.common;

import android.widget.TextView;

import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.model.HotWord;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.ProductApi;
import com.sydato.zhcc.network.exception.NetworkRequestError;
import com.sydato.zhcc.util.Toasts;

import java.util.List;

public abstract class KeepSearchHintFreshFragment extends KeepFreshFragment {
    /**
     * One minute in milliseconds: 60 × 1000 = 60,000.
     */
    private static final long REFRESH_INTERVAL = 60 * 1000L;

    @Override
    protected void lazyLoad() {
        if (isFresh(REFRESH_INTERVAL)) {
            getSearchHintTextView().setText(Accounts.getSearchHint(getActivity()));
        } else {
            refreshSearchHint();
        }
    }

    protected void refreshSearchHint() {
        // Registering the request through task cancels it when the fragment's view is destroyed; a
        // failure only shows a network error toast.
        task(Api.get(ProductApi.class)
                .getHotWords((List<HotWord> hotWords) -> {
                    // An empty list leaves both the text view and the cached hint unchanged.
                    if (hotWords.size() > 0) {
                        getSearchHintTextView().setText(hotWords.get(0).getText());
                        Accounts.setSearchHint(getActivity(), hotWords.get(0).getText());
                    }
                }, (NetworkRequestError error) -> Toasts.showNetworkError(getActivity(), error)));
    }

    protected abstract TextView getSearchHintTextView();

    @Override
    protected String freshKey() {
        return "com.sydato.zhcc.SEARCH_HINT_REFRESH_TIME";
    }
}
