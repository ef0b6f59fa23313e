package com.sydato.zhcc.activity.home.notice;

import com.sydato.zhcc.activity.common.ListActivity;

/**
 * Notices activity.
 */
public class NoticesActivity extends ListActivity {
}
