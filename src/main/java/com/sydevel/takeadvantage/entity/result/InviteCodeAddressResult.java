package com.sydevel.takeadvantage.entity.result;

/**
 * 邀请链接回复，invitationUrl 为相对路径（1045）
 */
public class InviteCodeAddressResult {
	/**
	 * Single-value reply: p.invitationUrl holds the invitation path next to the isTrue and
	 * errorCode flags.
	 */
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isTrue;
		public String errorCode;
		public String invitationUrl;
	}
}
