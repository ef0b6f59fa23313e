/*
 * Adds the exit callback the detail presenter calls after a successful change.
 */
package com.sydato.zhcc.activity.shop.commodity.detail;

import com.sydato.zhcc.activity.common.IBaseView;

public interface ICommodityDetailView extends IBaseView {

    void exit(boolean isSuccess);

}
