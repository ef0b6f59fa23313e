/*
 * Gives each subclass a toolbar frame. onCreate installs activity_toolbar, makes its Toolbar the
 * support action bar and enables the up arrow. The setContentView override inflates the subclass
 * layout into the frame's content stub, and titles go to a custom TextView. Subclasses must call
 * super.onCreate before setTitle or setContentView, because both use views found there.
 */
package com.sydato.zhcc.activity.common;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.sydato.zhcc.R;

public class ToolbarActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses BaseActivity's setContentView, since this class's override only inflates into the
        // stub that this layout provides.
        super.setContentView(R.layout.activity_toolbar);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title = (TextView) toolbar.findViewById(R.id.my_title);
        // Clears the action bar's built-in title so that only the custom TextView shows text.
        super.setTitle("");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null or empty title hides the TextView, so it takes no space in the toolbar.
        if (!TextUtils.isEmpty(title)) {
            this.title.setVisibility(View.VISIBLE);
            this.title.setText(title);
        } else {
            this.title.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getText(titleId));
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        ViewStub stub = (ViewStub) findViewById(R.id.content);
        stub.setLayoutResource(layoutResID);
        // A ViewStub can inflate only once and then leaves the hierarchy, so a second call to this
        // method finds no stub.
        stub.inflate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
