/*
 * Response holder with c and p starting null; p pairs a userRoomList of rooms with isTrue and the
 * server's nowDate. Each roomOnMealVOList entry keeps counts as ints and begin and end times as
 * longs, but price as a String, so price needs parsing before any arithmetic.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

/**
 * 返回参数
 */
public class JoinedRoomListResult {
	public String c;
	public Parameter p;
	
	public class Parameter{
		public List<roomOnMealVOList> userRoomList;
		public boolean isTrue;
		public long nowDate;
	}
	
	public class roomOnMealVOList{
		public int type;
		public String roomName;
		public String roomDescription;
		public int enrollPrice;		//参与房间费用
		public String logoImg;
		public int id;
		public long ernieEndTime;
		public long ernieBegintime;
		public int joinNumber;
		public int joinMaxNumber;
		public int rate;
		public String prizeExplan;
		public String prizeName;
		public String prizeImg;
		public String price;
	}
	
	
	
}
