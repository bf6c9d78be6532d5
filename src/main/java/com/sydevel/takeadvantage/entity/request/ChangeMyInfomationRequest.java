package com.sydevel.takeadvantage.entity.request;

/**
 * 修改个人资料请求，未设的字段为 null（1003）
 */
public class ChangeMyInfomationRequest {
	/**
	 * All ten parameter fields are Strings, sex and birthday included; fill userId, tokenId and
	 * only the fields to change.
	 */
	public String c = "1003";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public String nickname;
		public String sex;
		public String birthday;
		public String job;
		public String province;
		public String city;
		public String area;
		public String headImg;
	}
}
