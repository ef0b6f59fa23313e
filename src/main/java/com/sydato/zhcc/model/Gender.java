/*
 * Gender choices for display. twoGenders builds the male and female options with localized labels,
 * and getTextById maps a stored id back to its label.
 */
package com.sydato.zhcc.model;

import android.content.Context;

import com.sydato.zhcc.R;

import java.util.ArrayList;
import java.util.List;

public class Gender {

    private static final int MALE = 1;
    private static final int FEMALE = 2;

    private int id;
    private String text;

    private Gender(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public static List<Gender> twoGenders(Context context) {
        List<Gender> genders = new ArrayList<>(2);
        genders.add(new Gender(MALE, context.getString(R.string.male)));
        genders.add(new Gender(FEMALE, context.getString(R.string.female)));
        return genders;
    }

    /**
     * A null id, or any id other than 1 or 2, gives the R.string.empty text. The comparison id ==
     * MALE unboxes the Integer, and it is reached only after the null check.
     */
    public static String getTextById(Context context, Integer id) {
        String text;
        if (id == null) {
            text = context.getString(R.string.empty);
        } else if (id == MALE) {
            text = context.getString(R.string.male);
        } else if (id == FEMALE) {
            text = context.getString(R.string.female);
        } else {
            text = context.getString(R.string.empty);
        }
        return text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
