/*
 * Request holder with c preset to "1002"; p carries mobile and pwd.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * 登录信息
 * */

public class LoginUser {
	public String c = "1002";
	public Parameter p = new Parameter();

	public class Parameter {
		public String mobile;
		public String pwd;
	}
}
