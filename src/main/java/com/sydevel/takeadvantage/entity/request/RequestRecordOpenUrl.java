/*
 * Request holder with c preset to "2008"; p's int ids and type default to 0, so any not assigned
 * stay 0.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * 记录广告打开的url
 * */
public class RequestRecordOpenUrl {
	public String c = "2008";
	public Pramemter p = new Pramemter();

	public class Pramemter {
		public int prizeId;
		public String userId;
		public int bannerId;
		public int posterId;
		public int type;
		public String tokenId;
	}
}
