package com.sydevel.takeadvantage.entity.request;

/**
 * 热拍奖品列表请求（2009）
 */
public class AnytimeHotRequest {
	/**
	 * Command 2009; ernieType is an int, so it reads 0 rather than null until set.
	 */
	public String c = "2009";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public int ernieType;
	}
}
