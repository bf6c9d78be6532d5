/*
 * Response holder preset with c "2009" and an empty Parameter, whose ernieSerialNumberList is null
 * until assigned.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

/**
 * 获取随时热拍商品列表
 */

public class AnytimeHotResult {
	public String c = "2009"; 
	
	public Parameter p = new Parameter();
	
	public class Parameter{
		public boolean isTrue;
		public List<ernieSerialNumberList> ernieSerialNumberList;
		public String errorCode;
	}
	
	/**
	 * One list entry: ernie and prize ids, prize text and image, and int enrollPrice, price,
	 * serialNumber and rate.
	 */
	public class ernieSerialNumberList{
		public int ernieId;
		public int prizeId;
		public String prizeName;
		public String prizeExplain;
		public String prizeImg;
		public int enrollPrice;
		public int price;
		public int serialNumber;
		public int rate;
		
	}
}
