package com.sydevel.takeadvantage.entity.request;

/**
 * 默认收货地址请求（1031）
 */
public class DefultAddressRequest {
	/**
	 * Carries only user and token; the reply maps to DefultAddressResult.
	 */
	public String c = "1031";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
	}
}
