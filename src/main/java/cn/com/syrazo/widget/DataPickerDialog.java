/*
 * Bottom-anchored dialog that hosts a DataPicker under a title, with cancel and finish buttons.
 * The picker is created in the constructor, so setAdapter and updateDataSelection can run before
 * the dialog is shown. onCreate then places the picker in the layout, stretches the window to the
 * screen width and binds the buttons. Finish reports the picker's current selections to the
 * listener and closes; cancel only closes.
 */
package cn.com.syrazo.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DataPickerDialog<T> extends Dialog implements View.OnClickListener {

    private Context context;
    private DataPicker<T> dataPicker;
    @StringRes
    private int titleRes = R.string.cn_com_syrazo_widget_data_picker_title;
    //统一的选择监听器
    private OnDataSelectedListener listener;

    private DataPickerDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // A touch outside closes the dialog without calling the listener, the same as cancel.
        setCanceledOnTouchOutside(true);
        dataPicker = new DataPicker<>(context);
    }

    /**
     * 设置数据选择监听器
     * @param listener
     */
    public void setOnDataSelectedListener(OnDataSelectedListener listener) {
        this.listener = listener;
    }

    public DataPickerDialog(Context context) {
        this(context, R.style.Cn_Com_Syrazo_Widget_Theme_Dialog_Bottom);
    }

    /**
     * 设置数据的选择适配器
     * @param adapter
     */
    public void setAdapter(DataPickerAdapter<T> adapter) {
        dataPicker.setAdapter(adapter);
    }
    /**
     * 设置标题栏
     * @param titleRes 所设置标题的资源id
     */
    @Override
    public void setTitle(@StringRes int titleRes) {
        // The value is only stored and onCreate reads it into the title view, so a call after the
        // dialog has been created does not change the shown title.
        this.titleRes = titleRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_com_syrazo_widget_dialog_division_picker);
        RelativeLayout pickerLayout = (RelativeLayout) findViewById(R.id.division_picker);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pickerLayout.addView(dataPicker, params);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Full screen width and content height at the bottom gravity make the dialog sit along
            // the lower edge of the screen.
            layoutParams.width = metrics.widthPixels;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.finish).setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(titleRes);
    }

    //统一点击响应事件
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.finish) {
            if (listener != null) {
                listener.onDataSelected(dataPicker.getSelectedIndexes());
            }
            dismiss();
        }
    }

    //更新数据的选择
    public void updateDataSelection(int[] selectedIndexes) {
        // The picker's own selection listener is not notified. An adapter must be set first,
        // because the wheels are refilled from it.
        dataPicker.setSelectedIndexes(selectedIndexes);
    }

    /**
     * Callers can use the returned picker to attach an OnSelectionChangedListener that receives
     * changes made by the user while scrolling.
     */
    public DataPicker getDataPicker() {
        return dataPicker;
    }
    //统一的监听器接口
    public interface OnDataSelectedListener {
        /**
         * 数据选中的回调
         * @param position 选中数据的位置
         */
        void onDataSelected(int[] position);
    }

}
