/*
 * Drives the categories tab from the launched main screen. It checks that the first root shows its
 * sub-categories and that picking the second root replaces them. A tap on a leaf must start the
 * items screen, which is then built from that same intent and must list only the matching
 * products.
 */
package com.sydato.zhcc.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.Screens;
import com.sydato.zhcc.Waits;
import com.sydato.zhcc.activity.item.list.ItemsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.sydato.zhcc.activity.home.Taps.click;
import static com.sydato.zhcc.activity.home.Taps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CategoriesFragmentTest {

    @Test
    public void rootsShowTheirSubCategoriesAndALeafOpensItsItemList() throws Exception {
        Activity activity = Screens.launch();
        click(activity.getWindow().getDecorView(), "分类");
        // the first root is selected: 绿茶, with 名优绿茶 heading its leaves
        Waits.until(() -> Screens.text(activity).contains("名优绿茶") && Screens.text(activity).contains("碧螺春"));
        ListView roots = (ListView) activity.findViewById(R.id.root_categories);
        // Position 1 selects the second root. The child passed is the one at index 1 of the rows
        // currently laid out, which is the same row while the list is unscrolled.
        roots.performItemClick(roots.getChildAt(1), 1, 1);
        Waits.until(() -> Screens.text(activity).contains("肉桂"));
        // Once the second root is picked, the first root's leaf must be gone, so the list was
        // replaced rather than added to.
        assertFalse(Screens.text(activity).contains("碧螺春"));

        // The result is dropped. The call is made for its effect on the next started(activity)
        // call, whose first element is taken as the leaf's intent.
        started(activity);
        click(activity.findViewById(R.id.sub_categories), "大红袍");
        Intent intent = started(activity).get(0);
        assertEquals(ItemsActivity.class.getName(), intent.getComponent().getClassName());
        // The items screen is built from the captured intent, so what it lists depends only on
        // what the leaf tap put into that intent.
        Activity items = Robolectric.buildActivity(ItemsActivity.class, intent).setup().get();
        Waits.until(() -> Screens.text(items).contains("武夷大红袍 岩茶"));
        assertFalse(Screens.text(items).contains("武夷肉桂"));
        assertTrue(Screens.text(items).contains("大红袍"));
    }
}
