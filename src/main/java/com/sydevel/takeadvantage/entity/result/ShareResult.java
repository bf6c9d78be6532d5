/*
 * Share-text reply; extendInfo names both the list field and its lower-case element type, each
 * element holding one content string.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

/**
 * 分享文案回复（5002）
 */
public class ShareResult {
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isTrue;
		public String errorCode;
		public List<extendInfo> extendInfo;
	}

	public class extendInfo {
		public String content;
	}
}
