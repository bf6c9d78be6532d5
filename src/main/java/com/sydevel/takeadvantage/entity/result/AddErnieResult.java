/*
 * Response holder whose c and p start null; p carries isTrue, errorCode, type and an Enroll record
 * of ids plus createTime and joinBegintime as longs.
 */
package com.sydevel.takeadvantage.entity.result;

public class AddErnieResult {
	public String c;
	public Pramater p;

	public class Pramater{
		public boolean isTrue;
		public String errorCode;
		public Enroll enroll;
		public String type;
	}
	
	public class Enroll{
		public String id;
		public String prizeId;
		public String ernieId;
	    public String userId;
	    public long createTime;
	    public long joinBegintime;
	}
}
