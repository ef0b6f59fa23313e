/*
 * Opens the bank-selection page for an order code, which H5's proxy formats into the query.
 */
package com.sydato.zhcc.h5;

import com.sydato.zhcc.activity.common.result.ActivityResult;
import com.sydato.zhcc.h5.annotations.Address;
import com.sydato.zhcc.h5.annotations.Path;
import com.sydato.zhcc.util.Observable;

@Address("https://h5.shop.example")
public interface PayWeb {
  @Path("/bankSelect?orderCode=%s")
  Observable<ActivityResult> bankSelect(String code);
}
