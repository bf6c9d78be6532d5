package com.sydevel.takeadvantage.entity.result;

/**
 * 实名认证回复（9997）
 */
public class ResultCertifiID {
	/**
	 * Identity reply; errorMsg gives readable text in addition to errorCode and the isSucce flag.
	 */
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isTrue;
		public String errorCode;
		public boolean isSucce;
		public String errorMsg;
	}
}
