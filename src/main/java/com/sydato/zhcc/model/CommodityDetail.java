/*
 * An empty Serializable class whose instances hold no data.
 */
package com.sydato.zhcc.model;

import java.io.Serializable;

public class CommodityDetail implements Serializable{
}
