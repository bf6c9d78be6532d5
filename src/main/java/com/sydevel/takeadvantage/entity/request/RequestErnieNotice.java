package com.sydevel.takeadvantage.entity.request;

/**
 * 滚动公告请求（3020）
 */
public class RequestErnieNotice {
	/**
	 * Command 3020 with user and token; the notice text returns in ResultErnieNotice.info.
	 */
	public String c = "3020";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
	}
}
