/*
 * Request holder with c preset to "1047"; p carries only userId and tokenId.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * vip
 */
public class Pdl_vip_Request {
	public String c = "1047";
	public Pramater p = new Pramater();
	
	public class Pramater{
		public String userId;
		public String tokenId;
	}
}
