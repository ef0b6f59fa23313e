/*
 * Names account-area pages on the h5 host, each opened in the web view through the H5.show proxy.
 * No method takes arguments, so the cached token alone starts the query.
 */
package com.sydato.zhcc.h5;

import com.sydato.zhcc.activity.common.result.ActivityResult;
import com.sydato.zhcc.h5.annotations.Address;
import com.sydato.zhcc.h5.annotations.Path;
import com.sydato.zhcc.util.Observable;

@Address("https://h5.shop.example")
public interface MineWeb {
  @Path("/person/getMyCoupons")
  Observable<ActivityResult> myCoupons();

  @Path("/person/myTeaCard")
  Observable<ActivityResult> myTeaCard();

  @Path("/person/myOverFlow")
  Observable<ActivityResult> myValuableConsume();

  @Path("/integralMall/index")
  Observable<ActivityResult> pointsIndex();

  @Path("/integralMall/detailed")
  Observable<ActivityResult> myPoints();

  /**
   * Same path as ShopWeb.shopRevenue, so both open one page.
   */
  @Path("/shop/revenue")
  Observable<ActivityResult> myBalance();

  /**
   * This path has no leading "/", unlike the others; H5 puts one "/" between the address and
   * the path either way.
   */
  @Path("message/list")
  Observable<ActivityResult> messageList();

  @Path("/project/index")
  Observable<ActivityResult> projectIndex();

  @Path("/project/orderList")
  Observable<ActivityResult> projectOrderList();
}
