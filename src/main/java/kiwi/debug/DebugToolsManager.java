/*
 * Offers a static init hook that takes an Android Context and performs no work.
 */
package kiwi.debug;

import android.content.Context;

public class DebugToolsManager {
    public static void init(Context context) {
    }
}
