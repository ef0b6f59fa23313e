/*
 * Shows up to three side-by-side wheels filled from a DataPickerAdapter, where each level's items
 * depend on the selections of the levels before it. Setting an adapter sizes the wheels to its
 * level count and registers an observer, so each data change refills all wheels at position zero.
 * Turning a wheel refills the wheels after it and then reports the selections to the listener.
 * Refills started in code hide the listener, so they are not reported. Wheels listen for changes
 * only while the view is attached to a window.
 */
package cn.com.syrazo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.syrazo.widget.wheel.WheelView;
import cn.com.syrazo.widget.wheel.WheelViewArrayAdapter;

import java.util.Arrays;
import java.util.Locale;

public class DataPicker<T> extends LinearLayout implements WheelView.OnWheelChangedListener {

    /**
     * setLevelCount cuts larger values to this, so an adapter with four levels gets three wheels
     * and getMaxLevel then limits indexes to three.
     */
    private static final int MAX_LEVEL = 3;//目前限制层级最多三层
    //所要展示的行数
    private int visibleItemCount;

    private ViewHolder viewHolder = new ViewHolder();
    protected DataPickerAdapter<T> adapter;
    private Context context;
    //固定显示的层级
    private int levelCount;

    //数据变化监听器
    private OnSelectionChangedListener listener;

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    public DataPicker(Context context) {
        this(context, null);
    }

    public DataPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Starts with no wheels because levelCount is still 0; wheels appear once setLevelCount or
     * setAdapter runs.
     */
    public DataPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DataPicker);
        visibleItemCount = array.getInt(R.styleable.DataPicker_visibleItemCount, 5);
        array.recycle();
        build();
    }

    //设置固定显示的层级
    public void setLevelCount(int levelCount) {
        this.levelCount = levelCount;
        // Only the upper bound is clamped. The rebuild leaves the wheels empty until something
        // refills them, as the notify call in setAdapter does.
        if (this.levelCount > MAX_LEVEL) {
            this.levelCount = MAX_LEVEL;
        }
        build();
    }

    //设置显示的行数
    public void setVisibleItemCount(int visibleItemCount) {
        this.visibleItemCount = visibleItemCount;
        // The new wheels are empty, so with an adapter present they are refilled at position zero
        // and earlier selections are lost.
        build();
        if (adapter != null) {
            initWheelViews(null);
        }
    }

    private void build() {
        // A rebuild drops the old wheels and their positions. New wheels get this picker as change
        // listener here when already attached, otherwise in onAttachedToWindow.
        removeAllViews();
        viewHolder.levels = new WheelView[levelCount];
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        for (int i = 0; i < levelCount; i++) {
            viewHolder.levels[i] = new WheelView(context);
            addView(viewHolder.levels[i], params);
            if (getWindowToken() != null) {
                viewHolder.levels[i].addChangingListener(this);
            }
            viewHolder.levels[i].setVisibleItemCount(visibleItemCount);
        }
    }


    public DataPickerAdapter<T> getAdapter() {
        return adapter;
    }

    public void setAdapter(DataPickerAdapter<T> adapter) {
        if (adapter == null) {
            throw new NullPointerException("adapter cannot be null");
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        // The wheels are sized before the adapter is stored. The notify call last reaches
        // dataSetObserver, which fills every level.
        setLevelCount(adapter.getLevelCount());
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataSetObserver);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (WheelView level : viewHolder.levels) {
            if (level != null) {
                level.addChangingListener(this);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (WheelView level : viewHolder.levels) {
            if (level != null) {
                level.removeChangingListener(this);
            }
        }
    }

    private static class ViewHolder {
        WheelView[] levels = new WheelView[0];
    }

    private DataSetObserver dataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            initWheelViews(null);
        }

        @Override
        public void onInvalidated() {
            initWheelViews(null);
        }
    };


    //根据选择进行对应的构建数据工作
    private void initWheelViews(int[] indexes) {
        //区分程序变化与人为改变的区别
        OnSelectionChangedListener temp = listener;
        // The listener is restored only if one was set; wheel callbacks fired during the refill
        // see null and report nothing.
        listener = null;
        initWheels(0, indexes);
        if (temp != null) {
            listener = temp;
        }
    }

    public void setSelectedIndexes(int[] indexes) {
        //区分程序变化与人为改变的区别
        OnSelectionChangedListener temp = listener;
        listener = null;
        // This nests inside the same hiding that initWheelViews does; the inner call sees a null
        // listener and leaves restoring to this method.
        initWheelViews(indexes);
        if (temp != null) {
            listener = temp;
        }
    }


    private void initWheels(int level) {
        initWheels(level, null);
    }

    private void initWheels(int start, int[] indexes) {
        // Levels run top-down because each level's items are fetched with getSelectedIndexes()
        // from the wheels already set above it. The loop stops at the smaller of the adapter's
        // level count and the wheel count.
        for (int i = start; i < adapter.getLevelCount() && isLevelValid(i); i++) {
            final int level = i;
            WheelViewArrayAdapter<T> adapter = new WheelViewArrayAdapter<T>(context, this.adapter.getItems(level, getSelectedIndexes())) {
                @Override
                public View getView(int index, View convertView, ViewGroup parent) {
                    return DataPicker.this.adapter.getView(level, index, getSelectedIndexes(), convertView, parent);
                }
            };
            viewHolder.levels[level].setViewAdapter(adapter);
            int index = 0;
            // A missing or short indexes array gives position 0 for the remaining levels. Values
            // are used as wheel positions, without the empty-row shift that currentIndex removes.
            if (indexes != null && indexes.length > level) {
                index = indexes[level];
            }
            viewHolder.levels[level].setCurrentItem(index);
        }
    }

    public int[] getSelectedIndexes() {
        int[] indexes = new int[getMaxLevel()];
        Arrays.fill(indexes, 0);
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = currentIndex(i);
        }
        return indexes;
    }

    private int getMaxLevel() {
        return Math.min(adapter.getLevelCount(), viewHolder.levels.length);
    }

    private boolean isLevelValid(int index) {
        return index < getMaxLevel() && index >= 0;
    }

    public int currentIndex(int level) {
        // Valid levels run from 0 to getMaxLevel() - 1; with two levels, currentIndex(2) throws
        // "index 2 out of bounds, bounds: [0, 2)".
        if (!isLevelValid(level)) {
            throw new IndexOutOfBoundsException(String.format(Locale.US, "index %d out of bounds, bounds: [0, %d)", level, getMaxLevel()));
        }
        int index = viewHolder.levels[level].getCurrentItem();
        // With a leading empty row, wheel position 0 maps to -1, meaning nothing is chosen at that
        // level, and position 3 maps to 2.
        if (adapter.insertEmptyRow(level)) {
            index--;
        }
        return index;
    }

    //滚轮变化回调
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the wheels after the turned one are refilled, and they return to position 0.
        // Turning the third wheel refills nothing.
        if (wheel == viewHolder.levels[0]) {
            initWheels(1);
        } else if (wheel == viewHolder.levels[1]) {
            initWheels(2);
        }
        if (listener != null) {
            listener.onSelectionChanged(getSelectedIndexes());
        }
    }


    //数据变化监听器
    public interface OnSelectionChangedListener {
        /**
         * 选中变化回调
         * @param indexs 选择下标
         */
        void onSelectionChanged(int[] indexs);
    }

}
