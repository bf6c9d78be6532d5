package com.sydevel.takeadvantage.view;

/**
 * One entry of the "postersUrl" object of serverList.json: its key and poster URL.
 */
public class Postersinfo {
	private String id;
	private String postersUrl;

	public Postersinfo() {
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPostersUrl() {
		return postersUrl;
	}

	public void setPostersUrl(String postersUrl) {
		this.postersUrl = postersUrl;
	}
}
