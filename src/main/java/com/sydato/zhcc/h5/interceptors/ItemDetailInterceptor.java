/*
 * Opens item details for the id query parameter; because of its Arguments list, WebInterceptor
 * calls it only when id is present, so args is non-null then.
 */
package com.sydato.zhcc.h5.interceptors;

import android.content.Context;

import com.sydato.zhcc.activity.item.detail.ItemDetailActivity;
import com.sydato.zhcc.h5.annotations.Arguments;
import com.sydato.zhcc.h5.annotations.Path;

import java.util.Map;

/**
 * 商品详情页
 */
@Arguments({"id"})
@Path("item")
class ItemDetailInterceptor implements WebInterceptor.Action {

	@Override
	public boolean execute(Context context, Map<String, String> args) {
		ItemDetailActivity.start(context, args.get("id"));
		return true;
	}
}
