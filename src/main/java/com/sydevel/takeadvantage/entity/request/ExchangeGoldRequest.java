package com.sydevel.takeadvantage.entity.request;

/**
 * 金币兑换拍币请求，goldNum 为拍币数（1034）
 */
public class ExchangeGoldRequest {
	/**
	 * goldNum is a String, so the caller formats the coin count itself.
	 */
	public String c = "1034";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public String goldNum;
	}
}
