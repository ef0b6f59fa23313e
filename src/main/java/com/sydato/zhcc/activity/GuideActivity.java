package com.sydato.zhcc.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.common.BaseActivity;

/**
 * Intro shown over the main screen once per upgrade (see MainActivity.showGuideIfNeeded). Its
 * start button closes it, uncovering the main screen.
 */
public class GuideActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.start).setOnClickListener(v -> finish());
    }

    public static void show(Context context) {
        start(context, GuideActivity.class);
    }
}
