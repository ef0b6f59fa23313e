/*
 * Shows a list of exhibition shops below a header banner image, with pull-to-refresh. initView
 * builds the adapter around an empty list, adds the header, starts the spinner and sends two
 * independent requests. getAds fills the banner from the first ad of the first group and stores
 * the groups as JSON in preferences. getExhibitionList fetches page mPageIndex of mPageSize shops
 * and passes the result to updateListView. Only the list callbacks stop the spinner, and a
 * pull-to-refresh resets mPageIndex to 1 and requests the list again.
 */
package com.sydato.zhcc.activity.chabohui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.adapter.ChabohuiAdapter;
import com.sydato.zhcc.core.Preferences;
import com.sydato.zhcc.model.AdvertisementGroup;
import com.sydato.zhcc.model.Exhibitionshop;
import com.sydato.zhcc.model.ExhibitionshopListBean;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.ExhibitionshopApi;
import com.sydato.zhcc.network.apiv2.ProductApi;
import com.sydato.zhcc.network.apiv2.request.ExhibitionshopListReq;
import com.sydato.zhcc.network.apiv2.request.GetAdvertisementReq;
import com.sydato.zhcc.util.JsonParser;
import com.sydato.zhcc.util.ListUtils;
import com.sydato.zhcc.util.LogUtils;
import com.sydato.zhcc.util.Toasts;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ChabohuiActivity extends ToolbarActivity {
    /**
     * Sent as the platform type on every exhibition list request.
     */
    public static final int PLATFORM_TYPE_APP = 20;
    /**
     * Page number starting at 1; it is set to 1 on each pull-to-refresh, and every list request
     * pairs it with mPageSize.
     */
    private int mPageIndex = 1;
    private int mPageSize = 10;
    private SimpleDraweeView mDV_ads;
    private SwipeRefreshLayout mSwipeLayout;
    private ChabohuiAdapter mCBHAdapter;

    /**
     * Preference key under which getAds stores the ad groups as JSON; the error path of getAds
     * reads it to decide whether to show a toast.
     */
    private static final String PREFERENCE_KEY_ADS = ChabohuiActivity.class.getName() + ".ADS";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chabohui);

        initView();
    }

    private void initView() {
        setTitle(getString(R.string.chabohui));
        // The adapter starts from an empty list, and rows arrive later through updateListView.
        mCBHAdapter = new ChabohuiAdapter(this, getData());
        RecyclerView rv_content = (RecyclerView) findViewById(R.id.content);
        rv_content.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);

        rv_content.setLayoutManager(manager);
        // Inflated with a null parent, so the layout params from the file's root are dropped; the
        // next line sets match-parent width and wrap-content height explicitly.
        View header = LayoutInflater.from(this).inflate(R.layout.header_chabohui, null, false);
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mCBHAdapter.addHeader(header);
        rv_content.setAdapter(mCBHAdapter);
        // Looked up on the header view, which is inflated on its own rather than through
        // setContentView.
        mDV_ads = (SimpleDraweeView) header.findViewById(R.id.cbh_ads);

        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeLayout.setRefreshing(true);
                // A refresh always reloads from the first page.
                mPageIndex = 1;
                getExhibitionList(mPageIndex, mPageSize);
            }
        });

        // Measuring before setRefreshing(true) lets the spinner appear on first display, before
        // any layout pass has run.
        mSwipeLayout.measure(0, 0);
        mSwipeLayout.setRefreshing(true);
        // The ad request never touches the spinner, so it stays on until the list request answers,
        // with data or an error.
        getAds();
        getExhibitionList(mPageIndex, mPageSize);
    }

    private void getExhibitionList(int pageIndex, int pageSize) {
        ExhibitionshopListReq req = new ExhibitionshopListReq();
        req.setPlatformtype(PLATFORM_TYPE_APP);
        // Page index and size are sent as strings, so the first request sends "1" and "10".
        req.setPageIndex(String.valueOf(pageIndex));
        req.setPageSize(String.valueOf(pageSize));
        task(Api.get(ExhibitionshopApi.class)
                .getExhibitionshopList(req, exhibitionshopListBean -> {
                    mSwipeLayout.setRefreshing(false);
                    LogUtils.v("total= " + exhibitionshopListBean.getTotal());
                    updateListView(exhibitionshopListBean);


                }, error -> {
                    mSwipeLayout.setRefreshing(false);
                    Toasts.showNetworkError(this, error);
                }));
    }

    /**
     * Hands the page's items to the adapter only when there is at least one. A null bean, a null
     * list or an empty list leaves the rows already shown unchanged. The cast expects getDatas to
     * return an ArrayList.
     */
    public void updateListView(ExhibitionshopListBean listBean) {
        if (listBean != null) {
            ArrayList<Exhibitionshop> list = (ArrayList<Exhibitionshop>) listBean.getDatas();
            if (list != null && list.size() > 0) {
                mCBHAdapter.refreshData(list);
            }
        }
    }

    private void getAds() {
        task(Api.get(ProductApi.class)
                .getAdvertisement(GetAdvertisementReq.newChabohuiReq(), (List<AdvertisementGroup> adses) -> {
                    // Only a non-empty response is cached, so the last non-empty ad set stays in
                    // preferences, and an empty response shows the empty-data toast instead.
                    if (adses.size() > 0) {
                        Preferences.set(this, PREFERENCE_KEY_ADS, JsonParser.toJson(adses));
                        LogUtils.v("size=" + ListUtils.size(adses.get(0).getAds()));
                        List<AdvertisementGroup.Advertisement> list = adses.get(0).getAds();
                        // The banner uses the image path of the first ad in the first group, and a
                        // group with no ads leaves the banner as it was.
                        if (list != null && list.size() > 0) {
                            mDV_ads.setImageURI(adses.get(0).getAds().get(0).getImagePath());
                        }
                    } else {
                        Toasts.show(this, R.string.empty_data);
                    }
                }, error -> {
                    // Only report the error when there are no cached ads
                    String adsJson = Preferences.getString(this, PREFERENCE_KEY_ADS);
                    if (TextUtils.isEmpty(adsJson)) {
                        Toasts.showNetworkError(this, error);
                    }
                }));
    }

    private ArrayList<Exhibitionshop> getData() {
        return new ArrayList<Exhibitionshop>();
    }
}
