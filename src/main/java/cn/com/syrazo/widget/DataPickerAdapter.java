/*
 * Supplies a DataPicker with its level count, each level's items and row views given the current
 * selections, optional leading empty rows, and change notifications.
 */
package cn.com.syrazo.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface DataPickerAdapter<T> {

    List<T> getItems(int level, int[] selectedIndexes);

    View getView(int level, int index, int[] selectedIndexes, View convertView, ViewGroup parent);

    int getLevelCount();

    boolean insertEmptyRow(int level);

    void notifyDataSetChanged();

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

}
