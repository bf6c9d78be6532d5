/*
 * Login reply; HttpMessageFactory stores it only when p.isTrue, so a failed login never replaces
 * the stored user.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

/**
 * 登录回复（1002），即当前用户 UserDataMgr.getGoUserInfo()
 */
public class UserInfo {
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isTrue;
		public String errorCode;
		public String tokenId;
		public int enrollMaxScore;
		public User user;
		public List<Banner> bannerList;
		public IdcardVerify idcardVerify;
	}

	public class User {
		public int id;
		public String mobile;
		public String inviteCode;
		public int score;
		/**
		 * goldNum is a double while score and the three lock counts are ints.
		 */
		public double goldNum;
		public int goldLockNum;
		public int silverLockNum;
		public int copperLockNum;
	}

	public class Banner {
		public int id;
		public String imgName;
		public String imgUrl;
		public String linkUrl;
	}

	public class IdcardVerify {
		/**
		 * Integer rather than int, so verifyStatus can hold null.
		 */
		public Integer verifyStatus;
	}
}
