/*
 * Settings reply: next to the outcome flags it carries companyLink, linkAddress and four pdl_
 * fields, each a String.
 */
package com.sydevel.takeadvantage.entity.result;

/**
 * 后台配置回复，pdl_* 为配置文件 URL（9995）
 */
public class BackstageFileResult {
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isTrue;
		public String errorCode;
		public String companyLink;
		public String linkAddress;
		public String pdl_error;
		public String pdl_personalArea;
		public String pdl_position;
		public String pdl_region;
	}
}
