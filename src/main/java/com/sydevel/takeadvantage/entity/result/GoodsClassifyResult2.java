/*
 * Response holder preset with c "2007"; p holds an ernieList, null until assigned, whose entries
 * sort by enrollPrice.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

/**
 * 第一页中随时热拍获取随时热拍商品分类列表
 */
public class GoodsClassifyResult2 {
	public String c = "2007";
	public Parameter p = new Parameter();

	public class Parameter {
		public List<ErnieList> ernieList;

		public boolean isTrue;
		public String errorCode;
	}

	public class ErnieList implements Comparable<ErnieList> {
		public String prizeName;
		public String prizeExplain;
		public String prizeImg;
		public Integer price;
		public String ernieId;
		public String rate;
		public Integer enrollPrice;

		@Override
		public int compareTo(ErnieList another) {

			return this.enrollPrice.compareTo(another.enrollPrice);
		}
	}
}
