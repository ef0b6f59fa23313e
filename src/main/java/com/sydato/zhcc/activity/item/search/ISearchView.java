/*
 * Callbacks the search presenter uses to push the hint word, the top hot words and the saved
 * search histories into the screen.
 */
package com.sydato.zhcc.activity.item.search;

import com.sydato.zhcc.activity.common.IBaseView;
import com.sydato.zhcc.model.HotWord;

import java.util.List;

interface ISearchView extends IBaseView {
    void showFirstChoice(HotWord hotWord);

    void showTopChoices(List<HotWord> hotWords);

    void showSearchHistories(List<String> searchHistories);
}
