package com.sydato.zhcc.model;

/**
 * Status codes compared as plain ints, so values must stay distinct.
 */
public interface Commodity {
    int ON_SALE = 0;// 正常
    int OFF_PRODUCT = 1;// 下架
    int NEW_PRODUCT = 2;// 新品
}
