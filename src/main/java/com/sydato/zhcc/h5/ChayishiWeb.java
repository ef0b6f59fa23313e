package com.sydato.zhcc.h5;

import com.sydato.zhcc.activity.common.result.ActivityResult;
import com.sydato.zhcc.h5.annotations.Address;
import com.sydato.zhcc.h5.annotations.Path;
import com.sydato.zhcc.util.Observable;

/**
 * Each call opens the address joined to the path in the web view via H5.show; with no arguments
 * the token alone makes the query.
 */
@Address("https://h5.shop.example")
public interface ChayishiWeb {
  @Path("/teaMaster/create")
  Observable<ActivityResult> create();

  @Path("/teaMaster/orderList")
  Observable<ActivityResult> orderList();
}
