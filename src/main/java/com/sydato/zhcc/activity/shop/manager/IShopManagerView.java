package com.sydato.zhcc.activity.shop.manager;

import com.sydato.zhcc.activity.common.IBaseView;

public interface IShopManagerView extends IBaseView {

    void finish();

    /** Activity's own; RESULT_OK tells the shop home that the shop changed. */
    void setResult(int resultCode);

    void showHeadImage(String url);

    void showName(String s);

    void showPhoneNumber(String s);

    void showType(String s);

    void showAddress(String s);

    void showQrCode(String s);

}
