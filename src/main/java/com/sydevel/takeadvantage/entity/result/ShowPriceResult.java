/*
 * Room reply, which HttpMessageFactory parses and stores in UserDataMgr on a 3005 reply; p.Ernie
 * describes the room and p.prizeList the prizes with their places.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

/**
 * 摇奖房间信息回复（3005）
 */
public class ShowPriceResult {
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isTrue;
		public String errorCode;
		public Ernie Ernie;
		public int isOldMall;
		public String goodsLinkUrl;
		public List<Prize> prizeList;
		public boolean isLuck;
	}

	public class Ernie {
		public int id;
		public int type;
		public String ernieStatus;
		public String roomname;
	}

	public class Prize {
		public String id;
		public int places;
		public String name;
	}
}
