/*
 * Response holder preset with c "3026"; p carries isTrue, errorCode and a baskAwardList that is
 * null until assigned. Every BaskAwardList field, price and times included, is a String.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.ArrayList;

/**
 * 获取晒礼区信息列表
 * */
public class MyFlauntPrizeFResult {

	public String c = "3026"; 
	public Parameter p = new Parameter();

	public class Parameter{
		public ArrayList<BaskAwardList> baskAwardList;
		public boolean isTrue;
		public String errorCode;
	}
	
	
	public class BaskAwardList{
		public String type;//用来标示晒礼格式
		public String price;//商品价值
		public String winTime;
		public String periods;
		public String prizeImg;
		public String prizeName;
		public String winGrade;
		public String baskAwardId;
		public String createTime;//晒礼时间
	}
}
