/*
 * Request holder with c preset to "2006"; p carries mallType plus user and token ids.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * 商品分类
 * */
public class GoodsClassifyRequest {
	public String c = "2006";
	public Parameter p = new Parameter();

	public class Parameter {
		public int mallType;
		public String userId;
		public String tokenId;
	}
}
