package com.sydevel.takeadvantage.entity.request;

/**
 * 安装成功上报请求（9996）
 */
public class ApkIsOkRequest {
	/**
	 * Install report that carries no user or token, only mobile, model, an int type and
	 * pdl_version.
	 */
	public String c = "9996";
	public Parameter p = new Parameter();

	public class Parameter {
		public String mobile;
		public String model;
		public int type;
		public String pdl_version;
	}
}
