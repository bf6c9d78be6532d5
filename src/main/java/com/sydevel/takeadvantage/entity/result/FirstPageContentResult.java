/*
 * Response holder whose p carries status flags, the user's name and avatar, icon image urls, a
 * poster id and image, the server's nowTime, and one ernie and one prize record. c, p and both
 * nested records start null until assigned. ernie keeps its begin and end times as longs next to
 * status codes kept as strings, while prize mixes int, double and string fields.
 */
package com.sydevel.takeadvantage.entity.result;

public class FirstPageContentResult {
	public String c;
	public Pramater p;
	

	/**
	 * 服务器返回参数
	 */
	public class Pramater{
		public boolean isSucce;
		public boolean isTrue;
		
		public String headImg; //用户头像url
		public String userName; //用户昵称
		public String score_image; //签到图标
		public String wallet_image;//获取钱包图标
		public String sign_image; //签到商城图标
		public String friends_image; //邀请好友图标
		public String timing_image; //准点抢拍图标
		public String gold_image; //低价抢拍图标
		public String anytime_image; //随时热拍图标
		public String winning_image; //获奖捷报图标
		
		public String poster_id;//宣传图id
		public String poster_image;//宣传图
		
		public long nowTime; //当前时间
		
		public ernie ernie;
		
		public prize prize;
	}
	
	public class prize{
		public int places;
		public int odds;
		public String name;
		public String ernieId;
		public String id;
		public String prizeGrade;
		public String prizeImg;
		public String propagateImg;
		public String prizeExplain;
		public double price;
		public String winNumber;
		public String score;
		public String freight;
		public String personCount;
		public String mallId;
		public int needScore;
		public String createTime;
		/**
		 * companyName defaults to "" rather than null, unlike the other strings in prize.
		 */
		public String companyName = "";
		public String goodsLinkUrl;
	}
	
	public class ernie{
		public int id;
		public int type;
		public String roomname;
		public int rate = 0;
		public long ernieBegintime;
		public long ernieEndtime;
		public String releaseStatus;//0未发布 1已发布
		public String ernieStatus;//0创建中 1未开始 2开始中 3开始结束 4公布结果
		public int joinNumber;
		public int joinMaxNumber;
		public long joinBegintime;
		public long joinEndtime;
		public long createTime;
		public int createPerson;
		/**
		 * enterCode defaults to "0", so an entry without one still reads as "0".
		 */
		public String enterCode = "0";
	}
	
	
}
