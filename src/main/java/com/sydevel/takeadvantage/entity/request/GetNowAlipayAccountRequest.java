package com.sydevel.takeadvantage.entity.request;

/**
 * 提现账户状态请求，userId 为数字（1052）
 */
public class GetNowAlipayAccountRequest {
	/**
	 * userId is an int here, so a String id must be parsed first; unset, it reads 0.
	 */
	public String c = "1052";
	public Parameter p = new Parameter();

	public class Parameter {
		public int userId;
		public String tokenId;
	}
}
