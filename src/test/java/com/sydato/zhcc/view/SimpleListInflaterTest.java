/*
 * Checks that inflating into the same layout twice leaves only the rows of the second list.
 */
package com.sydato.zhcc.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SimpleListInflaterTest {

    /**
     * Builds one TextView per item showing the item itself, so rows can be read back by their
     * text.
     */
    private static class TextInflater extends SimpleListInflater<String> {
        @Override
        protected View getView(Context context, ViewGroup parent, int position, String item) {
            TextView view = new TextView(context);
            view.setText(item);
            return view;
        }
    }

    @Test
    public void aSecondInflateReplacesTheRows() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout layout = new LinearLayout(context);
        TextInflater inflater = new TextInflater();

        // Two rows first, then one. A second inflate that appended instead of replacing would
        // leave three children.
        inflater.inflate(context, layout, Arrays.asList("a", "b"));
        inflater.inflate(context, layout, Collections.singletonList("c"));

        // A single child holding the second list's item shows the first rows were removed, not
        // kept or reused.
        assertEquals(1, layout.getChildCount());
        assertEquals("c", ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
