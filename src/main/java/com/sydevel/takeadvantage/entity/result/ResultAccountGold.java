/*
 * Gold-record page; each record has a String id and createTime, an int num and a typeName, so a
 * num of 150 means 1.5 gold.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

/**
 * 金币记录回复，num 以 1/100 金币计（1036）
 */
public class ResultAccountGold {
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isTrue;
		public String errorCode;
		public List<GoldStatisticsRecordList> goldStatisticsRecordList;
	}

	public class GoldStatisticsRecordList {
		public String id;
		public String createTime;
		public int num;
		public String typeName;
	}
}
