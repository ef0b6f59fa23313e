/*
 * Declares showing and hiding a loading dialog; each base class reuses one dialog behind it.
 */
package com.sydato.zhcc.activity.common;

public interface ISupportLoadingDialog {
    void showLoadingDialog();

    void hideLoadingDialog();
}
