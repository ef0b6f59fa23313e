/*
 * Builds one gift row per PromotionProduct, showing the product name and its gift count, and opens
 * the item detail screen for that product when the row is tapped.
 */
package com.sydato.zhcc.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.item.detail.ItemDetailActivity;
import com.sydato.zhcc.model.PromotionProduct;

import java.util.Locale;

public class GiftListInflater extends SimpleListInflater<PromotionProduct> {
    @Override
    protected View getView(final Context context, ViewGroup layout, int position, final PromotionProduct item) {
        // attachToRoot is false, so the row is only returned here and not added to layout.
        View v = LayoutInflater.from(context).inflate(R.layout.item_gift, layout, false);
        TextView name = (TextView) v.findViewById(R.id.name);
        TextView count = (TextView) v.findViewById(R.id.count);
        name.setText(item.getProductName());
        // Locale.US keeps the digits ASCII whatever the device locale; 3 gifts show as "x3".
        count.setText(String.format(Locale.US, "x%d", item.getGiftNum()));
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemDetailActivity.start(context, item.getProductSysNo());
            }
        });
        return v;
    }
}
