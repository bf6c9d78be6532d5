/*
 * Response holder preset with c "3024"; p carries winPrizeList with isTrue, errorCode, nowTime and
 * expiration, and each MyPrizeList entry describes one won prize with its order and countdown
 * state. Strings default to "" and numbers to 0, so unset values read as empty rather than null.
 * winPrizeList has no initializer and is null until assigned.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

/**
 * 个人获奖信息列表
 * 
 */
public class MyPrizeDatasResult {
	public String c = "3024"; 
	public Parameter p = new Parameter();

	public class Parameter{
		public List<MyPrizeList> winPrizeList;
		public boolean isTrue;
		public String errorCode = "";
		public long nowTime = 0;//当前时间，无论什么时候你请求都是返回当前时间
		public int expiration = 0;//2：代表过期   1：代表不过期   在得到0，或者没有返回的时候，继续访问服务器，直到 返回成功
	}
	
	
	public class MyPrizeList{
		public int isOrder;//是否已下单
		public int mallId;//商品id
		public long remainTime;//倒计时剩余时间
		public int kind;//0为红包，1为普通商品
		public int orderState;//0代表可以领取   1代表不能领取  2代表已经确定领取
		public String grade = "";
		public String isAward = "";//获得商品的形式:0:金币，1：实物，2：代金券
		public String isShow = "";//是否晒礼过：0：否，1：晒过
		public String freight = "";//运费
		public String periods = "";
		public String ernieType = "";//房间性质：0表示拇指房间，1表示免费1元抢房间，2表示普通包邮房间
		public String price = "";
		public String prizeImg= "";
		public String prizeName = "";
		public String winTime = "";
		public String winningRecordId = "";//获奖记录ID
		public String orderId = "";
		public String roomName = "";
		public String roomDescription = "";
		public String virtual_code = "";
	}
}
