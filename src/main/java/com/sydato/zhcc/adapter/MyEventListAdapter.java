/*
 * Shows the events a user applied for, one row per record, with the event theme, its time and a
 * payment label. Rows use whatever layout was passed to setLayout, and bindData fills the three
 * text views that ItemHolder looks up once.
 */
package com.sydato.zhcc.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import com.sydato.zhcc.R;
import com.sydato.zhcc.model.O2OActivityApplyByUserBean;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adapter used to show the events the user applied for.
 */
public class MyEventListAdapter extends BaseRecyclerAdapter<O2OActivityApplyByUserBean> {

    private Context context;
    /**
     * Starts at 0, so setLayout must be called with a real layout resource before the list
     * inflates any row.
     */
    @LayoutRes
    private int layout;
    private boolean displaySalesCount = true;

    public MyEventListAdapter(Context context) {
        this.context = context;
    }

    public void setLayout(@LayoutRes int layout) {
        this.layout = layout;
    }

    public void setDisplaySalesCount(boolean displaySalesCount) {
        this.displaySalesCount = displaySalesCount;
    }

    @Override
    public ViewHolder onCreateViewHolder(View view, int viewType) {
        return new ItemHolder(view);
    }

    @Override
    public
    @LayoutRes
    int getItemLayout(int viewType) {
        return layout;
    }

    private class ItemHolder extends ViewHolder {
        final TextView event_pay_status;
        final TextView event_pay_title;
        final TextView event_pay_time;

        ItemHolder(View itemView) {
            super(itemView);
            event_pay_status = (TextView) itemView.findViewById(R.id.event_pay_status);
            event_pay_title = (TextView) itemView.findViewById(R.id.event_pay_title);
            event_pay_time = (TextView) itemView.findViewById(R.id.event_pay_time);
        }

        @Override
        protected void bindData(O2OActivityApplyByUserBean model) {

            event_pay_title.setText(model.getActivitytheme());
            // The activity time is read as epoch milliseconds and shown as year-month-day
            // hours:minutes in the device's default time zone.
            long time = model.getActivitytime();
            Date date = new Date(time);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            event_pay_time.setText("活动时间:  " + sdf.format(date));

            // Status 20 gets the paid label in dark grey and any other value gets the unpaid label
            // in the primary color. The status must be non-null because the comparison unboxes it,
            // and the context must be an Activity for the cast to succeed.
            Integer status = model.getStatus();
            if (status == 20) {
                event_pay_status.setText("已支付");
                event_pay_status.setTextColor(((Activity) context).getResources().getColor(R.color.gray_dark_1));
            } else {
                event_pay_status.setText("未支付");
                event_pay_status.setTextColor(((Activity) context).getResources().getColor(R.color.color_primary));
            }

        }
    }

}
