/*
 * Task-list reply, which HttpMessageFactory parses and stores in UserDataMgr on a 1027 reply; each
 * entry has public ids and awards and private progress fields.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

/**
 * 任务列表回复（1027），存于 UserDataMgr.GetTaskListResult()
 */
public class TaskListResult {
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isTrue;
		public String errorCode;
		public List<TaskList> taskList;
	}

	public class TaskList {
		public int taskId;
		public int awardScore;
		public int awardGold;
		private int targetDoingNum;
		private int targetNum;
		private String taskName;

		public int getTargetDoingNum() {
			return targetDoingNum;
		}

		/**
		 * targetDoingNum alone has a setter, so progress can change in place on the stored result.
		 */
		public void setTargetDoingNum(int targetDoingNum) {
			this.targetDoingNum = targetDoingNum;
		}

		public int getTargetNum() {
			return targetNum;
		}

		public String getTaskName() {
			return taskName;
		}
	}
}
