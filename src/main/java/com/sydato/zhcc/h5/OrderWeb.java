/*
 * Opens order list and detail pages on the h5 host through H5's proxy, filling each path's format
 * slots with the call's arguments.
 */
package com.sydato.zhcc.h5;

import com.sydato.zhcc.activity.common.result.ActivityResult;
import com.sydato.zhcc.h5.annotations.Address;
import com.sydato.zhcc.h5.annotations.Path;
import com.sydato.zhcc.util.Observable;

@Address("https://h5.shop.example")
public interface OrderWeb {
  int ALL = 0;
  /**
   * OrderType and Status are empty markers, so nothing checks the ints passed.
   */
  @interface OrderType {
  }

  int STATUS_ALL = 1;
  int WAIT_PAY = 2;
  int WAIT_RECEIPT = 3;
  int COMPLETE = 4;
  int WAIT_SEND = 5;
  @interface Status {
  }

  int NORMAL = 1;
  int SERVICE = 2;
  int POINTS = 3;
  int VALUABLE = 4;
  int SHOP = 10;

  /**
   * list(ALL, WAIT_PAY) yields /order/list?orderType=0&status=2, then &token= when a token is
   * cached.
   */
  @Path("/order/list?orderType=%d&status=%d")
  Observable<ActivityResult> list(@OrderType int orderType, @Status int status);
  @Path("/order/detail?id=%s")
  Observable<ActivityResult> detail(String id);
}
