// Stand-in for the Meiqia customer service SDK, which can't be had here: in place of its chat a
// plain screen that says customer service can't be reached in this build, naming the customer.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Map;

public class MQStandInChatActivity extends Activity {
    public static final String EXTRA_CUSTOMIZED_ID = "customized_id";
    public static final String EXTRA_CLIENT_INFO = "client_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("在线客服");
        StringBuilder text = new StringBuilder("在线客服\n\n此版本无法连接客服，请稍后再试。");
        Map<?, ?> info = (Map<?, ?>) getIntent().getSerializableExtra(EXTRA_CLIENT_INFO);
        String id = getIntent().getStringExtra(EXTRA_CUSTOMIZED_ID);
        if (info != null && info.get("name") != null) {
            text.append("\n\n客户：").append(info.get("name"));
        }
        if (!TextUtils.isEmpty(id)) {
            text.append("\n编号：").append(id);
        }
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        setContentView(view);
    }
}
