/*
 * Wraps a fixed list as a one-level picker source, returning the same list for every level and
 * selection.
 */
package com.sydato.zhcc.adapter;

import android.content.Context;

import cn.com.syrazo.widget.DataPickerBaseAdapter;

import java.util.List;

public final class ArrayDataPickerAdapter<T> extends DataPickerBaseAdapter<T> {

    private List<T> items;

    public ArrayDataPickerAdapter(Context context, List<T> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getLevelCount() {
        return 1;
    }

    @Override
    public List<T> getItems(int level, int[] selectedIndexes) {
        return items;
    }

    public T getItem(int position) {
        // Null indexes are fine here because getItems ignores both of its arguments.
        return getItems(0, null).get(position);
    }
}
