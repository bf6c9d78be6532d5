/*
 * Request holder with c preset to "3031"; page and pageSize in p stay 0 until the caller sets
 * them.
 */
package com.sydevel.takeadvantage.entity.request;

public class RequestCustomList {
	public String c="3031";
	public Param p = new Param();
	public class Param{
		public String tokenId;
		public String userId;
		public int page = 0;
		public int pageSize = 0;
	}
}
