package com.sydevel.takeadvantage.entity.request;

/**
 * 某商城分类的商品请求（2007）
 */
public class GoodsClassifyRequest2 {
	/**
	 * Paged goods request for one mall category; mallType, page and pageSize are ints that read 0
	 * until set.
	 */
	public String c = "2007";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public int mallType;
		public int page;
		public int pageSize;
	}
}
