package com.ralnoro.bicommon.admin.services.client;

public class TwitterOptions {
	private String searchTerm;
	private String httpProxyHost;
	private String httpProxyPort;
	private String accessToken;
	private String accessTokenSecret;
	private int maxResults;

	public String getSearchTerm() {
		return searchTerm;
	}

	public String getHttpProxyHost() {
		return httpProxyHost;
	}

	public String getHttpProxyPort() {
		return httpProxyPort;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getAccessTokenSecret() {
		return accessTokenSecret;
	}

	public int getMaxResults() {
		return maxResults;
	}

}
