package com.ralnoro.bicommon.admin.services.client;

public class TwitterOptions {
	private Object searchTerm;
	private Object httpProxyHost;
	private Object httpProxyPort;
	private Object accessToken;
	private Object accessTokenSecret;
	private Object maxResults;

	public Object getSearchTerm() {
		return searchTerm;
	}

	public Object getHttpProxyHost() {
		return httpProxyHost;
	}

	public Object getHttpProxyPort() {
		return httpProxyPort;
	}

	public Object getAccessToken() {
		return accessToken;
	}

	public Object getAccessTokenSecret() {
		return accessTokenSecret;
	}

	public Object getMaxResults() {
		return maxResults;
	}

}
