/*
 * Opens shop pages on the h5 host through H5's proxy; only showHome takes an argument.
 */
package com.sydato.zhcc.h5;

import com.sydato.zhcc.activity.common.result.ActivityResult;
import com.sydato.zhcc.h5.annotations.Address;
import com.sydato.zhcc.h5.annotations.Path;
import com.sydato.zhcc.util.Observable;

@Address("https://h5.shop.example")
public interface ShopWeb {
  /**
   * showHome("9") yields /shop/home?sid=9, then &token= when a token is cached.
   */
  @Path("/shop/home?sid=%s")
  Observable<ActivityResult> showHome(String id);

  // 合伙人管理
  @Path("/shop/partnerManage")
  Observable<ActivityResult> partnerManage();

  // 订单管理
  @Path("/shop/orderManage")
  Observable<ActivityResult> orderManager();

  // 我的收入
  @Path("/shop/revenue")
  Observable<ActivityResult> shopRevenue();

  // 新起小店
  @Path("/shop/create")
  Observable<ActivityResult> create();

  // 合伙人介绍
  @Path("/shop/introduce")
  Observable<ActivityResult> newSell();
}
