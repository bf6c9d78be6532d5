/*
 * Request holder with c preset to "1001"; p carries mobile, pwd, securityCode, userCode, model and
 * an int type that stays 0 until set.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * 注册/忘记密码信息
 * */

public class RegisterRequest {
	public String c = "1001";
	public Parameter p = new Parameter();

	public class Parameter {
		public String mobile;
		public String pwd;
		public String securityCode;
		public String userCode;
		public String model;
		public int type;
	}
}
