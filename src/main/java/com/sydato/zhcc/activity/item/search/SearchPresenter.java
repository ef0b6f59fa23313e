/*
 * Loads what the search screen shows and clears its history. load starts the hot-word request and,
 * without waiting for it, reads the saved histories and shows them. Either the success or the
 * error callback later hides the loading dialog. clearSearchHistories wipes the stored histories
 * and shows an empty list.
 */
package com.sydato.zhcc.activity.item.search;

import com.sydato.zhcc.activity.common.BasePresenter;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.core.SearchHistories;
import com.sydato.zhcc.model.HotWord;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.ProductApi;
import com.sydato.zhcc.util.Toasts;

import java.util.ArrayList;

class SearchPresenter extends BasePresenter {
    private final ISearchView view;

    SearchPresenter(ISearchView view) {
        super(view);
        this.view = view;
    }

    void load() {
        view.showLoadingDialog();
        // Only the network call goes through task; the history read below runs at once, before any
        // reply.
        task(Api.get(ProductApi.class)
                .getHotWords(hotWords -> {
                    view.hideLoadingDialog();
                    // The first hot word becomes the search hint, the rest are shown as top choices
                    if (hotWords.size() > 0) {
                        view.showFirstChoice(hotWords.get(0));
                        // The first word is also stored through Accounts.setSearchHint alongside
                        // being shown.
                        Accounts.setSearchHint(view.getContext(), hotWords.get(0).getText());
                        final ArrayList<HotWord> topChoices = new ArrayList<>();
                        // subList is a view onto the reply, so copying it into topChoices gives
                        // the screen a list of its own.
                        topChoices.addAll(hotWords.subList(1, hotWords.size()));
                        view.showTopChoices(topChoices);
                    }
                }, error -> {
                    view.hideLoadingDialog();
                    Toasts.showNetworkError(view.getContext(), error);
                }));

        final ArrayList<String> searchHistories = new ArrayList<>();
        searchHistories.addAll(SearchHistories.get(view.getContext()));
        view.showSearchHistories(searchHistories);
    }

    void clearSearchHistories() {
        SearchHistories.clear(view.getContext());
        // An empty list clears the on-screen rows so the screen's empty view appears.
        view.showSearchHistories(new ArrayList<>());
    }
}
