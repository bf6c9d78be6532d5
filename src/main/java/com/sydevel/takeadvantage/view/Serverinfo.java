package com.sydevel.takeadvantage.view;

/**
 * One entry of the "serverList" object of serverList.json: its key and server URL.
 */
public class Serverinfo {
	private String id;
	private String serverUrl;

	public Serverinfo() {
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
}
