package com.sydato.zhcc.activity.home.notice;

import com.sydato.zhcc.activity.common.ToolbarActivity;

/**
 * Notice detail activity.
 */
public class NoticeDetailActivity extends ToolbarActivity {
}
