/*
 * Message reply; each UserNotice has title, content and a long createTime, not the String times of
 * the record replies.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

/**
 * 用户消息回复（5001）
 */
public class ResultNews {
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isTrue;
		public String errorCode;
		public List<UserNotice> userNoticeList;
	}

	public class UserNotice {
		public String title;
		public String content;
		public long createTime;
	}
}
