/*
 * Paged poster reply, which HttpMessageFactory parses and stores in UserDataMgr when a 1010 reply
 * arrives; p holds the top list and the page list.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

/**
 * 海报列表回复（1010）：轮播海报和分页海报
 */
public class AdvertisingListResult {
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isTrue;
		public String errorCode;
		public List<PosterTopList> posterTopList;
		public List<PosterList> posterList;
	}

	public class PosterList {
		public int id;
		public String posterTitle;
		public double posterPrice;
		public String homePageImg;
		public String logoImg;
		public int remainingNumber;
		public boolean hasReaded;

		/**
		 * PosterList is the only class here with a getter, for id.
		 */
		public int getId() {
			return id;
		}
	}

	public class PosterTopList {
		public int id;
		public String posterTitle;
		public double posterPrice;
		public String homePageImg;
		public boolean hasReaded;
	}
}
