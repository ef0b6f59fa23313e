/*
 * Receives a page of event applications, or null with error set, plus whether to append it.
 */
package com.sydato.zhcc.activity.charenpingxing;

import com.sydato.zhcc.activity.common.IBaseView;
import com.sydato.zhcc.model.O2OActivityApplyByUserBean;

import java.util.List;

public interface MoreEventView extends IBaseView {

    void showItems(List<O2OActivityApplyByUserBean> list, boolean append, boolean error);
}
