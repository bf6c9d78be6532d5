package com.sydevel.takeadvantage.entity.request;

/**
 * 房间邀请请求（3037）
 */
public class RequestCheckMyInvite {
	/**
	 * Only user and token are sent; the invitations come back in ResultCheckMyInvite.
	 */
	public String c = "3037";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
	}
}
