package cn.com.syrazo.widget.wheel;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Wheel rows backed by a list; a null list has no rows. Each row is a centered single-line
 * TextView showing the item's text. Subclasses may override getCount, getItem and getView.
 */
public class WheelViewArrayAdapter<T> implements WheelViewAdapter {

    private final Context context;
    private final List<T> items;
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    public WheelViewArrayAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Null for an index outside the list.
     */
    public T getItem(int index) {
        if (items == null || index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setTextColor(0xff333333);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(17);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setLines(1);
        view.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40,
                context.getResources().getDisplayMetrics()));
        T item = getItem(index);
        view.setText(item == null ? "" : item.toString());
        return view;
    }

    /**
     * Tells the wheels showing this adapter that its rows changed, so they redraw.
     */
    public void notifyDataChangedEvent() {
        dataSetObservable.notifyChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }
}
