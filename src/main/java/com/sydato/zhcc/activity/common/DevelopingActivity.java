package com.sydato.zhcc.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.sydato.zhcc.R;

/**
 * Placeholder screen for a feature that is still in development: the feature's name as the title
 * and a notice.
 */
public class DevelopingActivity extends ToolbarActivity {

    private static final String EXTRA_TITLE = "title";

    public static void start(Context context, @StringRes int title) {
        Intent intent = new Intent(context, DevelopingActivity.class);
        intent.putExtra(EXTRA_TITLE, context.getString(title));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developing);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
    }
}
