package com.sydevel.takeadvantage.entity.request;

/**
 * 实名认证请求，图片为 Base64 PNG（9997）
 */
public class RequestCertifiID {
	/**
	 * Identity request: frontImg and backImg hold the front and back images as Base64 PNG text,
	 * next to userName and idNo.
	 */
	public String c = "9997";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public String userName;
		public String idNo;
		public String frontImg;
		public String backImg;
	}
}
