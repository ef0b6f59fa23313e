/*
 * Launches the shop home only from a BaseActivity and finishes that activity when the returned
 * stream emits a result; other contexts open nothing, yet the link is still claimed.
 */
package com.sydato.zhcc.h5.interceptors;

import android.app.Activity;
import android.content.Context;

import com.sydato.zhcc.activity.common.BaseActivity;
import com.sydato.zhcc.activity.shop.home.ShopHomeActivity;
import com.sydato.zhcc.h5.annotations.Path;

import java.util.Map;

/**
 * 跳转到小店首页
 */
@Path("shop/index")
class ShopHomeInterceptor implements WebInterceptor.Action {

	@Override
	public boolean execute(final Context context, Map<String, String> args) {
		if (context instanceof BaseActivity) {
			ShopHomeActivity.start((BaseActivity) context).subscribe(result -> ((Activity) context).finish());
		}
		return true;
	}
}
