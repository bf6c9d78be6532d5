package com.sydevel.takeadvantage.entity.result;

/**
 * 签到状态回复（1015）
 */
public class SignInInfoResult {
	/**
	 * Sign-in reply with one answer field, p.canSign, next to isTrue and errorCode.
	 */
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isTrue;
		public String errorCode;
		public boolean canSign;
	}
}
