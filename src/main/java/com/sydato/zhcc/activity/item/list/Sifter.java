/*
 * Common type for filter groups and values, told apart by getType().
 */
package com.sydato.zhcc.activity.item.list;

public interface Sifter {

    int TYPE_GROUP = 1,
            TYPE_VALUE = 2;

    int getType();
}
