package com.sydevel.takeadvantage.entity.request;

/**
 * 后台配置请求（type 1 广告，2 配置文件）（9995）
 */
public class BackstageFileRequest {
	/**
	 * Command 9995 with just an int type, which defaults to 0 until the caller picks 1 or 2.
	 */
	public String c = "9995";
	public Parameter p = new Parameter();

	public class Parameter {
		public int type;
	}
}
