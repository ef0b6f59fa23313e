/*
 * Lets the user pick a city and returns its name to the caller as an activity result. load fetches
 * the cities, and pakeageCity inserts a province header before each run of cities from the same
 * province. The result fills mList, which backs a three-column grid and is also scanned by the
 * search box. A city comes back either from a leaf click in the grid or from a tap on the search
 * result row, and both finish with result code 2 and the name under "cityname".
 */
package com.sydato.zhcc.activity.charenpingxing;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.BaseActivity;
import com.sydato.zhcc.adapter.CityCategoriesAdapter;
import com.sydato.zhcc.model.CityCategory;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.CrpxApi;
import com.sydato.zhcc.util.Toasts;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityActivity extends BaseActivity {
    /**
     * Shadows Activity.RESULT_OK with the value 2, so callers must compare against
     * ChooseCityActivity.RESULT_OK.
     */
    public static final int RESULT_OK = 2;
    public static final String INTENT_CITY_NAME = "cityname";
    private CityCategoriesAdapter adapter;
    private View backView;
    private EditText searchBar;
    private View cancelView;
    private View search_resultLL;
    private TextView search_resultTV;
    /**
     * Backs the adapter and the search, and stays empty until load succeeds.
     */
    private ArrayList<CityCategory> mList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        initView();
        load();
    }

    private void initView() {
        RecyclerView mRecyclerView = (RecyclerView) this.findViewById(R.id.sub_city);
        mRecyclerView.setHasFixedSize(true);
        adapter = new CityCategoriesAdapter(this, mList);
        adapter.setOnLeafClickListener(new CityCategoriesAdapter.OnLeafClickListener() {
            @Override
            public void onclick(String cityName) {
                Intent intent = new Intent();
                intent.putExtra(INTENT_CITY_NAME, cityName);
                setResult(RESULT_OK, intent);
                ChooseCityActivity.this.finish();
            }
        });
        mRecyclerView.setAdapter(adapter);
        final GridLayoutManager manager = new GridLayoutManager(this, 3);
        GridLayoutManager.SpanSizeLookup mLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Entries the adapter marks as full span take all three columns, and every other
                // entry takes one.
                return adapter.isItemFullSpan(position) ? manager.getSpanCount() : 1;
            }
        };
        mLookup.setSpanIndexCacheEnabled(true);
        manager.setSpanSizeLookup(mLookup);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }
        });

        backView = findViewById(R.id.back);
        backView.setOnClickListener((v) -> finish());

        search_resultLL = findViewById(R.id.search_result_content);
        search_resultTV = (TextView) findViewById(R.id.search_result);
        search_resultTV.setOnClickListener((v) -> {
            // Ignores taps while the row is empty, as after cancel, or while it holds the no-city
            // message, so only a matched name is returned.
            if (!TextUtils.isEmpty(search_resultTV.getText())
                    && !search_resultTV.getText().toString().equals(getString(R.string.search_no_city))) {
                Intent intent = new Intent();
                intent.putExtra(INTENT_CITY_NAME, search_resultTV.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        searchBar = (EditText) findViewById(R.id.search_bar);
        searchBar.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String query = searchBar.getText().toString().trim();
                Log.v("zdy", "query.length()= " + query.length());
                // The panel opens on every search action; when mList is empty the text is not set
                // and keeps its previous value.
                search_resultLL.setVisibility(View.VISIBLE);
                String cityName = getString(R.string.search_no_city);
                if (mList != null && mList.size() > 0) {
                    for (CityCategory cc : mList) {
                        // A query needs at least two characters, and the loop never breaks, so the
                        // last containing name wins. A one-character query always shows the
                        // no-city message, and province headers, whose city name is the province,
                        // can match as well.
                        if (query.length() > 1 && cc.getCityName().contains(query)) {
                            cityName = cc.getCityName();
                        }
                    }

                    search_resultTV.setText(cityName);
                }
                // Only the search action is consumed; other editor actions return false and get
                // default handling.
                handled = true;
            }
            return handled;
        });
        cancelView = findViewById(R.id.cancel);
        cancelView.setOnClickListener((v) -> {
            // Clearing the text makes the result-row tap check ignore the row.
            search_resultLL.setVisibility(View.GONE);
            search_resultTV.setText("");
        });
    }

    private void load() {
        showLoadingDialog();
        // On success the packaged list is appended to mList and the adapter notified; on failure
        // the dialog is hidden, an error toast is shown and the grid stays empty.
        Api.get(CrpxApi.class).getCity((List<CityCategory> list) -> {
            hideLoadingDialog();
            List<CityCategory> cityCategories = pakeageCity(list);
            mList.addAll(cityCategories);
            adapter.notifyDataSetChanged();
        }, (e) -> {
            hideLoadingDialog();
            Toasts.showNetworkError(this, e);
        });
    }

    /**
     * Appends four fixed entries, two leaf and two non-leaf, to mList and refreshes the grid
     * without a network call.
     */
    private void testData() {
        ArrayList<CityCategory> list = new ArrayList<>();
        CityCategory c1 = new CityCategory();
        c1.setCityName("ddd");
        c1.setLeaf(false);
        list.add(c1);
        c1 = new CityCategory();
        c1.setCityName("北京市");
        c1.setLeaf(true);
        list.add(c1);
        c1 = new CityCategory();
        c1.setCityName("ccccc");
        c1.setLeaf(true);
        list.add(c1);
        c1 = new CityCategory();
        c1.setCityName("fffff");
        c1.setLeaf(false);
        list.add(c1);
        mList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    // Inserts a non-leaf header entry before each run of cities from the same province
    private List<CityCategory> pakeageCity(List<CityCategory> oldList) {
        List<CityCategory> list = new ArrayList<>();
        // Starting from an empty province gives the first city a header unless its province is
        // empty. Provinces A, A, B, A give A-header, a1, a2, B-header, b1, A-header, a3, so a
        // province that reappears later gets a second header.
        String province = "";
        for (CityCategory c : oldList) {
            if (!c.getProvince().equals(province)) {
                CityCategory pc = new CityCategory();
                pc.setProvince(c.getProvince());
                pc.setCityName(c.getProvince());
                pc.setLeaf(false);
                list.add(pc);
                province = c.getProvince();
            }
            // Every incoming city object is marked leaf in place, so the inserted headers are the
            // only non-leaf entries.
            c.setLeaf(true);
            list.add(c);
        }
        return list;
    }

    @Override
    public void onBackPressed() {
        // Back also returns code 2, but with no city name extra, so a caller must check whether
        // "cityname" is present.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
