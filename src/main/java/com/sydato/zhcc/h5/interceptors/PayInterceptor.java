/*
 * Shows a payment dialog for the id and source parameters. When payment ends with source 20, a
 * WebViewActivity calls goBack on its helper, while any other BaseActivity finishes; a failed
 * payment with source 20 then also opens the project order list.
 */
package com.sydato.zhcc.h5.interceptors;

import android.content.Context;

import com.sydato.zhcc.activity.common.BaseActivity;
import com.sydato.zhcc.activity.common.IBaseView;
import com.sydato.zhcc.activity.common.WebViewActivity;
import com.sydato.zhcc.h5.H5;
import com.sydato.zhcc.h5.MineWeb;
import com.sydato.zhcc.h5.annotations.Arguments;
import com.sydato.zhcc.h5.annotations.Path;
import com.sydato.zhcc.view.PayTypeDialog;

import java.util.Map;

/**
 * 支付
 */
@Arguments({"id", "source"})
@Path("/weixin/wepay")
class PayInterceptor implements WebInterceptor.Action {
	@Override
	public boolean execute(Context context, Map<String, String> args) {
		// Default used when source is not an integer, so for example "abc" gives 20.
		int source = 20;
		try {
			source = Integer.parseInt(args.get("source"));
		} catch (NumberFormatException ignored) {
		}
		// Effectively final copy so the listener lambda can capture the parsed value.
		int fSource = source;
		PayTypeDialog payTypeDialog = new PayTypeDialog(context, args.get("id"), source);
		payTypeDialog.setOnPayDoneListener(isSuccess -> {
			if (fSource == 20) {
				if (context instanceof WebViewActivity) {
					((WebViewActivity) context).getWebViewHelper().goBack();
				} else if (context instanceof BaseActivity) {
					((BaseActivity) context).finish();
				}
			}
			if (!isSuccess && fSource == 20) {
				H5.show((IBaseView) context, MineWeb.class).projectOrderList();
			}
		});
		payTypeDialog.show();
		return true;
	}
}
