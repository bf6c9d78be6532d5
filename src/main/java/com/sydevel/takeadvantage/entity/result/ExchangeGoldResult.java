package com.sydevel.takeadvantage.entity.result;

/**
 * 金币兑换拍币回复（1034）
 */
public class ExchangeGoldResult {
	/**
	 * Besides isTrue and errorCode, the reply carries a second boolean, isSucce.
	 */
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isTrue;
		public String errorCode;
		public boolean isSucce;
	}
}
