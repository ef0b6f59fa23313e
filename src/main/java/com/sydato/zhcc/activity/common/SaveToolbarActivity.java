package com.sydato.zhcc.activity.common;

import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.sydato.zhcc.R;

/**
 * Toolbar screen with a save action. A tap on it calls save(); the subclass sets the result and
 * closes the screen itself. Extras passed through start(IBaseView, Class, Serializable...) are
 * read back with getData(Class).
 */
public abstract class SaveToolbarActivity extends ToolbarActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem saveItem = menu.add(Menu.NONE, R.id.menu_item_save, Menu.NONE, R.string.save);
        saveItem.setActionView(R.layout.menu_item_save);
        saveItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Taps on a custom action view do not reach onOptionsItemSelected, so the listener sits on
        // the view itself.
        View view = MenuItemCompat.getActionView(saveItem);
        view.setOnClickListener(v -> save());

        return true;
    }

    protected abstract void save();
}
