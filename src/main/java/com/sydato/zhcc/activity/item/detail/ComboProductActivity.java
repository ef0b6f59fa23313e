/*
 * Shows an item with its combo products, lets the user check combos, and starts order
 * confirmation. start packs the item and quantity into the intent; onCreate reads them, fills a
 * list header with the item's image, name, price and quantity, and lists the combos through
 * ComboProductAdapter. Each change in checked combos updates the total and discount views through
 * the adapter's listener, and all combos start checked. The buy button turns the item, quantity
 * and checked combo ids into BuyInAdvanceInfos for ConfirmOrderActivity.
 */
package com.sydato.zhcc.activity.item.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.ToolbarActivity;
import com.sydato.zhcc.activity.order.confirm.ConfirmOrderActivity;
import com.sydato.zhcc.adapter.ComboProductAdapter;
import com.sydato.zhcc.model.ItemDetail;
import com.sydato.zhcc.network.apiv2.request.BuyInAdvanceInfos;
import com.sydato.zhcc.network.apiv2.request.CreateOrderReq;
import com.sydato.zhcc.util.ImageUtils;
import com.sydato.zhcc.util.ListUtils;
import com.sydato.zhcc.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Locale;

public class ComboProductActivity extends ToolbarActivity {

    public static final String EXTRA_ITEM_DETAIL = "extra_item_detail";
    public static final String EXTRA_ITEM_COUNT = "extra_item_count";

    /**
     * The item is put into the intent as a Parcelable, and onCreate needs it there, since it reads
     * its fields without a null check.
     */
    public static void start(Context context, ItemDetail itemDetail, int count) {
        Intent intent = new Intent(context, ComboProductActivity.class);
        intent.putExtra(EXTRA_ITEM_DETAIL, itemDetail);
        intent.putExtra(EXTRA_ITEM_COUNT, count);
        context.startActivity(intent);
    }

    private ItemDetail itemDetail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_combo_product);
        setTitle(R.string.combination_discounts);
        itemDetail = getIntent().getParcelableExtra(EXTRA_ITEM_DETAIL);
        // With no quantity extra the page assumes 1.
        final int count = getIntent().getIntExtra(EXTRA_ITEM_COUNT, 1);

        ListView listView = (ListView) findViewById(R.id.list_view);
        View header = LayoutInflater.from(this).inflate(R.layout.item_combo_product_header, listView, false);
        SimpleDraweeView image = (SimpleDraweeView) header.findViewById(R.id.image);
        TextView name = (TextView) header.findViewById(R.id.name);
        TextView price = (TextView) header.findViewById(R.id.price);
        TextView countTextView = (TextView) header.findViewById(R.id.count);
        // With no images, Uri.EMPTY is passed, so the image view still gets a uri; otherwise only
        // the first image path is shown.
        Uri uri = Uri.EMPTY;
        if (ListUtils.size(itemDetail.getImageFullPathList()) > 0) {
            uri = Uri.parse(itemDetail.getImageFullPathList().get(0));
        }
        ImageUtils.setImageUri(image, uri, ViewUtils.pixelOfDp(this, 68));
        name.setText(itemDetail.getProductName());
        ViewUtils.stylePrice(price, itemDetail.getPrice());
        countTextView.setText(String.format(Locale.US, "x%d", count));
        // The header is added as not selectable, so taps on it are not reported as item clicks.
        listView.addHeaderView(header, null, false);
        final ComboProductAdapter adapter = new ComboProductAdapter(this, 0, itemDetail.getComboProductList(), count);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // getItemAtPosition goes through the header-aware adapter, so the position already
                // counts the header and maps to the right combo.
                final ItemDetail.GiftComboProduct giftComboProduct = (ItemDetail.GiftComboProduct) parent.getItemAtPosition(position);
                if (giftComboProduct != null) {
                    ItemDetailActivity.start(ComboProductActivity.this, giftComboProduct.getProductSysNo());
                }
            }
        });

        final TextView totalPriceView = (TextView) findViewById(R.id.total_price);
        final TextView discountsView = (TextView) findViewById(R.id.discounts);
        // Shows the bare item price before the combos are checked and summed below.
        ViewUtils.stylePrice(totalPriceView, itemDetail.getPrice());
        adapter.setOnItemsChangedListener(new ComboProductAdapter.OnItemsChangedListener() {
            @Override
            public void onCheckedItemsChanged(double totalPrice, double discounts) {
                // Total is the item price plus the checked combos' total, times count. Discount is
                // (original − price) plus combo discounts, times count. Example: original 120,
                // price 100, combos 50 with discount 10, count 2 give total 300, discount 60.
                ViewUtils.stylePrice(totalPriceView, (itemDetail.getPrice() + totalPrice) * count);
                ViewUtils.stylePrice(discountsView, (itemDetail.getOriginalPrice() - itemDetail.getPrice() + discounts) * count);
            }
        });

        // Checks every combo, then works out both totals directly from the adapter so the footer
        // matches the full selection as the page opens.
        adapter.setAllChecked();
        // Example: price 100, original 120, checked combos 50 with discount 10, count 2 give total
        // (100+50)×2 = 300 and discount (20+10)×2 = 60.
        ViewUtils.stylePrice(totalPriceView, (itemDetail.getPrice() + adapter.computeTotalPrice()) * count);
        ViewUtils.stylePrice(discountsView, (itemDetail.getOriginalPrice() - itemDetail.getPrice() + adapter.computeDiscounts()) * count);
        findViewById(R.id.buy_in_advance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> checkedPromotionProductSysNos = adapter.checkedPromotionProductSysNos();
                BuyInAdvanceInfos buyInAdvanceInfos = new BuyInAdvanceInfos(
                        itemDetail.getProductType(), itemDetail.getId(), itemDetail.getStoreSysNo(), count, itemDetail.hasRushActivity());
                // With no combo checked, the order carries no promotion type and is a plain
                // buy-in-advance of the item.
                if (!ListUtils.isEmpty(checkedPromotionProductSysNos)) {
                    buyInAdvanceInfos.setPromotionType(CreateOrderReq.PROMOTION_TYPE_COMBO);
                    buyInAdvanceInfos.setActivitySysno(checkedPromotionProductSysNos);
                }
                ConfirmOrderActivity.start(ComboProductActivity.this, buyInAdvanceInfos);
            }
        });
    }
}
