/*
 * Response holder: c and p start null; p carries isTrue and isSucce.
 */
package com.sydevel.takeadvantage.entity.result;

/**
 * 修改用户信息
 */
public class ChangeMyInfomationResult {
	public String c;
	public Parameter p;
	public class Parameter{
		public boolean isTrue;
		public boolean isSucce;
	}
}
