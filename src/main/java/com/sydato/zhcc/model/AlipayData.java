/*
 * Plain bean holding the single URL string used for an Alipay payment.
 */
package com.sydato.zhcc.model;

/**
 * 阿里支付的URL参数
 */

public class AlipayData {

	private String aliPayUrl;

	public String getAliPayUrl() {
		return aliPayUrl;
	}

	public void setAliPayUrl(String aliPayUrl) {
		this.aliPayUrl = aliPayUrl;
	}
}
