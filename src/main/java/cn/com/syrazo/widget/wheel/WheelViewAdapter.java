package cn.com.syrazo.widget.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Rows of a WheelView. Only the rows near the current item are asked for, so the count may be
 * very large.
 */
public interface WheelViewAdapter {

    int getCount();

    /**
     * @param convertView a row view from an earlier draw to reuse, or null
     */
    View getView(int index, View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
