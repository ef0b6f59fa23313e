package com.sydato.zhcc.wxapi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** WeChat's side of the SDK's channel, for handing the app an answer as WeChat does. */
public final class WeChatAnswers {
    private WeChatAnswers() {
    }

    /**
     * The intent WeChat answers with: the answer written by resp.toBundle, sent through the SDK's
     * own channel (MMessageActV2), which adds the sender, the checksum and, with WeChat's token,
     * everything IWXAPI.handleIntent checks before it reads the answer.
     */
    public static Intent intent(Class<? extends Activity> entry, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }
}
