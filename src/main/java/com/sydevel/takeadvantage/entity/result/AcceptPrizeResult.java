/*
 * Response holder: c and p start null; p carries isTrue and isSucce flags.
 */
package com.sydevel.takeadvantage.entity.result;

public class AcceptPrizeResult {
	public String c;
	public Pramater p;

	public class Pramater{
		public boolean isTrue;
		public boolean isSucce;
	}
}
