/*
 * Shows the app home screen for links whose path ends with its Path value, and always reports the
 * link as handled.
 */
package com.sydato.zhcc.h5.interceptors;

import android.content.Context;

import com.sydato.zhcc.activity.MainActivity;
import com.sydato.zhcc.h5.annotations.Path;

import java.util.Map;

/**
 * 跳转到APP首页
 */

@Path("/product/productList")
class AppHomeInterceptor implements WebInterceptor.Action {

	@Override
	public boolean execute(Context context, Map<String, String> args) {
		MainActivity.showHome(context);
		return true;
	}
}
