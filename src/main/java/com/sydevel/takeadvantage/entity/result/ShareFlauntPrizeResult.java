/*
 * Response holder preset with c "3002"; p carries isTrue, errorCode and a showAwardList that is
 * null until assigned. Each ShowAwardList entry describes one shared prize with counts, author
 * details and its comments in userCommentList.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享给朋友晒礼接口_返回
 * */

public class ShareFlauntPrizeResult {

	public String c = "3002"; 
	public Parameter p = new Parameter();

	public class Parameter{
		public boolean isTrue;
		public String errorCode;
		public ArrayList<ShowAwardList> showAwardList;
	}
	
	
	public class ShowAwardList{
		public int baskAwardId;
		public String prizeName;
		public String prizeImg;
		public int type;//type=1,表示共有多少人参与；type=2,表示共获得多少个“摇摇币”
		//判断是什么商城
		public int mallDescription;//0为易拍、1为uucun优品、2为微果园、3为拍券
		public int periods;//期数
		public String nickname;
		public long createTime;
		public String comment;
		public String headImgUrl;
		public int praiseCount;//赞数
		public int isPraise;//是否已赞 1表示已经赞过 0表示没赞过
		public List<UserCommentList> userCommentList;
	}

	/**
	 * Static, so comments can be created without an outer instance, unlike ShowAwardList, which
	 * needs one.
	 */
	public static class UserCommentList{
		public String nickname;
		public String userComment;
	}
	
}
