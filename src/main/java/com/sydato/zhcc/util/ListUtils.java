package com.sydato.zhcc.util;

import java.util.Collection;

/**
 * 集合工具, null-safe.
 */
public final class ListUtils {
    private ListUtils() {}

    /** True for null or an empty collection. */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** 0 for null. */
    public static int size(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * Joins the items' String.valueOf with the separator: (["a", "b"], "、") gives "a、b". Null or
     * empty gives "".
     */
    public static String join(Collection<?> list, String separator) {
        if (isEmpty(list)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object item : list) {
            if (!first && separator != null) {
                sb.append(separator);
            }
            sb.append(item);
            first = false;
        }
        return sb.toString();
    }
}
