/*
 * Response holder with p preset to an empty MallTypeList; each Good defaults fid and orderid to 0
 * and its name strings to "", while id is a nullable Integer.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.ArrayList;
import java.util.List;

public class ResultGoodsListNew {
	public Param p = new Param();
	
	public class Param{
		public List<Good> MallTypeList = new ArrayList<Good>();
	}
	
	public class Good{
		public String englishName;
		public Integer id;
		public String prizeImg;
		public int fid = 0;
		public String kindname = "";
		public int orderid = 0;
		public String typename = "";
		public int displayType;
	}
}
