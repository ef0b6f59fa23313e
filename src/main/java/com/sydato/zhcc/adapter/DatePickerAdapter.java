/*
 * Supplies a date wheel with an endless run of days from a base date: index n is the base date
 * plus n days, set to midnight. Labels show a fixed word for today and any earlier date, and
 * month-day plus weekday name for later dates. setDate moves the base and ignores null, and the
 * base starts at the moment the adapter is created.
 */
package com.sydato.zhcc.adapter;

import android.content.Context;

import cn.com.syrazo.widget.wheel.WheelView;

import com.sydato.zhcc.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期选择: Adapter
 *
 */
public final class DatePickerAdapter extends WheelViewTextAdapter<Date> {
    private Calendar calendar;
    private SimpleDateFormat monthDate;

    public DatePickerAdapter(Context context, WheelView wheelView) {
        super(context, wheelView);
        calendar = Calendar.getInstance(Locale.CHINA);
        monthDate = new SimpleDateFormat("MM-dd", Locale.CHINA);
    }

    public void setDate(Date date) {
        if (date != null) {
            calendar.setTime(date);
        }
    }

    @Override
    public int getCount() {
        // The largest int serves as the count, so the wheel can scroll forward practically without
        // end.
        return Integer.MAX_VALUE;
    }

    @Override
    public Date getItem(int index) {
        // Works on a clone so the base calendar stays unchanged; index 3 from any time on the base
        // day gives midnight three days later.
        Calendar c = (Calendar) calendar.clone();
        c.add(Calendar.DAY_OF_YEAR, index);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    @Override
    protected String getString(Date object) {
        String text;
        // Dates not after today get the fixed label for today; later dates get text such as
        // "05-14" followed by the weekday name in the Chinese locale.
        if (!TimeUtils.isAfterToday(object)) {
            text = "今天";
        } else {
            String date = monthDate.format(object);
            Calendar c = Calendar.getInstance();
            c.setTime(object);
            String week = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.CHINA);
            text = String.format(Locale.CHINA, "%s %s", date, week);
        }
        return text;
    }
}
