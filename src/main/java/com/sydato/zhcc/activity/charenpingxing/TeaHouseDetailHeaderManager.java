/*
 * Binds a tea-house header layout to shop data and handles its taps. The constructor looks up
 * every child view and registers this object as the click listener for the address, contact, QR
 * code, more-products, webview-toggle and four product-slot views. pakageDetailData then fills the
 * texts, logo, HTML description and up to four hot-product slots from a TeaHouseDetail, keeping
 * that detail and the slots' product IDs in fields. onClick reads those fields to open the
 * location, product, call, QR code or product-list screens, or to switch the description webview
 * between a fixed and a full height. Until pakageDetailData has run with a non-null detail, the
 * guarded taps do nothing.
 */
package com.sydato.zhcc.activity.charenpingxing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.IBaseView;
import com.sydato.zhcc.activity.item.detail.ItemDetailActivity;
import com.sydato.zhcc.core.Intents;
import com.sydato.zhcc.core.Uris;
import com.sydato.zhcc.model.SimplerO2Oproduct;
import com.sydato.zhcc.model.TeaHouseDetail;
import com.sydato.zhcc.view.QRCodeViewer;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

/**
 * One listener instance serves every registered view; onClick tells them apart only by view id.
 */
public class TeaHouseDetailHeaderManager implements View.OnClickListener {
    /**
     * Bundle key under which the whole TeaHouseDetail is passed to the location and product-list
     * screens, which must read it back with the same key.
     */
    public final static String SHOP_DETAIL = "detail";

    private final Context context;
    private final View headerView;
    private SimpleDraweeView mDV_logo;
    private SimpleDraweeView mDV_pLogo1, mDV_pLogo2, mDV_pLogo3, mDV_pLogo4;
    private TextView mTV_pName1, mTV_pName2, mTV_pName3, mTV_pName4;
    private TextView mTV_pPrice1, mTV_pPrice2, mTV_pPrice3, mTV_pPrice4;
    private TextView mTV_pSell1, mTV_pSell2, mTV_pSell3, mTV_pSell4;
    private TextView mTV_shopname;
    private TextView mTV_address;
    private TextView mTV_bussiness;
    private TextView mTV_time;
    private TextView mTV_consum;
    private TextView mTV_keyword;
    private ViewGroup mVG_product1, mVG_product2, mVG_product3, mVG_product4;
    private View mV_QRcode, mTV_address_content;
    private WebView mWebview;
    private View mVcontact;
    private TextView mTV_moreProduct;
    private TextView mWebviewControlView;
    /**
     * Starts collapsed, so the first tap on the control view expands the webview; the flag and the
     * control's label are always switched together.
     */
    private boolean mWebviewExpand = false;

    /**
     * Null until pakageDetailData runs, and replaced on each call, including by null.
     */
    private TeaHouseDetail mDetail;
    /**
     * Zero means no product bound to that slot; onClick ignores a slot tap while its ID is zero.
     */
    private long mProductID1, mProductID2, mProductID3, mProductID4;
    /**
     * Used only to place phone calls; the QR code viewer is given the context cast to IBaseView
     * instead.
     */
    IBaseView mBase;

    /**
     * initViews runs immediately, so headerView must already contain every id it looks up, or the
     * setOnClickListener calls on a missing view fail.
     */
    public TeaHouseDetailHeaderManager(Context context, View headerView, IBaseView base) {
        this.context = context;
        this.headerView = headerView;
        this.mBase = base;
        initViews();
    }

    /**
     * Only the address block, more-products link, contact button, QR code view and webview control
     * get click handling here; the other text views and the logo only display data.
     */
    private void initViews() {
        mTV_address = (TextView) headerView.findViewById(R.id.teahouse_address);
        mTV_address_content = headerView.findViewById(R.id.teahouse_address_content);
        mTV_address_content.setOnClickListener(this);
        mTV_moreProduct = (TextView) headerView.findViewById(R.id.teahouse_produc_more);
        mTV_moreProduct.setOnClickListener(this);
        mTV_shopname = (TextView) headerView.findViewById(R.id.teahouse_name);
        mTV_bussiness = (TextView) headerView.findViewById(R.id.teahouse_business);
        mTV_time = (TextView) headerView.findViewById(R.id.teahouse_time);
        mTV_consum = (TextView) headerView.findViewById(R.id.teahouse_consumption);
        mTV_keyword = (TextView) headerView.findViewById(R.id.teahouse_keyword);
        mDV_logo = (SimpleDraweeView) headerView.findViewById(R.id.teahouse_icon);
        mVcontact = headerView.findViewById(R.id.contact_seller);
        mVcontact.setOnClickListener(this);
        mV_QRcode = headerView.findViewById(R.id.teahouse_QRcode);
        mV_QRcode.setOnClickListener(this);
        mWebview = (WebView) headerView.findViewById(R.id.teahouse_detail_webview);
        mWebviewControlView = (TextView) headerView.findViewById(R.id.teahouse_detail_webview_control);
        mWebviewControlView.setOnClickListener(this);
        initHotProductView();
    }

    /**
     * Each slot has a logo, name, price and sales-count view inside a container; the container is
     * the click target, so a tap anywhere in a slot opens its product.
     */
    private void initHotProductView() {
        mDV_pLogo1 = (SimpleDraweeView) headerView.findViewById(R.id.teahouse_produc_image1);
        mDV_pLogo2 = (SimpleDraweeView) headerView.findViewById(R.id.teahouse_produc_image2);
        mDV_pLogo3 = (SimpleDraweeView) headerView.findViewById(R.id.teahouse_produc_image3);
        mDV_pLogo4 = (SimpleDraweeView) headerView.findViewById(R.id.teahouse_produc_image4);
        mTV_pName1 = (TextView) headerView.findViewById(R.id.teahouse_produc_name1);
        mTV_pName2 = (TextView) headerView.findViewById(R.id.teahouse_produc_name2);
        mTV_pName3 = (TextView) headerView.findViewById(R.id.teahouse_produc_name3);
        mTV_pName4 = (TextView) headerView.findViewById(R.id.teahouse_produc_name4);
        mTV_pPrice1 = (TextView) headerView.findViewById(R.id.teahouse_produc_price1);
        mTV_pPrice2 = (TextView) headerView.findViewById(R.id.teahouse_produc_price2);
        mTV_pPrice3 = (TextView) headerView.findViewById(R.id.teahouse_produc_price3);
        mTV_pPrice4 = (TextView) headerView.findViewById(R.id.teahouse_produc_price4);
        mTV_pSell1 = (TextView) headerView.findViewById(R.id.teahouse_sales_count1);
        mTV_pSell2 = (TextView) headerView.findViewById(R.id.teahouse_sales_count2);
        mTV_pSell3 = (TextView) headerView.findViewById(R.id.teahouse_sales_count3);
        mTV_pSell4 = (TextView) headerView.findViewById(R.id.teahouse_sales_count4);
        mVG_product1 = (ViewGroup) headerView.findViewById(R.id.teahouse_produc1);
        mVG_product2 = (ViewGroup) headerView.findViewById(R.id.teahouse_produc2);
        mVG_product3 = (ViewGroup) headerView.findViewById(R.id.teahouse_produc3);
        mVG_product4 = (ViewGroup) headerView.findViewById(R.id.teahouse_produc4);
        mVG_product1.setOnClickListener(this);
        mVG_product2.setOnClickListener(this);
        mVG_product3.setOnClickListener(this);
        mVG_product4.setOnClickListener(this);
    }

    /**
     * A null detail is stored but leaves every view as it was.
     */
    public void pakageDetailData(TeaHouseDetail detail) {
        this.mDetail = detail;
        if (detail != null) {
            mTV_shopname.setText(detail.getShopName());
            // The address label comes from resources and the street address is appended directly,
            // with no separator added.
            mTV_address.setText(context.getString(R.string.teahouse_address) + detail.getStreetAddress());
            mTV_bussiness.setText(detail.getMainBusiness());
            mTV_time.setText(detail.getShopHours());
            // The consumption value is followed by a space and the currency text, e.g. 50 shows as
            // "50 " plus that string.
            mTV_consum.setText(detail.getConsumption() + " " + context.getString(R.string.teahouse_rmb));
            mTV_keyword.setText(detail.getKeyword());
            mDV_logo.setImageURI(detail.getLogo());
            // Locale.US keeps the formatting independent of the device locale; the content
            // replaces %s, and a null content would be written as the text "null".
            String shopDetail = String.format(Locale.US,HTML_DOCUMENT, detail.getContentMove());
            // Logs the full generated HTML at verbose level on every load.
            Log.v("zdy", "shopDetail.getContentMove()= " + shopDetail);
            // The encoding argument makes non-ASCII shop text read as UTF-8; the text is loaded as
            // is, so percent and hash characters need no escaping.
            mWebview.loadDataWithBaseURL(null, shopDetail, "text/html", "utf-8", null);
            // Only indices 0 to 3 map to slots: with six products, the first four are shown and
            // the last two fall to the default branch. A null entry skips its slot, leaving it as
            // it was.
            if (detail.getHotProdsCurrShop() != null && detail.getHotProdsCurrShop().size() > 0) {
                for (int i = 0; i < detail.getHotProdsCurrShop().size(); i++) {
                    SimplerO2Oproduct pro = detail.getHotProdsCurrShop().get(i);
                    // Fill the slot for this index; the paired slot in the row stays invisible until filled
                    if (pro != null)
                        switch (i) {
                            case 0:
                                mVG_product1.setVisibility(ViewGroup.VISIBLE);
                                mVG_product2.setVisibility(ViewGroup.INVISIBLE);
                                mDV_pLogo1.setImageURI(pro.getPicturePath());
                                mTV_pName1.setText(pro.getProductname());
                                mTV_pPrice1.setText(pro.getPrice() + " " + context.getString(R.string.teahouse_rmb));
                                mTV_pSell1.setText(context.getString(R.string.teahouse_sell_num) + " "
                                        + pro.getVirtualsales());
                                // The string ID is parsed so that a zero check can mark the slot
                                // as empty; e.g. "1024" is stored as 1024 and passed back as
                                // "1024" when the slot is tapped.
                                this.mProductID1 = (Long.parseLong(pro.getO2oProdId()));
                                break;
                            case 1:
                                mVG_product2.setVisibility(ViewGroup.VISIBLE);
                                mDV_pLogo2.setImageURI(pro.getPicturePath());
                                mTV_pName2.setText(pro.getProductname());
                                mTV_pPrice2.setText(pro.getPrice() + " " + context.getString(R.string.teahouse_rmb));
                                mTV_pSell2.setText(context.getString(R.string.teahouse_sell_num) + " "
                                        + pro.getVirtualsales());
                                this.mProductID2 = (Long.parseLong(pro.getO2oProdId()));
                                break;
                            case 2:
                                mVG_product3.setVisibility(ViewGroup.VISIBLE);
                                mVG_product4.setVisibility(ViewGroup.INVISIBLE);
                                mDV_pLogo3.setImageURI(pro.getPicturePath());
                                mTV_pName3.setText(pro.getProductname());
                                mTV_pPrice3.setText(pro.getPrice() + " " + context.getString(R.string.teahouse_rmb));
                                mTV_pSell3.setText(context.getString(R.string.teahouse_sell_num) + " "
                                        + pro.getVirtualsales());
                                this.mProductID3 = (Long.parseLong(pro.getO2oProdId()));
                                break;
                            case 3:
                                mVG_product4.setVisibility(ViewGroup.VISIBLE);
                                mDV_pLogo4.setImageURI(pro.getPicturePath());
                                mTV_pName4.setText(pro.getProductname());
                                mTV_pPrice4.setText(pro.getPrice() + " " + context.getString(R.string.teahouse_rmb));
                                mTV_pSell4.setText(context.getString(R.string.teahouse_sell_num) + " "
                                        + pro.getVirtualsales());
                                this.mProductID4 = (Long.parseLong(pro.getO2oProdId()));
                                break;
                            default:
                                break;
                        }
                }
            }

        }

    }

    /**
     * Delegates to Intents.call with the IBaseView, not the plain context.
     */
    private void call(String phone) {
        Intents.call(mBase, phone);
    }

    /**
     * The QR code encodes the shop URI built from the detail's system number; callers must ensure
     * mDetail is non-null first, as onClick does.
     */
    private void showQRcode() {
        QRCodeViewer.show(((IBaseView) context), Uris.o2oShop(String.valueOf(mDetail.getSysNo())));
    }

    /**
     * Converts dp to pixels by multiplying by the screen density and adding 0.5 before truncating,
     * which rounds positive values to the nearest pixel: 300dp at density 1.5 gives 450.5, then
     * 450.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The doubled percent sign becomes a single literal "%" after String.format, so images are
     * capped at the page width; the viewport meta sizes the page to the device width and blocks
     * zooming past scale 1.
     */
    private static final String HTML_DOCUMENT = "<!DOCTYPE html>\n"
            + "<html>\n"
            + "<head>\n"
            + "    <style>img{display: inline; height: auto; max-width: 100%%;}</style>\n"
            + "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\">\n"
            + "</head>\n"
            + "<body>\n"
            + "    %s\n"
            + "</body>\n"
            + "</html>";

    @Override
    public void onClick(View v) {
        // The bundle is built on every click and may carry a null mDetail; only the location and
        // more-products screens read it, under SHOP_DETAIL, and the latter opens only once the
        // shop has loaded, as it needs the shop.
        Bundle bundle = new Bundle();
        bundle.putSerializable(SHOP_DETAIL, mDetail);
        // Slot taps check only their stored ID, not mDetail, so they work whenever a product was
        // bound.
        switch (v.getId()) {
            case R.id.teahouse_address_content:
                Intent intent = new Intent(context, LocationActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case R.id.teahouse_produc1:
                // An ID of zero means this slot was never filled, so the tap is ignored.
                if (mProductID1 != 0) {
                    ItemDetailActivity.start(context, String.valueOf(mProductID1));
                }

                break;
            case R.id.teahouse_produc2:
                if (mProductID2 != 0) {
                    ItemDetailActivity.start(context, String.valueOf(mProductID2));
                }

                break;
            case R.id.teahouse_produc3:
                if (mProductID3 != 0) {
                    ItemDetailActivity.start(context, String.valueOf(mProductID3));
                }

                break;
            case R.id.teahouse_produc4:
                if (mProductID4 != 0) {
                    ItemDetailActivity.start(context, String.valueOf(mProductID4));
                }

                break;
            case R.id.contact_seller:
                if (mDetail != null) {
                    // The phone number is taken from the stored detail at tap time, not when the
                    // data was loaded.
                    call(mDetail.getShopMobile());
                }
                break;
            case R.id.teahouse_QRcode:
                if (mDetail != null) {
                    showQRcode();
                }
                break;
            case R.id.teahouse_produc_more:
                if (mDetail != null) {
                    Intent i = new Intent(context, ProductsListActivity.class);
                    i.putExtras(bundle);
                    context.startActivity(i);
                }
                break;
            case R.id.teahouse_detail_webview_control:
                // Collapsing sets a fixed 300dp height, converted through dip2px, e.g. 900px at
                // density 3; expanding uses WRAP_CONTENT so the whole description shows. The
                // control's label switches with each state.
                if (mWebviewExpand) {
                    mWebviewExpand = false;
                    mWebviewControlView.setText("展开全部");
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(context, 300));
                    mWebview.setLayoutParams(lp);
                } else {
                    mWebviewExpand = true;
                    mWebviewControlView.setText("收起详情");
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    mWebview.setLayoutParams(param);
                }
                break;
            default:
                break;
        }
    }
}
