package com.sydevel.takeadvantage.entity.result;

/**
 * 滚动公告回复，info 可为 "前缀|高亮"（3020）
 */
public class ResultErnieNotice {
	/**
	 * Notice reply whose payload is p.info alone; "a|b" splits at '|' into the prefix "a" and the
	 * highlight "b".
	 */
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isTrue;
		public String errorCode;
		public String info;
	}
}
