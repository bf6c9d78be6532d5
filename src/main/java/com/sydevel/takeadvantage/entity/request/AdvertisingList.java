package com.sydevel.takeadvantage.entity.request;

/**
 * 海报列表请求（分页）（1010）
 */
public class AdvertisingList {
	/**
	 * Paged poster-list request; pageSize, page, type and answerType are Strings here, unlike the
	 * int paging fields of other requests.
	 */
	public String c = "1010";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public String pageSize;
		public String page;
		public String type;
		public String answerType;
	}
}
