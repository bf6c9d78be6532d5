/*
 * Request holder with c preset to "3003"; p carries user, token, ernie and prize ids.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * 参加摇奖请求
 */
public class AddErnieRequest {
	public String c = "3003";
	public Pramater p = new Pramater();
	public class Pramater{
		public String userId;
		public String tokenId;
		public String ernieId;
		public String prizeId;
	}
}
