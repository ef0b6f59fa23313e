/*
 * Search screen that takes a query from the search bar, a tapped hot word or a past search, and
 * opens the item list with it before closing itself. Views are wired first, then SearchPresenter
 * loads hot words and histories and answers through the ISearchView callbacks. The first hot word
 * becomes the bar's hint, so pressing search on an empty bar searches for it. The hot-word and
 * history lists live here and are refilled in place by those callbacks.
 */
package com.sydato.zhcc.activity.item.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.BaseActivity;
import com.sydato.zhcc.activity.item.list.ItemsActivity;
import com.sydato.zhcc.adapter.HotWordsAdapter;
import com.sydato.zhcc.core.SearchHistories;
import com.sydato.zhcc.model.HotWord;
import com.sydato.zhcc.network.apiv2.request.GetSearchProductParams;
import com.sydato.zhcc.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements ISearchView {
    private SearchPresenter presenter;
    private EditText searchBar;
    private HotWordsAdapter hotWordsAdapter;
    /**
     * Shared with hotWordsAdapter and the hot-word click handler, so showTopChoices must refill
     * this instance rather than reassign it.
     */
    private List<HotWord> hotWords = new ArrayList<>();
    /**
     * Filled by showSearchHistories; ArrayAdapter works on the list it was given, so its clear and
     * addAll also change the searchHistories list that the item click reads.
     */
    ArrayAdapter<String> searchHistoriesAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // initView must run before load, because load calls showSearchHistories straight away and
        // that needs searchHistoriesAdapter; swapping the two would throw a NullPointerException.
        initView();
        presenter = new SearchPresenter(this);
        presenter.load();

        // Opens the keyboard when the screen appears and pans the window instead of resizing it
        // while the keyboard is up.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void initView() {
        final TextView cancel = (TextView) findViewById(R.id.cancel);
        searchBar = (EditText) findViewById(R.id.search_bar);
        final RecyclerView hotWordsListView = (RecyclerView) findViewById(R.id.hot_words);
        final ListView searchHistoriesListView = (ListView) findViewById(R.id.search_histories);
        final TextView emptyView = (TextView) findViewById(R.id.empty);
        final TextView clearSearchHistories = (TextView) findViewById(R.id.clear_search_histories);

        cancel.setOnClickListener(this::cancel);
        // Only the IME search action is consumed; any other action returns false so default
        // handling still runs.
        searchBar.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String query = searchBar.getText().toString().trim();
                // An empty search bar searches for the suggested hint
                if (ViewUtils.isEmpty(searchBar)) {
                    query = searchBar.getHint().toString();
                }
                // Typed or hint-filled queries are saved to histories before leaving, whereas a
                // tapped hot word below is searched without being saved.
                SearchHistories.add(this, query);
                search(query);
                handled = true;
            }
            return handled;
        });

        clearSearchHistories.setOnClickListener(this::clearSearchHistories);
        hotWordsListView.setHasFixedSize(true);

        // A click is resolved by position against hotWords, which lines up with the shown rows
        // because showTopChoices refills that same list.
        hotWordsAdapter = new HotWordsAdapter(this, hotWords, position -> search(hotWords.get(position).getText()));
        hotWordsListView.setAdapter(hotWordsAdapter);
        // Horizontal, so hot words scroll as a single row.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        hotWordsListView.setLayoutManager(layoutManager);

        final ArrayList<String> searchHistories = new ArrayList<>();
        searchHistoriesAdapter = new ArrayAdapter<>(this, R.layout.item_search_histories, R.id.name, searchHistories);
        searchHistoriesListView.setAdapter(searchHistoriesAdapter);
        // emptyView stands in for the list while the history adapter has no items, for example
        // right after clearing.
        searchHistoriesListView.setEmptyView(emptyView);
        searchHistoriesListView.setOnItemClickListener((parent, view, position, id) -> {
            // Re-saves the picked entry before searching, the same as a typed search.
            final String item = searchHistories.get(position);
            SearchHistories.add(this, item);
            search(item);
        });
    }

    final void cancel(final View view) {
        finish();
    }

    private void search(final String query) {
        // Opens the item list with a normal product search for the query, then finishes so Back
        // from the results skips this screen.
        ItemsActivity.start(this, GetSearchProductParams.newNormalProductParams(query));
        finish();
    }

    final void clearSearchHistories(final View view) {
        presenter.clearSearchHistories();
    }

    @Override
    public void showFirstChoice(final HotWord hotWord) {
        // The hint doubles as the default query when the bar is left empty.
        searchBar.setHint(hotWord.getText());
    }

    @Override
    public void showTopChoices(final List<HotWord> choices) {
        // Cleared and refilled instead of reassigned, keeping the list held by the adapter and the
        // click handler valid.
        hotWords.clear();
        hotWords.addAll(choices);
        hotWordsAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSearchHistories(final List<String> searchHistories) {
        // ArrayAdapter.addAll notifies the ListView by default, so no explicit
        // notifyDataSetChanged is needed here.
        searchHistoriesAdapter.clear();
        searchHistoriesAdapter.addAll(searchHistories);
    }

    /**
     * Entry point other screens use to open search.
     */
    public static void start(final Context from) {
        start(from, SearchActivity.class);
    }
}
