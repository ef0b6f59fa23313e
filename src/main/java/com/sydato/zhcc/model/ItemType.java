/*
 * Integer product-type codes held as interface constants; the values run 1 through 5, then 99 and
 * 100.
 */
package com.sydato.zhcc.model;

public interface ItemType {
    int PRODUCT_TYPE_MALL = 1;              //商城商品
    int PRODUCT_TYPE_SERVICE = 2;
    int PRODUCT_TYPE_POINTS = 3;
    int PRODUCT_TYPE_VALUABLE_CONSUME = 4;
    int PRODUCT_TYPE_ELECTRONIC = 5;
    int PRODUCT_TYPE_OPEN_SHOP_PRODUCT = 100;
    int PRODUCT_TYPE_O2O_PRODUCT = 99;      //O2O商品
}
