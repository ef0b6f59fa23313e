/*
 * Receives a page of nearby shop entries with flags for whether to append it and whether the
 * request failed.
 */
package com.sydato.zhcc.activity.charenpingxing;

import com.sydato.zhcc.activity.common.IBaseView;
import com.sydato.zhcc.model.NearbyO2OShopsItem;

import java.util.List;

public interface MoreItemView extends IBaseView {

    void showItems(List<NearbyO2OShopsItem> list, boolean append, boolean error);
}
