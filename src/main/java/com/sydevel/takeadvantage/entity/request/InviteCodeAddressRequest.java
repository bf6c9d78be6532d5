package com.sydevel.takeadvantage.entity.request;

/**
 * 邀请链接请求（1045）
 */
public class InviteCodeAddressRequest {
	/**
	 * Its parameter class is spelled Pramater, so code filling it uses that type name.
	 */
	public String c = "1045";
	public Pramater p = new Pramater();

	public class Pramater {
		public String userId;
		public String tokenId;
	}
}
