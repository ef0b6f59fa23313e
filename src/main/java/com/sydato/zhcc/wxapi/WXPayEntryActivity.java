/*
 * Reuses WXEntryActivity unchanged, so payment callbacks routed here broadcast the same results.
 */
package com.sydato.zhcc.wxapi;

public class WXPayEntryActivity extends WXEntryActivity {
}
