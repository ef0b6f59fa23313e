package com.sydato.zhcc.h5;

import com.sydato.zhcc.activity.common.result.ActivityResult;
import com.sydato.zhcc.h5.annotations.Address;
import com.sydato.zhcc.h5.annotations.Path;
import com.sydato.zhcc.util.Observable;

/**
 * No arguments, so the token alone makes the page's query.
 */
@Address("https://h5.shop.example")
public interface ReturnOrderWeb {
  @Path("/returnorder/list/index")
  Observable<ActivityResult> index();
}
