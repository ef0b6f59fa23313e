/*
 * Declares a screen class with an empty body, so all of its behaviour comes from ToolbarActivity.
 */
package com.sydato.zhcc.activity.shop.earnings.settlement;

import com.sydato.zhcc.activity.common.ToolbarActivity;

public class SettlementActivity extends ToolbarActivity {
}
