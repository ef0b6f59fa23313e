/*
 * Starts the cart screen from the given context for links whose path ends with its Path value, and
 * always claims the link.
 */
package com.sydato.zhcc.h5.interceptors;

import android.content.Context;

import com.sydato.zhcc.activity.cart.CartActivity;
import com.sydato.zhcc.h5.annotations.Path;

import java.util.Map;

/**
 * 购物车
 */

@Path("/cart")
class CartInterceptor implements WebInterceptor.Action {

	@Override
	public boolean execute(Context context, Map<String, String> args) {
		context.startActivity(CartActivity.buildIntent(context));
		return true;
	}
}
