/*
 * Response holder preset with c "1047", the same code as Pdl_vip_Request; p carries growthValue
 * and level as ints and a growthPolicy list. GrowthPolicy keeps every field as a String, which
 * Pdl_VIP_adpter compares and parses.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.ArrayList;

/**
 * vip
 */
public class Pdl_vip_Result {
	public String c = "1047"; 
	public Parameter p = new Parameter();
	
	public class Parameter{
		public boolean isTrue;
		public boolean isSucce;
		public int growthValue;
		public int level;
		public String errorCode;
		public ArrayList<GrowthPolicy> growthPolicy;
	}
	
	public class GrowthPolicy{
		public String score;
        public String level;
        public String lock; 
		public String show;
		public String sign;
		public String answerLimit; 
		
	}
	
	
}
