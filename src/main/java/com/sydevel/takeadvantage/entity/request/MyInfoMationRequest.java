package com.sydevel.takeadvantage.entity.request;

/**
 * 个人资料请求（1023）
 */
public class MyInfoMationRequest {
	/**
	 * Command 1023 needs only user and token; the reply maps to MyInfoMationResult.
	 */
	public String c = "1023";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
	}
}
