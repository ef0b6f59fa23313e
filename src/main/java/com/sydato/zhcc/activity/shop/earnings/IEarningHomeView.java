/*
 * Callbacks the earnings presenter drives: fill in the summary, or close the screen when loading
 * fails.
 */
package com.sydato.zhcc.activity.shop.earnings;

import com.sydato.zhcc.activity.common.IBaseView;
import com.sydato.zhcc.model.EarningInfo;

public interface IEarningHomeView extends IBaseView {
    void update(EarningInfo info);

    void finish();
}
