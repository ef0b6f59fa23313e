/*
 * Checks with Robolectric that a DataPicker, when one wheel turns, asks its adapter again for
 * every later level and puts those wheels back on their first item. PathAdapter names each item by
 * the indexes chosen before it and records the last list it gave for each level, so the test can
 * see what each wheel was refilled with.
 */
package cn.com.syrazo.widget;

import android.app.Activity;
import android.content.Context;

import cn.com.syrazo.widget.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DataPickerTest {

    /**
     * Three levels of three items each; an item is named by its path, e.g. "0/1/2".
     */
    private static class PathAdapter extends DataPickerBaseAdapter<String> {
        /**
         * One slot per level, null until the picker has asked for that level.
         */
        final List<List<String>> lastItems = new ArrayList<>();

        PathAdapter(Context context) {
            super(context);
            for (int i = 0; i < 3; i++) {
                lastItems.add(null);
            }
        }

        @Override
        public List<String> getItems(int level, int[] selectedIndexes) {
            // Only the choices of earlier levels go into the prefix: level 2 with choices 0 and 1
            // gives "0/1/" and items "0/1/0" to "0/1/2".
            StringBuilder prefix = new StringBuilder();
            for (int i = 0; i < level; i++) {
                prefix.append(selectedIndexes[i]).append('/');
            }
            List<String> items = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                items.add(prefix.toString() + i);
            }
            lastItems.set(level, items);
            return items;
        }

        @Override
        public int getLevelCount() {
            return 3;
        }
    }

    @Test
    public void turningAWheelRefillsTheLevelsAfterIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DataPicker<String> picker = new DataPicker<>(activity);
        PathAdapter adapter = new PathAdapter(activity);
        picker.setAdapter(adapter);
        activity.setContentView(picker);
        WheelView level1 = (WheelView) picker.getChildAt(1);
        WheelView level2 = (WheelView) picker.getChildAt(2);
        // Moving the last wheel off 0 first makes its reset visible after the middle wheel turns.
        level2.setCurrentItem(2);

        level1.setCurrentItem(1);

        assertArrayEquals(new int[]{0, 1, 0}, picker.getSelectedIndexes());
        assertEquals("0/1/0", adapter.lastItems.get(2).get(0));

        ((WheelView) picker.getChildAt(0)).setCurrentItem(2);

        // Turning the first wheel resets both later wheels; "2/0" shows the middle level was
        // refilled under the new first choice.
        assertArrayEquals(new int[]{2, 0, 0}, picker.getSelectedIndexes());
        assertEquals("2/0", adapter.lastItems.get(1).get(0));
        assertEquals("2/0/0", adapter.lastItems.get(2).get(0));
    }
}
