/*
 * Profile reply; the field p.UserExtendUser shares its type's name, and sex arrives as an int
 * although the update request sends it as a String.
 */
package com.sydevel.takeadvantage.entity.result;

/**
 * 个人资料回复（1023）
 */
public class MyInfoMationResult {
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isTrue;
		public String errorCode;
		public UserExtendUser UserExtendUser;
	}

	public class UserExtendUser {
		public String nickname;
		public String headImgUrl;
		public int sex;
		public String birthday;
		public String job;
		public String province;
		public String city;
		public String area;
	}
}
