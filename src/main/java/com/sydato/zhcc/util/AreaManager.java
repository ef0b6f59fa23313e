package com.sydato.zhcc.util;

import android.content.Context;
import android.support.annotation.Nullable;

import com.sydato.zhcc.model.Area;
import com.sydato.zhcc.network.apiv2.Api;
import com.sydato.zhcc.network.apiv2.UserApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区数据. The area tree (province → city → district) is fetched once from
 * {@link UserApi#getArea} and kept in memory for the life of the process. Use it from the main
 * thread; callbacks run there too.
 */
public final class AreaManager {
    private static ArrayList<Area> areas;
    private static boolean loading;
    private static final List<OnPreloadListener> pending = new ArrayList<>();

    private AreaManager() {}

    /** Told whether the areas are available. */
    public interface OnPreloadListener {
        void onPreloaded(boolean succeed);
    }

    /** Given the area found, or null when none matches or the areas could not be loaded. */
    public interface OnAreaFoundListener {
        void onAreaFound(@Nullable Area area);
    }

    /**
     * Makes sure the areas are loaded. Already loaded: the listener is called at once with true.
     * Otherwise they are requested (once, however many callers wait) and every waiting listener
     * gets the outcome; after a failure the next call tries again.
     */
    public static void preload(Context context, OnPreloadListener listener) {
        if (areas != null) {
            if (listener != null) {
                listener.onPreloaded(true);
            }
            return;
        }
        if (listener != null) {
            pending.add(listener);
        }
        if (loading) {
            return;
        }
        loading = true;
        Api.get(UserApi.class).getArea(list -> {
            // An empty answer is treated as a failure, so it is asked for again next time.
            if (list != null && !list.isEmpty()) {
                areas = new ArrayList<>(list);
            }
            finishLoading(areas != null);
        }, error -> finishLoading(false));
    }

    private static void finishLoading(boolean succeed) {
        loading = false;
        List<OnPreloadListener> listeners = new ArrayList<>(pending);
        pending.clear();
        for (OnPreloadListener listener : listeners) {
            listener.onPreloaded(succeed);
        }
    }

    /** The top-level areas (provinces) with their children; empty until loaded. */
    public static ArrayList<Area> getAll() {
        return areas == null ? new ArrayList<>() : areas;
    }

    /**
     * Names from the top level down to the area with this id, joined without separator:
     * "广东省深圳市南山区". A name equal to its parent's ("北京市" under "北京市") is written once.
     * "" when the id is unknown or the areas are not loaded.
     */
    public static String getFullName(long id) {
        List<Area> path = new ArrayList<>();
        if (!findPath(getAll(), id, path)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        String previous = null;
        for (Area area : path) {
            String name = area.getName();
            if (name != null && !name.equals(previous)) {
                sb.append(name);
            }
            previous = name;
        }
        return sb.toString();
    }

    private static boolean findPath(List<Area> level, long id, List<Area> path) {
        if (level == null) {
            return false;
        }
        for (Area area : level) {
            path.add(area);
            if (area.getId() == id || findPath(area.getChildren(), id, path)) {
                return true;
            }
            path.remove(path.size() - 1);
        }
        return false;
    }

    /**
     * Loads the areas if needed, then finds an area by name, such as a located city. Higher levels
     * are searched first. An exact name wins; otherwise names match without their last character
     * when it is 省, 市, 区 or 县 ("深圳" finds "深圳市", "深圳市" finds "深圳"). Null when nothing
     * matches or loading fails.
     */
    public static void getAreaByName(Context context, String name, OnAreaFoundListener listener) {
        preload(context, succeed -> {
            Area found = null;
            if (succeed && name != null && !name.trim().isEmpty()) {
                String wanted = name.trim();
                found = findByName(wanted, false);
                if (found == null) {
                    found = findByName(wanted, true);
                }
            }
            if (listener != null) {
                listener.onAreaFound(found);
            }
        });
    }

    /** Breadth-first, so a province or city is found before a district of the same name. */
    private static Area findByName(String wanted, boolean loose) {
        String key = loose ? stripSuffix(wanted) : wanted;
        List<Area> level = getAll();
        while (level != null && !level.isEmpty()) {
            List<Area> next = new ArrayList<>();
            for (Area area : level) {
                String areaName = area.getName();
                if (areaName != null && key.equals(loose ? stripSuffix(areaName.trim()) : areaName.trim())) {
                    return area;
                }
                if (area.getChildren() != null) {
                    next.addAll(area.getChildren());
                }
            }
            level = next;
        }
        return null;
    }

    private static String stripSuffix(String name) {
        if (name.length() > 1) {
            char last = name.charAt(name.length() - 1);
            if (last == '省' || last == '市' || last == '区' || last == '县') {
                return name.substring(0, name.length() - 1);
            }
        }
        return name;
    }
}
