package com.sydevel.takeadvantage.entity.request;

/**
 * 用户消息请求（5001）
 */
public class RequestNews {
	/**
	 * Sends user and token only; messages return in ResultNews.userNoticeList.
	 */
	public String c = "5001";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
	}
}
