package com.sydevel.takeadvantage.entity.request;

/**
 * 摇奖房间信息请求，PhoneNumber 为进房码（3005）
 */
public class ShowPriceRequest {
	/**
	 * The parameter type is named Pramater, and ernieId and PhoneNumber are both Strings.
	 */
	public String c = "3005";
	public Pramater p = new Pramater();

	public class Pramater {
		public String userId;
		public String tokenId;
		public String PhoneNumber;
		public String ernieId;
	}
}
