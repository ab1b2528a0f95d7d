/*
 * Gets OAuth2 access tokens for users and for the provider itself, using the Spring Security
 * context to find the current user. For a user token, the user's password-grant resource details
 * are loaded by user id and passed to the injected AccessTokenProvider. The provider token comes
 * from a client-credentials provider and feeds getProviderHttpHeaders, which builds a Bearer
 * Authorization header. findCurrentUserName checks the security context, its authentication and
 * the authentication name in turn, and throws ServerErrorException at the first missing piece.
 * getCurrentUserName turns that failure into an empty Optional.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.security.oauth2.client.ClientCredentialsAccessTokenProvider;
import com.ralnoro.security.oauth2.token.ResourceOwnerPasswordResourceDetailsSource;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.client.resource.UserApprovalRequiredException;
import org.springframework.security.oauth2.client.resource.UserRedirectRequiredException;
import org.springframework.security.oauth2.client.token.AccessTokenProvider;
import org.springframework.security.oauth2.client.token.DefaultAccessTokenRequest;
import org.springframework.security.oauth2.client.token.grant.password.ResourceOwnerPasswordResourceDetails;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpClientErrorException;

@Service
public class SecurityHelperImpl implements SecurityHelper {
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	@Autowired
	private ResourceOwnerPasswordResourceDetailsSource detailsSource;
	@Autowired
	private AccessTokenProvider otpAccessTokenProvider;
	@Autowired
	private AuditHelper auditHelper;
	@Autowired
	private MethodArgumentValidator methodArgumentValidator;
	@Autowired
	private ClientCredentialsAccessTokenProvider clientCredentialsAccessTokenProvider;

	/**
	 * The current user is resolved first, so with no authenticated user this throws
	 * ServerErrorException before any details or token request is made.
	 */
	@Override
	public OAuth2AccessToken getAccessToken() throws ServerErrorException {
		return getAccessToken(findCurrentUserName());
	}

	@Override
	public OAuth2AccessToken getAccessToken(String userId) throws ServerErrorException {
		// The validator is given ServerErrorException.class, so a null or empty user id is
		// reported as a server error, not a bad request.
		this.methodArgumentValidator.checkParameterForNullOrEmpty(ServerErrorException.class, logger, "userId", userId);

		ResourceOwnerPasswordResourceDetails userDetails = null;
		try {
			userDetails = this.detailsSource.getDetails(userId);
		} catch (ResourceException | HttpClientErrorException e) {
			ServerErrorException serverErrorException = new ServerErrorException(this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_USER_DETAILS, new Object[] { userId }), 16545, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT, new Object[0]), e);
			logger.error(LogMessages.ERROR_RETRIEVING_USER_DETAILS, userId, serverErrorException);
			throw serverErrorException;
		}

		OAuth2AccessToken accessToken = null;
		try {
			// A new, empty DefaultAccessTokenRequest is built on each call. Redirect-required,
			// approval-required and access-denied failures are wrapped as ServerErrorException
			// naming the user; other exceptions pass through.
			accessToken = this.otpAccessTokenProvider.obtainAccessToken(userDetails, new DefaultAccessTokenRequest());
		} catch (UserRedirectRequiredException | UserApprovalRequiredException | AccessDeniedException e) {
			ServerErrorException serverErrorException = new ServerErrorException(this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_USER_ACCESS_TOKEN, new Object[] { userId }), 16546, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT, new Object[0]), e);
			logger.error(LogMessages.ERROR_RETRIEVING_USER_ACCESS_TOKEN, userId, serverErrorException);
			throw serverErrorException;
		}

		return accessToken;
	}

	@Override
	public OAuth2AccessToken getProviderAccessToken() throws ServerErrorException {
		OAuth2AccessToken returnValue = null;
		returnValue = this.clientCredentialsAccessTokenProvider.obtainAccessToken();
		// A null token is converted into a ServerErrorException, so this method never returns
		// null, and getProviderHttpHeaders can call getValue without a null check.
		if (returnValue == null) {
			ServerErrorException e = new ServerErrorException(this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_UNABLE_TO_AUTHENTICATE, new Object[0]), 16576, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT, new Object[0]));
			logger.error(LogMessages.ERROR_OAUTH_TOKEN_IS_NULL, e);
			throw e;
		}
		
		return returnValue;
	}

	@Override
	public Optional<String> getCurrentUserName() {
		Optional<String> currentUserName;
		// findCurrentUserName already logs each failure at error level before throwing; this catch
		// adds a debug entry and returns an empty Optional instead of propagating.
		try {
			currentUserName = Optional.ofNullable(findCurrentUserName());
		} catch (ServerErrorException see) {
			logger.debug("No current user defined.  Returning empty value.", see);
			currentUserName = Optional.empty();
		}
		
		return currentUserName;
	}

	/**
	 * The checks run in order: context present, authentication present, then a non-empty name, and
	 * each failure has its own message and code. StringUtils.isEmpty rejects null and "" but
	 * accepts a blank name such as " ".
	 */
	private String findCurrentUserName() throws ServerErrorException {
		if (SecurityContextHolder.getContext() == null) {
			ServerErrorException see = new ServerErrorException(this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_NO_SECURITY_CONTEXT, new Object[0]), 16542, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT, new Object[0]));
			logger.error(LogMessages.ERROR_NO_SECURITY_CONTEXT, see);

			throw see;
		}

		if (SecurityContextHolder.getContext().getAuthentication() == null) {
			ServerErrorException see = new ServerErrorException(this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_NO_AUTHENTICATION, new Object[0]), 16543, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT, new Object[0]));
			logger.error(LogMessages.ERROR_NO_AUTHENTICATION, see);
			throw see;
		}

		if (StringUtils.isEmpty(SecurityContextHolder.getContext().getAuthentication().getName())) {
			ServerErrorException see = new ServerErrorException(this.auditHelper.getClientLocaleMessage(MessageKey.ERROR_NO_CURRENT_USER_INFORMATION, new Object[0]), 16544, this.auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT, new Object[0]));
			logger.error(LogMessages.ERROR_NO_CURRENT_USER_INFORMATION, see);
			throw see;
		}

		return SecurityContextHolder.getContext().getAuthentication().getName();
	}

	@Override
	public HttpHeaders getProviderHttpHeaders() throws ServerErrorException {
		HttpHeaders returnValue = new HttpHeaders();
		OAuth2AccessToken token = this.getProviderAccessToken();
		// The header value is "Bearer " followed by the token value, so a token value of abc
		// yields the header Authorization: Bearer abc.
		returnValue.add("Authorization", "Bearer " + token.getValue());
	
		return returnValue;
	}
}
