package com.sydevel.takeadvantage.entity.request;

/**
 * 首页内容请求（1056）
 */
public class FirstPageContentRequest {
	/**
	 * Command 1056; p exists from construction, so callers only fill userId and tokenId.
	 */
	public String c = "1056";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
	}
}
