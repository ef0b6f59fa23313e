/*
 * Adds the shared overflow menu from R.menu.toolbar to a toolbar screen. It handles home,
 * messages, favorites and search, and passes every other item to ToolbarActivity, which maps the
 * toolbar's up arrow to back.
 */
package com.sydato.zhcc.activity.common;

import android.view.Menu;
import android.view.MenuItem;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.MainActivity;
import com.sydato.zhcc.activity.item.search.SearchActivity;
import com.sydato.zhcc.activity.mine.favorites.MyFavoritesActivity;
import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.h5.H5;
import com.sydato.zhcc.h5.MineWeb;

public class OverflowMenuToolbarActivity extends ToolbarActivity {
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.toolbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This is the app's own menu id. It is not android.R.id.home, the up arrow that
            // ToolbarActivity handles.
            case R.id.home:
                MainActivity.showHome(OverflowMenuToolbarActivity.this);
                return true;
            case R.id.messages:
                H5.show(OverflowMenuToolbarActivity.this, MineWeb.class).messageList();
                return true;
            case R.id.my_favor:
                // Favorites open only when this returns true; the item counts as handled either
                // way.
                if (Accounts.showLoginWhenNotLoggedIn(this)) {
                    startActivity(MyFavoritesActivity.class);
                }
                return true;
            case R.id.search:
                SearchActivity.start(this);
                return true;

        }
        return super.onOptionsItemSelected(item);

    }
}
