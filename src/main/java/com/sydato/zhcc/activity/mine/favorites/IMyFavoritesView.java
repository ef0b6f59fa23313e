/*
 * Callbacks the presenter uses to show a fetched page of favorites, report a failed load, or drop
 * one entry.
 */
package com.sydato.zhcc.activity.mine.favorites;

import com.sydato.zhcc.activity.common.IBaseView;
import com.sydato.zhcc.model.Favorites;

import java.util.List;

public interface IMyFavoritesView extends IBaseView {
    void showData(List<Favorites> list, boolean isRefresh, boolean isHasMore);
    void loadError();
    void removeItem(Favorites item);
}
