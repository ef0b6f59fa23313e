/*
 * Supplies the two marital-status choices as id/text pairs and maps a stored status number back to
 * a localized label.
 */
package com.sydato.zhcc.model;

import android.content.Context;

import com.sydato.zhcc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 婚姻状况
 */
public class MarryStatus {
    private static final int UNMARRIED = 1;
    private static final int MARRIED = 2;

    private int id;
    private String text;

    private MarryStatus(int id, String text) {
        this.id = id;
        this.text = text;
    }

    /**
     * Builds a new list on each call, and its texts are literals rather than string resources.
     */
    public static List<MarryStatus> twoStatuses() {
        ArrayList<MarryStatus> marryStatuses = new ArrayList<>(2);
        marryStatuses.add(new MarryStatus(UNMARRIED, "未婚"));
        marryStatuses.add(new MarryStatus(MARRIED, "已婚"));
        return marryStatuses;
    }

    /**
     * Null, and any value other than 1 or 2, gives R.string.empty; 1 gives R.string.unmarried and
     * 2 gives R.string.married.
     */
    public static String getTextByStatus(Context context, Integer status) {
        return status == null ? context.getString(R.string.empty) : (status.intValue() == UNMARRIED ? context.getString(R.string.unmarried) : (status.intValue() == MARRIED ? context.getString(R.string.married) : context.getString(R.string.empty)));
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns the text alone, so string conversion shows just the label.
     */
    @Override
    public String toString() {
        return text;
    }
}
