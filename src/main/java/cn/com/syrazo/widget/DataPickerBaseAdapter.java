/*
 * Implements DataPickerAdapter except getItems and getLevelCount, which subclasses provide.
 * getView reuses or creates a row, either inflated from a layout resource or a bare TextView,
 * styles it, and fills it from getItem, which looks up the subclass's list for that level. Change
 * notifications go through a DataSetObservable, so notifyDataSetChanged reaches every registered
 * observer, such as the one DataPicker registers.
 */
package cn.com.syrazo.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public abstract class DataPickerBaseAdapter<T> implements DataPickerAdapter<T> {

    @Override
    public boolean insertEmptyRow(int levelIndex) {
        return false;
    }

    private int resource;
    private int textViewResourceId;
    private Context context;

    /**
     * With resource 0, getView creates a plain TextView for each new row.
     */
    protected DataPickerBaseAdapter(Context context) {
        this(context, 0);
    }

    private DataPickerBaseAdapter(Context context, int resource) {
        this(context, resource, 0);
    }

    /**
     * Constructor
     * @param context The current context.
     * @param resource The resource ID for a layout file containing a TextView to use when instantiating views.
     * @param textViewResourceId The id of the TextView within the layout resource to be populated
     */
    public DataPickerBaseAdapter(Context context, int resource, int textViewResourceId) {
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int level, int index, int[] selectedIndexes, View convertView, ViewGroup parent) {
        View view;
        TextView text;
        if (convertView == null){
            if (resource != 0) {
                view = LayoutInflater.from(context).inflate(resource, parent, false);
            } else {
                view = new TextView(context);
            }
        }else{
            view = convertView;
        }
        try {
            // A text id of 0 means the row itself must be the TextView. If it is not, the failed
            // cast becomes the IllegalStateException below.
            if (textViewResourceId == 0) {
                text = (TextView) view;
            } else {
                text = (TextView) view.findViewById(textViewResourceId);
                if (text == null) {
                    throw new RuntimeException(
                            "Failed to find view with ID "
                                    + context.getResources().getResourceName(textViewResourceId)
                                    + " in item layout");
                }
            }
            //TODO 自定义实现优化, 或许提供更多的灵活性?
            int textSize = isCurrentItem(level, index, selectedIndexes)? 18: 17;
            // The selected row gets 18sp text and other rows 17sp, all with a fixed 40sp row
            // height converted to pixels for the current display.
            text.setTextColor(0xff333333);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(textSize);
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setLines(1);
            text.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, context.getResources().getDisplayMetrics()));
        }catch(ClassCastException e) {
            Log.e("WheelViewArrayAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException(
                    "WheelViewArrayAdapter requires the resource ID to be a TextView", e);
        }

        T item = getItem(level, index, selectedIndexes);
        // CharSequence items keep any styling they carry, and other objects are shown through
        // toString.
        if (item instanceof CharSequence) {
            text.setText((CharSequence)item);
        } else {
            text.setText(item == null ? "" : item.toString());
        }
        return view;
    }

    private boolean isCurrentItem(int level, int index, int[] selectedIndexes) {
        // This is false when the selections array is shorter than level + 1, so those rows keep
        // the smaller size.
        return selectedIndexes.length > level && index == selectedIndexes[level];
    }

    protected T getItem(int level, int index, int[] selectedIndexes) {
        // A negative index, as produced by a leading empty row, or an index past the list end
        // gives null, which getView shows as empty text.
        if(index >= 0) {
            List<T> list = getItems(level, selectedIndexes);
            return list != null && list.size() > index ? list.get(index) : null;
        }
        return null;
    }

    private final DataSetObservable  mDataSetObservable = new DataSetObservable ();

    @Override
    public void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

}
