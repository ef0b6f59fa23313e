/*
 * Checks that ProductsListAdapter shows the discount line only for a product that has discount
 * text; it binds one holder twice, so the second bind must hide what the first one showed.
 */
package com.sydato.zhcc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.ShopProdsPaged;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProductsListAdapterTest {

    @Test
    public void showsADiscountOnlyWhenThereIsOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShopProdsPaged discounted = new ShopProdsPaged();
        discounted.setDiscountInfo1("满100减10");
        ShopProdsPaged plain = new ShopProdsPaged();
        // The plain product has an empty discount text, which must leave the line hidden.
        plain.setDiscountInfo1("");
        ProductsListAdapter adapter = new ProductsListAdapter(activity);
        adapter.setList(Arrays.asList(discounted, plain));

        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        TextView discount = holder.itemView.findViewById(R.id.discont);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, discount.getVisibility());
        assertEquals("满100减10", discount.getText().toString());
        adapter.onBindViewHolder(holder, 1);
        // Rebinding the same holder to the plain product hides the line instead of leaving the old
        // discount showing.
        assertEquals(View.GONE, discount.getVisibility());
    }
}
