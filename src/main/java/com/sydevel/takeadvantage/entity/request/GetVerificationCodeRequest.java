/*
 * Request holder with c preset to "1019"; p carries the mobile number and a type string.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * 获取验证码信息
 * */
public class GetVerificationCodeRequest {
	public String c = "1019"; //获取验证码时验证是否存在该手机号码
	public Parameter p = new Parameter();

	public class Parameter {
		public String mobile;
		public String type;
	}
}
