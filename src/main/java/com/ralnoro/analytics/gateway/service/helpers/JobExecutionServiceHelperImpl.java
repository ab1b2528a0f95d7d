/*
 * Submits job requests to a job-execution service for a user and lists its running jobs, finding
 * each endpoint through links on the service's root API. The one-argument submit reads the user
 * name from the Spring Security context and hands it to the two-argument form. That form looks up
 * the user's password-grant details, obtains an OAuth2 access token from them, and posts the
 * request to the root's "create" link with the token in an Authorization header. Listing follows
 * the root's "jobs" link filtered by state. Caught failures become exceptions with a client-locale
 * message and, on most paths, an ErrorCode.
 */
package com.ralnoro.analytics.gateway.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.ExceptionBuilder;
import com.ralnoro.analytics.commons.utils.ExceptionMapper;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.commons.utils.ServiceRootUtil;
import com.ralnoro.analytics.gateway.representations.ErrorCode;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Api;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.jobexecution.representations.Job;
import com.ralnoro.jobexecution.representations.JobCollection;
import com.ralnoro.jobexecution.representations.JobRequest;
import com.ralnoro.security.oauth2.token.ResourceOwnerPasswordResourceDetailsSource;

import java.net.URISyntaxException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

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
import org.springframework.web.client.RestClientException;

/**
 * Spring bean with field-injected collaborators; no field changes after injection, so calls share
 * no mutable state and need no particular order.
 */
@Service
public class JobExecutionServiceHelperImpl implements JobExecutionServiceHelper {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Maps a user id to the password-grant details that submitJobRequest hands to the token
	 * provider.
	 */
	@Autowired
	ResourceOwnerPasswordResourceDetailsSource detailsSource;

	@Autowired
	RestLinkUtil restLinkUtil;

	@Autowired
	ServiceRootUtil serviceRootUtil;

	@Autowired
	AccessTokenProvider otpAccessTokenProvider;

	/**
	 * Taken from AuditHelperLocal at construction rather than injected; used only to turn
	 * MessageKey values into client-locale messages.
	 */
	private AuditHelper auditHelper = AuditHelperLocal.getInstance();

	/**
	 * Injected fields stay null until Spring fills them, so an instance built directly with new
	 * fails on first use.
	 */
	public JobExecutionServiceHelperImpl() {
	}

	/**
	 * Checks the context, then the authentication, then the user name; each of the three failures
	 * throws the same message with SECURITY_CONTEXT_INVALID, and only the logged text tells them
	 * apart.
	 */
	@Override
	public Job submitJobRequest(JobRequest jobRequest)
			throws ResourceException {
		// The null-context check must come first, since the next branch dereferences the context
		// to read its authentication.
		if (SecurityContextHolder.getContext() == null) {
			logger.error(LogMessages.NO_SECURITY_CONTEXT_PRESENT_TXT);
			throw new ServerErrorException(
					auditHelper.getClientLocaleMessage(
							MessageKey.UNABLE_TO_SUBMIT_JOB_REQUEST_TXT),
					ErrorCode.SECURITY_CONTEXT_INVALID.code);
		} else if (SecurityContextHolder.getContext()
				.getAuthentication() == null) {
			logger.error(
					LogMessages.NO_AUTHENTICATION_INFORMATION_PRESENT_TXT);
			throw new ServerErrorException(
					auditHelper.getClientLocaleMessage(
							MessageKey.UNABLE_TO_SUBMIT_JOB_REQUEST_TXT),
					ErrorCode.SECURITY_CONTEXT_INVALID.code);
		}
		String currentUserName = SecurityContextHolder.getContext()
				.getAuthentication().getName();
		// An Authentication can report a null name; it is rejected here rather than passed on as a
		// user id.
		if (currentUserName == null) {
			logger.error(LogMessages.NO_USER_INFORMATION_PRESENT_TXT);
			throw new ServerErrorException(
					auditHelper.getClientLocaleMessage(
							MessageKey.UNABLE_TO_SUBMIT_JOB_REQUEST_TXT),
					ErrorCode.SECURITY_CONTEXT_INVALID.code);
		}
		return submitJobRequest(jobRequest, currentUserName);
	}

	/**
	 * Two stages with distinct codes: a details lookup failure yields JOB_SUBMIT_FAILED, and a
	 * token failure yields SECURITY_CONTEXT_INVALID. Exceptions outside the caught types propagate
	 * unchanged.
	 */
	@Override
	public Job submitJobRequest(JobRequest jobRequest, String userId)
			throws ResourceException {
		ResourceOwnerPasswordResourceDetails userDetails = null;
		OAuth2AccessToken accessToken = null;
		try {
			userDetails = detailsSource.getDetails(userId);
		} catch (com.ralnoro.commons.rest.exceptions.ResourceException
				| org.springframework.web.client.HttpClientErrorException e) {
			logger.error(
					LogMessages.UNABLE_TO_RETRIEVE_USER_DETAILS_FOR_FMT,
					userId, e);
			throw new ServerErrorException(auditHelper
					.getClientLocaleMessage(MessageKey.ERROR_SUBMITTING_JOB_TXT),
					ErrorCode.JOB_SUBMIT_FAILED.code, e);
		}
		try {
			// A fresh, empty DefaultAccessTokenRequest is built on each call, so no request object
			// is shared between submissions.
			accessToken = otpAccessTokenProvider.obtainAccessToken(userDetails,
					new DefaultAccessTokenRequest());
		} catch (UserRedirectRequiredException | UserApprovalRequiredException
				| AccessDeniedException e) {
			logger.error(
					LogMessages.ERROR_OBTAINING_SPECIAL_TOKEN_FOR_USER_FMT,
					userId, e);
			throw new ServerErrorException(auditHelper
					.getClientLocaleMessage(MessageKey.ERROR_SUBMITTING_JOB_TXT),
					ErrorCode.SECURITY_CONTEXT_INVALID.code, e);
		}
		return submitJob(jobRequest, accessToken);
	}

	/**
	 * Reads the root API on each call, then follows the "jobs" link with a state filter; an absent
	 * response body gives an empty list instead of an error.
	 */
	@Override
	public List<Job> findRunningJobs() {
		Api jobExecutionApi = getRootApi();
		Link jobsLink = restLinkUtil.findLinkByRel(jobExecutionApi.getLinks(),
				"jobs");
		if (jobsLink != null) {
			try {
				Map<String, Object> templateVariables = new HashMap<>();
				// name() returns the constant's identifier, so the template variable is
				// state=running.
				templateVariables.put("state", Job.State.running.name());
				List<Job> jobs = restLinkUtil
						.executeRestLink(jobsLink, null, JobCollection.class,
								null, null, null, null, templateVariables)
						.map(ResourceCollection::getItems)
						.orElse(Collections.emptyList());
				return jobs;
			} catch (URISyntaxException e) {
				throw new ServerErrorException(
						auditHelper.getClientLocaleMessage(
								MessageKey.ERROR_GETTING_THE_LIST_OF_FOLDERS_TXT),
						ErrorCode.INVALID_LINK.code, e);
			}
		} else {
			// A missing "jobs" link reuses the job-creation message, with MISSING_LINK.
			throw new ServerErrorException(
					auditHelper.getClientLocaleMessage(
							MessageKey.NO_JOB_CREATION_LINK_PRESENT_TXT),
					ErrorCode.MISSING_LINK.code);
		}
	}

	/**
	 * The header value is the token type, a space, then the token value: type "bearer" and value
	 * "abc" give "bearer abc".
	 */
	private Job submitJob(JobRequest jobRequest,
			OAuth2AccessToken accessToken) {
		HttpHeaders authHeaders = new HttpHeaders();
		authHeaders.add("Authorization",
				accessToken.getTokenType() + " " + accessToken.getValue());
		Api jobExecutionApi = getRootApi();
		Link jobCreateLink = restLinkUtil
				.findLinkByRel(jobExecutionApi.getLinks(), "create");
		if (jobCreateLink != null) {
			try {
				// get() throws NoSuchElementException on an empty result, which the catch below
				// turns into JOB_SUBMIT_FAILED, as it does URI and REST client errors.
				Job job = restLinkUtil
						.executeRestLink(jobCreateLink, jobRequest,
								Job.class, authHeaders)
						.get();
				return job;
			} catch (URISyntaxException | NoSuchElementException
					| RestClientException e) {
				// The exception thrown to the caller is whatever ExceptionMapper.convert returns
				// for the built description.
				throw ExceptionMapper
						.convert(ExceptionBuilder.builder()
								.message(auditHelper.getClientLocaleMessage(
										MessageKey.ERROR_SUBMITTING_JOB_TXT))
								.errorCode(ErrorCode.JOB_SUBMIT_FAILED.code)
								.cause(e).build());
			}
		} else {
			throw new ServerErrorException(
					auditHelper.getClientLocaleMessage(
							MessageKey.NO_JOB_CREATION_LINK_PRESENT_TXT),
					ErrorCode.MISSING_LINK.code);
		}
	}

	/**
	 * Fetches the root API at /jobExecution on every call; a failure is mapped with a message and
	 * cause but no error code, unlike the other paths here.
	 */
	private Api getRootApi() {
		Api jobExecutionApi;
		try {
			jobExecutionApi = serviceRootUtil
					.getServiceRootApi("/jobExecution");
		} catch (URISyntaxException | ResourceException | RestClientException e) {
			throw ExceptionMapper
					.convert(ExceptionBuilder
							.builder()
							.message(auditHelper.getClientLocaleMessage(
									MessageKey.ERROR_GETTING_JOB_EXECUTION_ROOT_API_TXT))
							.cause(e).build());
		}
		return jobExecutionApi;
	}
}
