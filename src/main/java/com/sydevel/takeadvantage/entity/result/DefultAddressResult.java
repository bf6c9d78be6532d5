/*
 * Default-address reply; receiveAddress splits the address into province, city, area and the
 * detailed remainder as separate Strings.
 */
package com.sydevel.takeadvantage.entity.result;

/**
 * 默认收货地址回复（1031）
 */
public class DefultAddressResult {
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isTrue;
		public String errorCode;
		public ReceiveAddress receiveAddress;
	}

	public class ReceiveAddress {
		public String province;
		public String city;
		public String area;
		public String detailedAddress;
	}
}
