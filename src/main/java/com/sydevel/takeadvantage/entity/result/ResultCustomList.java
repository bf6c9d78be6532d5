/*
 * Response holder whose p starts with two empty CustomRoomInfo lists, so they can be iterated
 * before any data is assigned; c starts null.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.ArrayList;
import java.util.List;

public class ResultCustomList {
	public String c;
	public Parameter p = new Parameter();

	/**
	 * Static, so instances can be created without an outer ResultCustomList, unlike Parameter.
	 */
	public static class CustomRoomInfo{
		public String roomname;
		public long ernieBegintime;
		public long ernieEndtime;
		public String roomLogo;
		public int ernieState;
		public int ernieId;
		public int joinNumber;
		public int joinMaxNumber;
		public String prizeImg;
		public int ernieType;
		public String roomDescription;
		/**
		 * Starts false, so it is true only where code sets it.
		 */
		public boolean bIsSelfCreate = false;
	}
	
	public class Parameter{
		public List<CustomRoomInfo> userErnieList = new ArrayList<CustomRoomInfo>();
		public List<CustomRoomInfo> ernieUserRoomList = new ArrayList<CustomRoomInfo>();
		
	}
}
