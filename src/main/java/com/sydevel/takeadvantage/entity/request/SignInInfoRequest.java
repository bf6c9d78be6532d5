package com.sydevel.takeadvantage.entity.request;

/**
 * 签到状态请求（1015）
 */
public class SignInInfoRequest {
	/**
	 * Command 1015 with user and token; SignInInfoResult.canSign carries the answer.
	 */
	public String c = "1015";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
	}
}
