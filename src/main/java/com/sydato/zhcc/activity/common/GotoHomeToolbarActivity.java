/*
 * Adds a home action that always shows in the toolbar menu; tapping it opens the main screen
 * through MainActivity.showHome.
 */
package com.sydato.zhcc.activity.common;

import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.sydato.zhcc.R;
import com.sydato.zhcc.activity.MainActivity;

public class GotoHomeToolbarActivity extends ToolbarActivity {

    private MenuItem gotoHomeItem;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem gotoHome = menu.add(0, R.id.menu_item_goto_home, 0, R.string.home_page);
        gotoHome.setActionView(R.layout.menu_item_goto_home);
        gotoHome.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        View actionView = MenuItemCompat.getActionView(gotoHome);
        // Clicks on a custom action view do not reach onOptionsItemSelected, so the listener is
        // set on the view itself.
        actionView.setOnClickListener(view -> MainActivity.showHome(this));
        gotoHomeItem = gotoHome;
        return true;
    }

    /**
     * Call this only after onCreateOptionsMenu has run, because that is where gotoHomeItem is
     * stored.
     */
    protected void hideGotoHomeItem() {
        gotoHomeItem.setVisible(false);
    }
}
