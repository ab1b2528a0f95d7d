/*
 * Declares how callers get OAuth2 access tokens for the current user, for a named user or for the
 * provider itself, along with the current user name and provider authorization headers.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;

import java.util.Optional;

import org.springframework.http.HttpHeaders;
import org.springframework.security.oauth2.common.OAuth2AccessToken;

public interface SecurityHelper {

	OAuth2AccessToken getAccessToken() throws ServerErrorException;
	
	OAuth2AccessToken getAccessToken(String userId) throws ServerErrorException;
	
	OAuth2AccessToken getProviderAccessToken() throws ServerErrorException;
	
	Optional<String> getCurrentUserName();

	HttpHeaders getProviderHttpHeaders() throws ServerErrorException;

}
