package com.sydevel.takeadvantage.entity.request;

/**
 * Answer to a poster's question; several answers are joined with '#'.
 */
public class AnswerRequest {
	public String c = "1012";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public String posterId;
		public String answer;
	}
}
