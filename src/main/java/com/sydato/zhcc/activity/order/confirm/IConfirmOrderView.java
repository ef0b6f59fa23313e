package com.sydato.zhcc.activity.order.confirm;

import com.sydato.zhcc.activity.common.IBaseView;
import com.sydato.zhcc.model.ConfirmOrder;

/**
 * 订单确认View
 */
public interface IConfirmOrderView extends IBaseView {

    /*显示订单详情*/
    void showOrderDetail(ConfirmOrder confirmOrder);

    /*选择支付方式*/
    void showChoicePay(String url);

    /*计算价格*/
    void showPrices(ConfirmOrder confirmOrder);

}
