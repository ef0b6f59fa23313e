/*
 * Declares an empty marker annotation with no members, retention or target.
 */
package com.sydato.zhcc.annotations;

public @interface CommodityType {
}
