/*
 * Keeps the signed-in user's state: the account, last login name and default address in the
 * application cache, and the cart count and search hint in Preferences. Being logged in means only
 * that an Account is cached. Logout clears the token, account, default address and cart count. It
 * then posts to the UI thread the logout broadcast and the removal of web view cookies, so
 * receivers and pages see the signed-out state.
 */
package com.sydato.zhcc.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.sydato.zhcc.R;
import com.sydato.zhcc.ZhccApplication;
import com.sydato.zhcc.activity.login.LoginActivity;
import com.sydato.zhcc.model.Account;
import com.sydato.zhcc.model.AddressList;
import com.sydato.zhcc.network.okhttp.TokenManager;
import com.sydato.zhcc.util.ThreadUtils;

import java.util.List;

public final class Accounts {

    private Accounts() { }

    /**
     * Checks only the cached account, not whether TokenManager still holds a token.
     */
    public static boolean isLoggedIn() {
        return getAccount() != null;
    }

    /**
     * 如果未登录，跳转到登录界面
     */
    public static boolean showLoginWhenNotLoggedIn(Context context) {
        // Returns true to let the caller go on; false means the login screen was started instead.
        if (isLoggedIn()) {
            return true;
        } else {
            LoginActivity.start(context, LoginActivity.class);
            // overridePendingTransition exists only on Activity, so a non-Activity context gets
            // the default animation.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.sink_out);
            }
            return false;
        }
    }

    private static final String LAST_LOGIN_USERNAME = "last_login_username";

    public static String getLastLoginUsername() {
        return ZhccApplication.getCache().getAsString(LAST_LOGIN_USERNAME);
    }

    private static void setLastLoginUsername(String lastLoginUsername) {
        ZhccApplication.getCache().put(LAST_LOGIN_USERNAME, lastLoginUsername);
    }

    private static final String ACCOUNT = "account";

    @Nullable
    public static Account getAccount() {
        // Returns whatever the cache holds under this key, cast to Account; isLoggedIn and
        // getOffset both read login state through here.
        return (Account) ZhccApplication.getCache().getAsObject(ACCOUNT);
    }

    /**
     * Null when logged out; Uris.item appends a non-empty value as the share id.
     */
    public static String getOffset() {
        Account account = getAccount();
        return account == null ? null : account.getOffSet();
    }

    public static void setAccount(@Nullable Account account) {
        // Null removes only the account; the token, default address and cart count stay, unlike
        // logout.
        if (account == null) {
            ZhccApplication.getCache().remove(ACCOUNT);
        } else {
            ZhccApplication.getCache().put(ACCOUNT, account);

            // The mobile number wins when set, otherwise the username is kept; neither logout nor
            // setAccount(null) clears this name.
            if (!TextUtils.isEmpty(account.getMobile())) {
                setLastLoginUsername(account.getMobile());
            } else {
                setLastLoginUsername(account.getUsername());
            }
        }
    }

    public static void logout(Context c) {
        // 清掉Token，用于登出
        TokenManager.getInstance().clear();
        // 清掉账户
        ZhccApplication.getCache().remove(ACCOUNT);
        // 清掉默认地址
        setDefaultAddress(null);
        // 购物车数目清零
        setCartCount(c, 0);
        // 登出事件广播，并清除Cookie
        ThreadUtils.runOnUiThread(() -> {
            // By the time receivers of ACTION_LOGOUT run, the cache has already been cleared by
            // the steps above.
            Intents.broadcastLogoutEvent(c);
            removeCookie(c);
        });
    }

    public static void removeCookie(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        // From API 21 removeAllCookies is asynchronous and takes a callback, given here as a
        // no-op; older versions use the synchronous call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(value -> {
            });
        } else {
            cookieManager.removeAllCookie();
        }
    }

    private static final String DEFAULT_ADDRESS = "default_address";

    public static AddressList.Address getDefaultAddress() {
        return (AddressList.Address) ZhccApplication.getCache().getAsObject(DEFAULT_ADDRESS);
    }

    public static void setDefaultAddress(@Nullable AddressList.Address defaultAddress) {
        ZhccApplication.getCache().put(DEFAULT_ADDRESS, defaultAddress);
    }

    /**
     * The stored default goes, as at logout, when the addresses the server lists no longer hold it.
     */
    public static void dropDefaultAddressUnlessIn(List<AddressList.Address> addresses) {
        AddressList.Address stored = getDefaultAddress();
        // No stored default means nothing to check.
        if (stored == null) {
            return;
        }
        for (AddressList.Address address : addresses) {
            // Matches by id, and TextUtils.equals treats two null ids as equal. An empty list
            // finds no match and clears the default, as does stored id 7 against ids 3 and 5.
            if (TextUtils.equals(stored.getId(), address.getId())) {
                return;
            }
        }
        setDefaultAddress(null);
    }

    private static final String CART_COUNT = "cart_count";

    /**
     * Kept in Preferences, not the cache; logout sets it to 0.
     */
    public static int getCartCount(Context c) {
        return Preferences.getInt(c, CART_COUNT);
    }

    public static void setCartCount(Context c, int cartCount) {
        Preferences.set(c, CART_COUNT, cartCount);
    }

    private static final String SEARCH_HINT = "search_hint";
    /**
     * Public so readers can tell when the hint was last set; setSearchHint writes the current
     * epoch millis under it together with the hint.
     */
    public static final String SEARCH_HINT_REFRESH_TIME = "com.sydato.zhcc.SEARCH_HINT_REFRESH_TIME";

    public static String getSearchHint(Context c) {
        return Preferences.getString(c, SEARCH_HINT);
    }

    public static void setSearchHint(Context c, String searchHint) {
        Preferences.set(c, SEARCH_HINT, searchHint);
        Preferences.set(c, SEARCH_HINT_REFRESH_TIME, System.currentTimeMillis());
    }

    public interface OnCompletedListener {
        void onCompleted();
    }

    public interface OnErrorListener {
        void onError();
    }
}
