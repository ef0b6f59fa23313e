/*
 * Mutable request filled through setters, one per field; fields never set keep Java defaults, so
 * both times stay 0 and the strings stay null.
 */
package com.sydato.zhcc.network.apiv2.request;

/**
 * 创建茶艺师预约
 */
public class CreateTeaMasterOrderReq {
    /**
     * 服务地址编号
     */
    private String deliveryAddressSysno;

    /**
     * 服务开始时间，毫秒时间戳
     */
    private long serviceStartTime;

    /**
     * 服务结束时间，毫秒时间戳
     */
    private long serviceEndTime;

    /**
     * 茶艺师编号
     */
    private String teamastersysno;

    /**
     * 备注，为空时不设置
     */
    private String remark;

    public void setDeliveryAddressSysno(String deliveryAddressSysno) {
        this.deliveryAddressSysno = deliveryAddressSysno;
    }

    /**
     * Both times are epoch milliseconds; nothing here checks that the end time follows the start
     * time.
     */
    public void setServiceStartTime(long serviceStartTime) {
        this.serviceStartTime = serviceStartTime;
    }

    public void setServiceEndTime(long serviceEndTime) {
        this.serviceEndTime = serviceEndTime;
    }

    public void setTeamastersysno(String teamastersysno) {
        this.teamastersysno = teamastersysno;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
