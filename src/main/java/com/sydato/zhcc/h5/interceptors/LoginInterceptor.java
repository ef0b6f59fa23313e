/*
 * Starts login and, if the context is an Activity, finishes it so that screen leaves the back
 * stack; args is null here because no Arguments are declared.
 */
package com.sydato.zhcc.h5.interceptors;

import android.app.Activity;
import android.content.Context;

import com.sydato.zhcc.activity.login.LoginActivity;
import com.sydato.zhcc.h5.annotations.Path;

import java.util.Map;

/**
 * 登录
 */
@Path("login")
class LoginInterceptor implements WebInterceptor.Action {

	@Override
	public boolean execute(Context context, Map<String, String> args) {
		LoginActivity.start(context);
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
		return true;
	}
}
