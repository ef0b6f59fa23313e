/*
 * Shows the cart as a separate screen by placing one CartFragment directly in the activity's
 * content view. The fragment gets an argument that marks it as hosted here rather than in the main
 * tab pager. On recreation the existing fragment is reused instead of adding a second one. The
 * toolbar home button simply closes the screen.
 */
package com.sydato.zhcc.activity.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.sydato.zhcc.activity.common.BaseActivity;

public class CartActivity extends BaseActivity {

    public static final String EXTRA_CART_ACTIVITY_HINT = "extra_cart_activity_hint";

    private CartFragment cartFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // After a restore the fragment manager has already re-added the fragment, so it is
            // looked up here to avoid stacking a duplicate on top.
            cartFragment = (CartFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
        if (cartFragment == null) {
            cartFragment = new CartFragment();
            Bundle args = new Bundle();
            // The flag lets the fragment know it runs in this standalone screen.
            args.putBoolean(EXTRA_CART_ACTIVITY_HINT, true);
            cartFragment.setArguments(args);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(android.R.id.content, cartFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Outside a pager nothing sets the visibility hint, so it is set here on each resume;
        // cartFragment is non-null because onCreate always assigns it.
        cartFragment.setUserVisibleHint(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public static Intent buildIntent(Context context) {
        Intent intent = new Intent(context, CartActivity.class);
        // The caller must start the returned intent; the flag clears anything above an existing
        // cart screen in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
