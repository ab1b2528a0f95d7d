package com.ralnoro.bidata.util;

import com.ralnoro.lasr.authorization.service.AuthorizationService;

/**
 * Holds the application's authorization service for callers that have no web application
 * context to look it up in.
 */
public class AuthorizationServiceHolder
{
	private static final AuthorizationServiceHolder INSTANCE = new AuthorizationServiceHolder();

	private AuthorizationService _authorizationService;

	public static AuthorizationServiceHolder getInstance()
	{
		return INSTANCE;
	}

	public AuthorizationService getAuthorizationService()
	{
		return _authorizationService;
	}

	public void setAuthorizationService(AuthorizationService authorizationService)
	{
		_authorizationService = authorizationService;
	}
}
