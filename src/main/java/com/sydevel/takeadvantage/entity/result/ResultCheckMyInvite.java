package com.sydevel.takeadvantage.entity.result;

import java.util.List;

/**
 * 房间邀请回复（3037）
 */
public class ResultCheckMyInvite {
	/**
	 * Invitation reply; the list field is InvitationVOList with a capital I, and each entry holds
	 * an int ernieId, nickname and roomName.
	 */
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isTrue;
		public String errorCode;
		public List<InvitationVO> InvitationVOList;
	}

	public class InvitationVO {
		public int ernieId;
		public String nickname;
		public String roomName;
	}
}
