package com.sydevel.takeadvantage.entity.request;

/**
 * 拍币记录请求（分页）（1029）
 */
public class RequestAccountIntegral {
	/**
	 * Same paging shape as RequestAccountGold under command 1029; the reply maps to
	 * ResultAccountIntegral.
	 */
	public String c = "1029";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public int page;
		public int pageSize;
	}
}
