/*
 * Shows one shop product, passed as a Parcelable extra, with its image, name, price, a fee and
 * stock summary, and a remaining buffer-time countdown. The integer type extra selects the mode: 0
 * shows sharing and an off-sale action, while 1 and 2 hide sharing and show an on-sale action. The
 * control button asks for confirmation and then passes the product to CommodityDetailPresenter,
 * which sends the matching request and calls exit back. A main-thread handler refreshes the
 * countdown once a minute from onCreate until onDestroy removes it.
 */
package com.sydato.zhcc.activity.shop.commodity.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.annotations.CommodityType;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.model.ShopProduct;
import com.sydato.zhcc.share.IShare;
import com.sydato.zhcc.share.ShareHelper;
import com.sydato.zhcc.util.FormatUtils;
import com.sydato.zhcc.util.StringUtils;
import com.sydato.zhcc.util.ViewUtils;
import com.sydato.zhcc.view.ShareDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

public class CommodityDetailActivity extends ToolbarActivity implements ICommodityDetailView {

    private static final String EXTRA_PRODUCT = "product";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_SHOP_ID = "shop_id";

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Re-posts itself after each run, so the countdown keeps ticking until onDestroy removes it.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            updateTime();

            long now = SystemClock.uptimeMillis();
            // Rounds up to the next whole minute of uptime: with now at 125000 ms, 125000 % 60000
            // is 5000, so the next run is at 180000.
            long next = now + (DateUtils.MINUTE_IN_MILLIS - now % DateUtils.MINUTE_IN_MILLIS);

            handler.postAtTime(ticker, next);
        }
    };

    private SimpleDraweeView image;

    private TextView name;

    private TextView price;

    private TextView info;

    private TextView time;

    private TextView share;

    private TextView control;

    @CommodityType
    private int type;

    ShopProduct shopProduct;

    private CommodityDetailPresenter presenter;

    public static void start(Context context, ShopProduct product, @CommodityType int type, String shopId) {
        context.startActivity(buildIntent(context, product, type, shopId));
    }

    public static Intent buildIntent(Context context, ShopProduct product, @CommodityType int type, String shopId) {
        Intent intent = new Intent(context, CommodityDetailActivity.class);
        // The cast picks the Parcelable overload of putExtra, matching getParcelableExtra in
        // onCreate.
        intent.putExtra(EXTRA_PRODUCT, (Parcelable) product);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_SHOP_ID, shopId);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_commodity_detail);

        shopProduct = getIntent().getParcelableExtra(EXTRA_PRODUCT);
        // A missing extra defaults to 0, so the screen then behaves as the off-sale mode.
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        String shopId = getIntent().getStringExtra(EXTRA_SHOP_ID);

        setTitle(R.string.product_detail);

        initView();

        update();

        // Posted only after initView and update, because updateTime needs the time view and
        // shopProduct.
        handler.post(ticker);

        presenter = new CommodityDetailPresenter(this);
        presenter.setShopProduct(shopProduct);
        presenter.setType(type);
        presenter.setShopId(shopId);
    }

    @Override
    protected void onDestroy() {
        // Without this the self-rescheduling ticker would keep running and touching views after
        // the activity is gone.
        handler.removeCallbacks(ticker);
        super.onDestroy();
    }

    private void initView() {
        image = (SimpleDraweeView) findViewById(R.id.image);
        name = (TextView) findViewById(R.id.name);
        price = (TextView) findViewById(R.id.price);
        info = (TextView) findViewById(R.id.info);
        time = (TextView) findViewById(R.id.time);
        share = (TextView) findViewById(R.id.share);
        control = (TextView) findViewById(R.id.control);

        share.setOnClickListener(v -> {
            ShareDialog shareDialog = new ShareDialog(this);
            shareDialog.setOnShareClickListener(new ShareDialog.OnShareClickListener() {
                @Override
                public void onSharedClick(int which, IShare share) {
                    ShareHelper.share(CommodityDetailActivity.this,
                            share, which, shopProduct);
                }

                @Override
                public String onClipboardClick() {
                    // The share id parameter is appended only when the account offset is
                    // non-empty; otherwise the link carries just the product and shop ids.
                    return String.format(Locale.US, "%s/item?id=%s&smallShopSysNo=%s%s",
                            "https://h5.store.example",
                            shopProduct.getProductId(),
                            shopProduct.getShopId(),
                            TextUtils.isEmpty(Accounts.getOffset()) ? "" : ("&shareid=" + Accounts.getOffset()));
                }
            });
            shareDialog.show();
        });

        control.setOnClickListener(v -> showControlDialog(v));
    }

    final void showControlDialog(View v) {
        // The presenter is called only when the user confirms the dialog.
        ViewUtils.newConfirmDialog(v.getContext(), getDialogMsg(), (di, i) -> {
            presenter.changeProductStatus(shopProduct);
        }).show();
    }

    @StringRes
    private int getDialogMsg() {
        // Only type 0 asks to confirm taking the product off sale; 1, 2 and any other value ask to
        // confirm putting it on sale.
        switch (type) {
            case 0:
                return R.string.confirm_off_sale;
            case 1:
            case 2:
            default:
                return R.string.confirm_on_sale;

        }
    }

    private void update() {

        image.setImageURI(shopProduct.getImage());
        name.setText(shopProduct.getName());
        ViewUtils.stylePrice(price, shopProduct.getPrice());

        StringBuilder info = new StringBuilder();
        // A postage of exactly 0 shows the free-shipping label instead of a currency amount.
        info.append("运费: ")
                .append(shopProduct.getPostage() == 0 ? "包邮" : FormatUtils.getCurrency(shopProduct.getPostage()))
                .append("; 佣金: ").append(FormatUtils.getCurrency(shopProduct.getCommission()))
                .append("; 销量: ").append(shopProduct.getVirtualSales())
                .append("; 库存: ").append(shopProduct.getInventory())
                .append(";");
        this.info.setText(info);

        // A type other than 0, 1 or 2 changes neither view and leaves the layout defaults in
        // place.
        switch (type) {
            case 0:
                share.setVisibility(View.VISIBLE);
                control.setText("下架");
                break;
            case 1:
            case 2:
                share.setVisibility(View.GONE);
                control.setText("上架");
                break;
        }
    }

    private void updateTime() {
        // When the expiry time has passed or is exactly now, the countdown view is hidden.
        long lift = shopProduct.getBufferExpireTime() - System.currentTimeMillis();

        if (lift <= 0) {
            time.setVisibility(View.GONE);
        } else {
            time.setVisibility(View.VISIBLE);

            // With 90061000 ms left, this gives 1 day, then 3661000 ms gives 1 hour, then 61000 ms
            // gives 1 minute; leftover seconds are dropped.
            long day = lift / DateUtils.DAY_IN_MILLIS;
            long hour = lift % DateUtils.DAY_IN_MILLIS / DateUtils.HOUR_IN_MILLIS;
            long min = lift % DateUtils.HOUR_IN_MILLIS / DateUtils.MINUTE_IN_MILLIS;

            final String timeStr = "剩余缓存期：" + day + " 天 " + hour + " 小时 " + min + " 分";

            int color = ContextCompat.getColor(getContext(), R.color.orange);
            // Highlights the three numbers in orange inside the text.
            this.time.setText(StringUtils.formatColor(color, timeStr,
                    String.valueOf(day), String.valueOf(hour), String.valueOf(min)));
        }
    }

    @Override
    public void exit(boolean isSuccess) {
        // Only a success sets RESULT_OK; the screen closes in both cases.
        if (isSuccess) {
            setResult(RESULT_OK);
        }
        finish();
    }
}
