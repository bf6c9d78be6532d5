package com.sydevel.takeadvantage.entity.request;

/**
 * 获奖列表请求（type 2/3/4）（3024）; the flaunted-prize list (3026) takes the same fields
 */
public class MyPrizeDatasRequest {
	public String c = "3024";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public String type;
		public int page;
		public int pageSize;
	}
}
