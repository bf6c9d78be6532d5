/*
 * Coin-record page; unlike the gold records, num here is a String, so it must be parsed just like
 * createTime.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

/**
 * 拍币记录回复，createTime 为毫秒数字符串（1029）
 */
public class ResultAccountIntegral {
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isTrue;
		public String errorCode;
		public List<ScoreStatisticsRecord> scoreStatisticsRecord;
	}

	public class ScoreStatisticsRecord {
		public String id;
		public String createTime;
		public String num;
		public String typeName;
	}
}
