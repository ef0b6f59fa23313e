/*
 * Builds the tea-house rating screen: a header with ads, articles, a search box, a shop-type
 * switch and the current location, above a paged list of nearby shops. Ads and articles are
 * requested at once in onCreate, while the shop list waits for a location fix, a picked point or
 * the failure dialog's cancel. Every list request reads the shared CentralLat, CentralLon, paging
 * and filter fields, and the presenter hands results back through showItems, which fills the list
 * the adapter was given. Any new filter, refresh or point resets paging before loading, so the
 * first page replaces the list rather than being appended.
 */
package com.sydato.zhcc.activity.charenpingxing;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.adapter.CrpxHomeAdapter;
import com.sydato.zhcc.core.Preferences;
import com.sydato.zhcc.model.AdvertisementGroup;
import com.sydato.zhcc.model.NearbyO2OShopsItem;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.ProductApi;
import com.sydato.zhcc.network.apiv2.request.GetAdvertisementReq;
import com.sydato.zhcc.network.apiv2.request.GetArticleDataReq;
import com.sydato.zhcc.network.apiv2.request.NearbyO2OShopsReq;
import com.sydato.zhcc.network.apiv2.request.NearbyO2OShopsWithShopNameReq;
import com.sydato.zhcc.network.exception.NetworkRequestError;
import com.sydato.zhcc.util.JsonParser;
import com.sydato.zhcc.util.ListUtils;
import com.sydato.zhcc.util.LocationUtil;
import com.sydato.zhcc.util.Toasts;
import com.sydato.zhcc.view.ManagedRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CrpxHomeActivity extends ToolbarActivity implements MoreItemView {
    /**
     * This string is the stored preference key, so changing it loses every ad list already cached.
     * It is this screen's own, apart from HomeFragment's.
     */
    private static final String PREFERENCE_KEY_ADS = CrpxHomeActivity.class.getName() + ".ADS";
    /**
     * Intent extra key under which the tapped shop's sysNo is passed to TeaHouseDetailActivity.
     */
    public static final String SYSNO = "sysNo";
    private CrpxHomeAdapter adapter;
    private ManagedRecyclerView crpx_content;
    private SwipeRefreshLayout swipeLayout;
    private Crpx_HeaderManager headerManager;
    /**
     * The adapter holds this same list instance from initView, so showItems changes it in place
     * and only notifies; replacing the field would detach it from the adapter.
     */
    private ArrayList<NearbyO2OShopsItem> list = new ArrayList<NearbyO2OShopsItem>();
    private TextView now_locat;
    /**
     * Centre of every shop request; both stay 0 until a location fix, a picked point or the
     * failure dialog's cancel sets them.
     */
    private float CentralLat;
    private float CentralLon;
    /**
     * Ties the location picker started in initView to the branch taken in onActivityResult.
     */
    private static final int REQUESTCODE = 1;
    private CrpxItemPresenter presenter;
    private View now_locat_contentView;
    private static final int O2O_TYPE = 20;
    // The filter of the shown list, kept for load more, refresh and a new location: the shop type
    // (0 all, O2O_TYPE offline) and, after a search, the searched name.
    private int comSysNo;
    private String shopName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before the requests below, since their callbacks write into the header
        // manager and swipe layout it creates.
        setContentView(R.layout.activity_crpxhome);
        initView();
        getAdvertisement();
        getArticleData();
        // The shop list is first loaded from the location callback, not here, so it is centred on
        // a real fix when one arrives.
        located();
    }

    private void initView() {
        setTitle("茶人评星");
        crpx_content = (ManagedRecyclerView) findViewById(R.id.crpx_content);
        crpx_content.setLayoutManager(new LinearLayoutManager(this));
        presenter = new CrpxItemPresenter(this);
        adapter = new CrpxHomeAdapter(this);
        adapter.setLayout(R.layout.item_crpxhome);
        // Inflated without a parent, so it gets no layout params of its own; the next line sets
        // full width and wrapped height for the RecyclerView.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_crpxhome, null, false);
        headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerManager = new Crpx_HeaderManager(this, headerView);
        adapter.addHeader(headerView);
        adapter.setList(list);
        crpx_content.setAdapter(adapter);
        adapter.setOnItemClickListener((v, p) -> {
            startActivity(new Intent(this, TeaHouseDetailActivity.class)
                    .putExtra(SYSNO, adapter.getItem(p).getSysNo()));
        });

        now_locat = (TextView) headerView.findViewById(R.id.now_locat);
        now_locat_contentView = headerView.findViewById(R.id.now_locat_content);
        now_locat_contentView.setOnClickListener(v -> {
            Intent intent = new Intent(this, LocationClickableActivity.class);
            intent.putExtra(LocationClickableActivity.LAT_VALUE, CentralLat);
            intent.putExtra(LocationClickableActivity.LNG_VALUE, CentralLon);
            intent.putExtra(LocationClickableActivity.ADDRESS_VALUE, now_locat.getText());
            startActivityForResult(intent, REQUESTCODE);
        });
        // Disabled until the first successful fix, so the picker cannot be opened with the zero
        // starting coordinates.
        now_locat_contentView.setEnabled(false);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.crpx_swipe_layout);
        swipeLayout.setOnRefreshListener(() -> {
            loadHomePage();
        });
        crpx_content.enableLoadingMoreFooterTextView();
        crpx_content.setOnLoadMoreListener(() -> {
            crpx_content.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_LOADING);
            // Appends the next page with no dialog, using whichever filter, search name or shop
            // type, is current.
            load(true, false);
        });
        headerManager.setSearchView(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //开始搜索
                    shopName = headerManager.getSearchString();
                    crpx_content.getPaging().reset();
                    load(false, true);
                    //收缩键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(headerManager.getSearchBar().getWindowToken(), 0);
                    // Returning true consumes the search action; other editor actions return false
                    // and keep their default handling.
                    return true;
                }

                return false;
            }
        });

        headerManager.setOnShopTypeChangeListener(new Crpx_HeaderManager.OnShopTypeChangeListener() {
            @Override
            public void changeAll() {
                // Clearing the search name means later refreshes, load-more and location changes
                // use the chosen type instead of the last search.
                shopName = null;
                crpx_content.getPaging().reset();
                load(false, true, 0);
            }

            @Override
            public void changeO2O() {
                shopName = null;
                crpx_content.getPaging().reset();
                load(false, true, O2O_TYPE);
            }
        });
    }

    /**
     * Swipe-to-refresh handler: re-requests ads and articles and reloads the first page with the
     * current filter, without a dialog.
     */
    final void loadHomePage() {
        crpx_content.getPaging().reset();
        getAdvertisement();
        getArticleData();
        load(false, false);
    }

    private void getAdvertisement() {
        // The spinner is stopped here on both outcomes as well as in showItems, so whichever
        // answer arrives first ends it.
        task(Api.get(ProductApi.class).getAdvertisement(GetAdvertisementReq.newCrpxReq(),
                advertisementGroups -> {
                    swipeLayout.setRefreshing(false);

                    // Only a non-empty answer is cached, so an empty response never overwrites the
                    // last good ads.
                    if (advertisementGroups.size() > 0) {
                        Preferences.set(this, PREFERENCE_KEY_ADS, JsonParser.toJson(advertisementGroups));
                        headerManager.fillAdvertisementGroups(advertisementGroups);
                    } else {
                        Toasts.show(this, R.string.empty_data);
                    }
                }, error -> {
                    swipeLayout.setRefreshing(false);
                    // On failure the last cached ad JSON is shown instead; the network error is
                    // reported only when nothing was ever cached.
                    String json = Preferences.getString(this, PREFERENCE_KEY_ADS);
                    if (!TextUtils.isEmpty(json)) {
                        List<AdvertisementGroup> advertisementGroups =
                                JsonParser.toList(json, AdvertisementGroup.class);
                        headerManager.fillAdvertisementGroups(advertisementGroups);
                    } else {
                        Toasts.showNetworkError(this, error);
                    }
                }));
    }

    private void getArticleData() {
        // Articles have no cache, so a failure only shows the error and the header keeps whatever
        // it had.
        task(Api.get(ProductApi.class).getArticleData(new GetArticleDataReq(),
                articles -> headerManager.fillArticles(articles),
                error -> Toasts.showNetworkError(this, error)));
    }

    /**
     * Loads with the shown list's filter: the searched name after a search, else the shop type.
     */
    private void load(boolean append, boolean showDialog) {
        if (shopName == null) {
            load(append, showDialog, comSysNo);
            return;
        }
        // Search requests carry the name but no shop type, so a search covers all types.
        crpx_content.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_LOADING);
        NearbyO2OShopsWithShopNameReq req = new NearbyO2OShopsWithShopNameReq();
        req.setCentralLat(CentralLat);
        req.setCentralLon(CentralLon);
        // Both requests use the same 8000 radius, so a change here should be made in each.
        req.setDistance(8000);
        req.setShopName(shopName);
        req.setPaging(crpx_content.getPaging());
        presenter.loadSearch(req, append, showDialog);
    }

    private void load(boolean append, boolean showDialog, int comSysNo) {
        // Stored so that later loads without a type, such as load-more and refresh, reuse it; its
        // default 0 gives the unfiltered list.
        this.comSysNo = comSysNo;
        crpx_content.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_LOADING);
        NearbyO2OShopsReq req = new NearbyO2OShopsReq();
        req.setCentralLat(CentralLat);
        req.setCentralLon(CentralLon);
        req.setDistance(8000);
        req.setPaging(crpx_content.getPaging());
        req.setComSysNo(comSysNo);
        presenter.load(req, append, showDialog);
    }

    @Override
    public void showItems(List<NearbyO2OShopsItem> items, boolean append, boolean error) {
        swipeLayout.setRefreshing(false);
        if (error) {
            crpx_content.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_ERROR);
            if (!append) {
                // paging already restarted, so the kept items would no longer match it
                list.clear();
                crpx_content.getAdapter().notifyDataSetChanged();
            }
            return;
        }

        // For a first page the old items are cleared before the new ones are added, so a new
        // filter or point never mixes with earlier results.
        if (!append) {
            list.clear();
            crpx_content.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NORMAL);
            crpx_content.getAdapter().notifyDataSetChanged();
        }

        if (items != null && items.size() > 0) {
            // Paging moves on only when items arrived, so a failed or empty load-more retries the
            // same page.
            crpx_content.getPaging().advance();
            list.addAll(items);
            crpx_content.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NORMAL);
            crpx_content.getAdapter().notifyDataSetChanged();
        }
        // A short page ends paging: with a page size of 10, a page of 7 items sets NO_MORE, while
        // 10 items leave loading more open.
        if (ListUtils.size(items) < crpx_content.getPaging().getPageSize()) {
            crpx_content.setLoadMoreStatus(ManagedRecyclerView.LOAD_MORE_STATUS_NO_MORE);
        }
    }

    private void located() {
        LocationUtil u = new LocationUtil(this, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Error code 0 is the location library's success value; any other code, or no
                // location, opens the permission dialog.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    now_locat.setText(aMapLocation.getAddress());
                    CentralLat = (float) aMapLocation.getLatitude();
                    CentralLon = (float) aMapLocation.getLongitude();
                    now_locat_contentView.setEnabled(true);
                    // A new fix restarts from the first page around the new point, with the
                    // current filter.
                    crpx_content.getPaging().reset();
                    load(false, true);
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(CrpxHomeActivity.this);
                    dialog.setMessage("定位失败,请在权限设置中打开位置信息!");
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Confirming sends the user to this app's settings and closes the
                            // screen, so it reopens fresh once permission is given.
                            openAppDetailSettings(CrpxHomeActivity.this);
                            arg0.dismiss();

                        }
                    });

                    dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                            now_locat.setText("定位失败");
                            // Cancelling still loads the list, centred on 0,0, so the screen is
                            // not left empty.
                            CentralLat = 0;
                            CentralLon = 0;
                            load(false, true);
                            arg0.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
        u.startLocation();

    }

    private void openAppDetailSettings(Context context) {
        Intent localIntent = new Intent();
        // Needed because the start may come from a non-activity context passed in as context.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9 the system app-details screen is opened by action and package URI; older
        // releases are reached through the settings app's InstalledAppDetails component and its
        // package extra.
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("CrpxHome", "resultCode=" + resultCode);
        // Only a result from the picker carrying RESULT_LOCATION changes the point; a back press
        // or other result code leaves the current centre and list as they are.
        if (resultCode == LocationClickableActivity.RESULT_LOCATION) {
            switch (requestCode) {
                case REQUESTCODE:
                    CentralLat = (float) data.getDoubleExtra(LocationClickableActivity.LAT_VALUE, 0);
                    CentralLon = (float) data.getDoubleExtra(LocationClickableActivity.LNG_VALUE, 0);
                    // The picked address replaces the header text, which is also what the picker
                    // receives as its starting address next time.
                    now_locat.setText(data.getStringExtra(LocationClickableActivity.ADDRESS_VALUE));
                    // A new point starts again from its first page.
                    crpx_content.getPaging().reset();
                    load(false, true);
                    break;
                default:
                    break;
            }
        }
    }
}
