package com.sydevel.takeadvantage.entity.result;

import java.util.List;

/**
 * 提现账户状态回复，type 0 提现 1 认证 2/3 审核（1052）
 */
public class GetNowAlipayAccountResult {
	/**
	 * Withdrawal-account reply: p.type selects the state and p.userAlipayList lists the accounts,
	 * each with alipayAccount and name.
	 */
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isTrue;
		public String errorCode;
		public int type;
		public List<UserAlipayList> userAlipayList;
	}

	public class UserAlipayList {
		public String alipayAccount;
		public String name;
	}
}
