/*
 * Produces fixed sample data for screens: industry choices, a category tree laid out as flat
 * lists, coupon labels and placeholder image URLs. Each method builds a new list on every call and
 * keeps no state between calls.
 */
package com.sydato.zhcc.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Mocks {

    /**
     * Formats both colors as six-digit, zero-padded, lowercase hex inside a fixed 1080x1080 image
     * URL, so 0xFF0000 becomes ff0000. Values above 0xFFFFFF print more digits, and negative ints
     * print as eight-digit two's-complement hex.
     */
    static String dummyImage(int bgColorHex, int textColorHex) {
        return String.format(Locale.US, "https://dummyimage.com/1080x1080/%06x/%06x.png",
                bgColorHex, textColorHex);
    }

    /**
     * Ids are the strings "1" to "5", in that order.
     */
    public static List<WorkIndustry> workIndustries() {
        ArrayList<WorkIndustry> workIndustries = new ArrayList<>(2);
        workIndustries.add(new WorkIndustry("1", "学生"));
        workIndustries.add(new WorkIndustry("2", "计算机"));
        workIndustries.add(new WorkIndustry("3", "互联网"));
        workIndustries.add(new WorkIndustry("4", "金融"));
        workIndustries.add(new WorkIndustry("5", "能源"));
        return workIndustries;
    }

    //一级目录
    public static List<Category> rootCategories(int size) {
        // Adds size copies of the same label; a size of 0 or less skips the loop and returns an
        // empty list.
        List<Category> items = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            items.add(new Category("一级类目"));
        }
        return items;
    }

    //    二级列表集合
    public static List<Category> subCategories(int rootIndex) {
        // The layout depends only on rootIndex % 4, so roots 1, 5 and 9 get identical lists. A
        // negative rootIndex such as -1 gives a negative remainder, matches no branch and yields
        // an empty list.
        List<Category> items = new ArrayList<>();
        // Remainder 1 gives three headers with 5, 3 and 9 flagged children, plus one placeHolder
        // entry after the first group: 21 items in all.
        if (rootIndex % 4 == 1) {
            items.add(new Category("二级类目"));
            for (int i = 0; i < 5; i++) {
                items.add(new Category("三级类目", true));
            }
            items.add(Category.placeHolder());

            items.add(new Category("二级类目"));
            for (int i = 0; i < 3; i++) {
                items.add(new Category("三级类目", true));
            }
            items.add(new Category("二级类目"));
            for (int i = 0; i < 9; i++) {
                items.add(new Category("三级类目", true));
            }
        }
        else if (rootIndex % 4 == 2) {
            // Remainder 2 gives groups of 2, 4 and 3 flagged children, with one placeHolder after
            // the first group and two before the last: 15 items.
            items.add(new Category("二级类目"));
            for (int i = 0; i < 2; i++) {
                items.add(new Category("三级类目", true));
            }
            items.add(Category.placeHolder());

            items.add(new Category("二级类目"));
            for (int i = 0; i < 4; i++) {
                items.add(new Category("三级类目", true));
            }

            items.add(Category.placeHolder());
            items.add(Category.placeHolder());
            items.add(new Category("二级类目"));
            for (int i = 0; i < 3; i++) {
                items.add(new Category("三级类目", true));
            }
        }
        else if (rootIndex % 4 == 3) {
            // Remainders 3 and 0 share one shape: a header, flagged children, then two trailing
            // placeHolder entries. Here 10 children give 13 items, and remainder 0 with 7 children
            // gives 10 items.
            items.add(new Category("推荐品牌"));
            for (int i = 0; i < 10; i++) {
                items.add(new Category("二级类目", true));
            }
            items.add(Category.placeHolder());
            items.add(Category.placeHolder());
        }
        else if (rootIndex % 4 == 0) {
            items.add(new Category("推荐品牌"));
            for (int i = 0; i < 7; i++) {
                items.add(new Category("二级类目", true));
            }
            items.add(Category.placeHolder());
            items.add(Category.placeHolder());
        }
        return items;
    }

    static List<Coupon> coupons() {
        List<Coupon> items = new ArrayList<>();
        items.add(new Coupon("满1000减200"));
        items.add(new Coupon("满500减120"));
        items.add(new Coupon("满300减50"));
        items.add(new Coupon("满200减30"));
        items.add(new Coupon("满100减10"));

        return items;
    }

}
