/*
 * Reply for one poster: p.isTrue and p.errorCode give the outcome, p.hasReaded the read state, and
 * p.poster the poster.
 */
package com.sydevel.takeadvantage.entity.result;

/**
 * 海报详情回复（1007）
 */
public class AdvertisingDetailsResult {
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isTrue;
		public String errorCode;
		public boolean hasReaded;
		public Poster poster;
	}

	public class Poster {
		public int id;
		public String posterTitle;
		public String posterType;
		public String spreadLink;
		public String answer;
		/**
		 * Prices differ in type: posterPrice and costPrice are doubles while extensionPrice is an
		 * int.
		 */
		public double posterPrice;
		public int extensionPrice;
		public double costPrice;
		public int extensionType;
		public String homePageImg, posterSign, logoName, logoUrl, posterDescribe, downName;
	}
}
