/*
 * Stores and checks, in Preferences under a key each subclass supplies, when content was last
 * refreshed, so a lazily loaded fragment can skip reloading recent data.
 */
package com.sydato.zhcc.activity.common;

import com.sydato.zhcc.core.Preferences;

public abstract class KeepFreshFragment extends LazyLoadFragment {
    protected void refresh() {
        Preferences.set(getActivity(), freshKey(), System.currentTimeMillis());
    }

    protected boolean isFresh(long freshTimeMillis) {
        long lastUpdateTime = Preferences.getLong(getActivity(), freshKey());
        long curr = System.currentTimeMillis();
        long gap = curr - lastUpdateTime;
        // Example: a refresh 30,000 ms ago against a 60,000 ms window gives a gap of 30,000, which
        // counts as fresh; a gap of exactly 60,000 is still fresh.
        return gap <= freshTimeMillis;
    }

    protected abstract String freshKey();
}
