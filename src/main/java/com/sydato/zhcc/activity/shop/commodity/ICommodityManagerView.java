/*
 * Declares no methods; CommodityManagerActivity implements it for its presenter.
 */
package com.sydato.zhcc.activity.shop.commodity;

public interface ICommodityManagerView {
}
