/*
 * Request for one poster: c carries command 1007 and p the user, token and poster id.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * 海报详情请求（1007）
 */
public class AdvertisingDetails {
	public String c = "1007";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public String posterId;
	}
}
