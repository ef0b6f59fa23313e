/*
 * Shows the mall payment dialog for the id parameter. It shares its Path with PayInterceptor,
 * which is registered earlier, so links carrying both id and source reach PayInterceptor first.
 */
package com.sydato.zhcc.h5.interceptors;

import android.content.Context;

import com.sydato.zhcc.h5.annotations.Arguments;
import com.sydato.zhcc.h5.annotations.Path;
import com.sydato.zhcc.view.PayTypeDialog;

import java.util.Map;

/**
 * 支付,商城的支付需要使用不同的参数
 */
@Arguments({"id"})
@Path("/weixin/wepay")
class MallPayInterceptor implements WebInterceptor.Action {

	@Override
	public boolean execute(Context context, Map<String, String> args) {
		PayTypeDialog payTypeDialog = PayTypeDialog.newMallPayDialog(context, args.get("id"));
		payTypeDialog.show();
		return true;
	}
}
