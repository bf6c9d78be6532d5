package com.sydevel.takeadvantage.entity.request;

/**
 * 金币记录请求（分页）（1036）
 */
public class RequestAccountGold {
	/**
	 * Paged gold-record request; page and pageSize are ints and read 0 when the caller sets
	 * neither.
	 */
	public String c = "1036";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public int page;
		public int pageSize;
	}
}
