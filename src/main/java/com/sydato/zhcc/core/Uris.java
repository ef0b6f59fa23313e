/*
 * Builds web addresses for the h5 site, item pages and shops.
 */
package com.sydato.zhcc.core;

import android.text.TextUtils;

public class Uris {

    public static final String RAW_API = "https://api.shop.example";

    // 商品地址
    public static String item(String itemSysNo) {
        // A logged-in account with a non-empty offset adds it as the shareid parameter; otherwise
        // the plain item link is returned.
        String offset = Accounts.getOffset();
        String default_url = "https://h5.shop.example/item?id=" + itemSysNo;
        if (!TextUtils.isEmpty(offset)) {
            default_url = default_url + "&shareid=" + offset;
        }
        return default_url;
    }

    // 溯源接口地址
    public static final String TRACE_URL = "http://trace.shop.example/trace/tea";

    // 测试地址
    public static final String TEST_URL = "http://192.168.1.27:8082";

    public static String o2oShop(String sysNo) {
        return "https://h5.shop.example/o2o/goToShopDetail?sysNo=" + sysNo;
    }

  /**
   * H5.isH5Host calls this with "" to get the base host and scheme.
   */
  public static String h5(String url) {
    return "https://h5.shop.example" + url;
  }
}
