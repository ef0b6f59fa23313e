/*
 * Callbacks through which the presenter pushes home data and the sign-in result to the screen.
 */
package com.sydato.zhcc.activity.mine;

import com.sydato.zhcc.activity.common.IBaseView;
import com.sydato.zhcc.model.MineHome;

public interface IMineView extends IBaseView {

    void update(MineHome home);

    void updateSignIn(boolean signIn);
}
