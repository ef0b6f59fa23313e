/*
 * Builds one row per gift product, showing its name and count as "x" plus the number, and opens
 * that gift's item detail page when the row is tapped. A new view is inflated for each row, and
 * each row gets its own click listener bound to its gift.
 */
package com.sydato.zhcc.activity.item.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.ItemDetail;
import com.sydato.zhcc.view.SimpleListInflater;

import java.util.Locale;

public class GiftListInflater extends SimpleListInflater<ItemDetail.GiftComboProduct> {

    @Override
    protected View getView(final Context context, ViewGroup parent, final int position, final ItemDetail.GiftComboProduct giftComboProduct) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gift, parent, false);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView count = (TextView) view.findViewById(R.id.count);
        name.setText(giftComboProduct.getProductName());
        // Locale.US keeps the digits Western in any device locale, for example "x2".
        count.setText(String.format(Locale.US, "x%d", giftComboProduct.getGiftNum()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the context passed for the row to start the detail page for the gift's
                // product number.
                ItemDetailActivity.start(context, giftComboProduct.getProductSysNo());
            }
        });
        return view;
    }
}
