package com.sydevel.takeadvantage.entity.request;

/**
 * 晒礼列表请求（分页）（3002）
 */
public class ShareFlauntPrizeRequest {
	/**
	 * Paged request for command 3002; page and pageSize are ints that stay 0 unless set.
	 */
	public String c = "3002";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public int page;
		public int pageSize;
	}
}
