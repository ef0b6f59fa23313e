/*
 * Checks the product type tag of ItemsAdapter when one view holder is bound to a rush item and
 * then rebound to a consumption item, as happens when rows are recycled.
 */
package com.sydato.zhcc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydato.zhcc.R;
import com.sydato.zhcc.model.ItemList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ItemsAdapterTest {

    @Test
    public void aConsumeProductRowDropsTheRushTagOfTheRowBefore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Gson gson = new Gson();
        // Only the activityProduct object sets this item apart as the rush product; the next item
        // differs by its itemType of 4.
        ItemList.Item rush = gson.fromJson("{\"mainImgUrl\":\"file:///a.jpg\",\"activityProduct\":{\"activityPrice\":9.9}}", ItemList.Item.class);
        ItemList.Item consume = gson.fromJson("{\"mainImgUrl\":\"file:///b.jpg\",\"itemType\":4}", ItemList.Item.class);
        ItemsAdapter adapter = new ItemsAdapter(activity);
        adapter.setList(Arrays.asList(rush, consume));

        // One holder, made for the first row's view type, is reused for both rows, so the second
        // bind must overwrite the tag that the first bind set.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        TextView productType = holder.itemView.findViewById(R.id.product_type);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(activity.getString(R.string.rush_products), productType.getText().toString());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(activity.getString(R.string.value_consumption), productType.getText().toString());
    }
}
