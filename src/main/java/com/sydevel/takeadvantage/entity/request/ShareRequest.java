package com.sydevel.takeadvantage.entity.request;

/**
 * 分享文案请求（5002）
 */
public class ShareRequest {
	/**
	 * User and token only; the share texts return in ShareResult.extendInfo.
	 */
	public String c = "5002";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
	}
}
