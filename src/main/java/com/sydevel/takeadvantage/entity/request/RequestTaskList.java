package com.sydevel.takeadvantage.entity.request;

/**
 * 任务列表请求（1027），以 setter 填写
 */
public class RequestTaskList {
	/**
	 * Unlike the other requests, fields are private with setters, and p starts null until setP
	 * supplies a TaskSonData.
	 */
	private String c = "1027";
	private TaskSonData p;

	public void setC(String c) {
		this.c = c;
	}

	public void setP(TaskSonData p) {
		this.p = p;
	}

	/**
	 * Static, so it can be built without an enclosing request instance.
	 */
	public static class TaskSonData {
		private String userId;
		private String tokenId;

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public void setTokenId(String tokenId) {
			this.tokenId = tokenId;
		}
	}
}
