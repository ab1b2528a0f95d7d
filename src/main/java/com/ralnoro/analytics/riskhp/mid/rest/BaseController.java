package com.ralnoro.analytics.riskhp.mid.rest;

import com.ralnoro.analytics.riskhp.mid.HpRiskConnectionException;
import com.ralnoro.analytics.riskhp.mid.utils.SessionUtil;
import com.ralnoro.commons.rest.spring.ErrorResponseFactory;
import com.ralnoro.commons.rest.util.RestException;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.web.RiskSessionHolder;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.mvc.method.annotation.ResponseEntityExceptionHandler;

/**
 * This is the base REST controller. It contains common functions and
 * the standard exception handlers. 
 */
public class BaseController extends ResponseEntityExceptionHandler {
	private static final Log log = LogFactory.getLog(BaseController.class);

	/**
	 * Constructor
	 */
	public BaseController() {
	}

	/**
	 * The locale comes from the RiskSession that RiskSessionHolder holds for the current request.
	 * The error handlers below use it.
	 */
	public Locale getLocale() {
		return RiskSessionHolder.getSession().getLocale();
	}

	/**
	 * Gets the user name
	 *
	 * @return user name
	 */
	protected String getUserName() {
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		return auth.getName();
	}

	/**
	 * Gets the request URL and query parameters. URL encoding is not removed.
	 * @param request The request for which to get the URL and query parameters.
	 * @return request URL and query parameters.
	 */
	protected String getRequestString(HttpServletRequest request) {
		// getRequestURL returns a new buffer on each call, so appending the query string does not
		// change the request.
		StringBuffer requestURL = request.getRequestURL();
		String queryString = request.getQueryString();

		return queryString == null ? requestURL.toString() : requestURL.append('?').append(queryString).toString();
	}
	
	
	public com.ralnoro.commons.rest.util.Error getDefaultServerError(Locale locale) {
		return getDefaultServerError(locale, HttpStatus.INTERNAL_SERVER_ERROR);
	}

	public com.ralnoro.commons.rest.util.Error getDefaultServerError(Locale locale, HttpStatus status) {
		return new com.ralnoro.commons.rest.util.Error(status.value(),
			0,
			"generic.exception.txt", //$NON-NLS-1$
			null,
			"generic.exception.remediation.txt", //$NON-NLS-1$
			null);
	}

	/**
	 * Gets the connection key which will be used to perform actions against
	 * the server. The key is only valid so long as the user has an
	 * active connection being managed by the server.
	 * @param token    The user provided token which refers to the set
	 *                 of cubes the user is working with. This token will be
	 *                 null if the session contains only one set of cubes.
	 * @param cubeId   The cube identifier
	 * @return The connection key.
	 * @throws HpRiskConnectionException If there is no valid connection key.
	 */
	public Object getKey(String token, String cubeId) throws HpRiskConnectionException {
		return getKey(RiskSessionHolder.getSession(), token, cubeId);
	}

	/**
	 * Gets the connection key which will be used to perform actions against
	 * the server. The key is only valid so long as the user has an
	 * active connection being managed by the server.
	 * @param session  RiskSession object
	 * @param token    The user provided token which refers to the set
	 *                 of cubes the user is working with. This token will be
	 *                 null if the session contains only one set of cubes.
	 * @param cubeId   The cube identifier
	 * @return The connection key.
	 * @throws HpRiskConnectionException If there is no valid connection key.
	 */
	public Object getKey(RiskSession session, String token, String cubeId) throws HpRiskConnectionException{
		// Session attributes are keyed by session, token and cube id together. A null token
		// selects the session's single set of cubes.
		Object key = SessionUtil.getAttribute(session, token, cubeId, "key"); //$NON-NLS-1$
		// A missing key and a key whose string form is empty both count as no connection.
		if (key == null || key.toString().length() <= 0) {
			throw new HpRiskConnectionException("no.connection");
		}
		// The timestamp is refreshed only after a usable key is found, so each successful lookup
		// marks the connection as recently used.
		SessionUtil.setAttribute(session, token, cubeId, "timestamp", System.currentTimeMillis()); //$NON-NLS-1$
		return key;
	}

	/**
	 * Sets the connection key used to perform actions against the server.
	 * The key is only valid so long as the user has an active connection
	 * being managed by the server.
	 * @param token    The user provided token which refers to the set
	 *                 of cubes the user is working with. This token will be
	 *                 null if the session contains only one set of cubes.
	 * @param cubeId   The cube identifier
	 */
	public void setKey(String token, String cubeId, Object key) {
		RiskSession session = RiskSessionHolder.getSession();
		// The key and its timestamp are written together, so a newly set key always starts with
		// the current time.
		SessionUtil.setAttribute(session, token, cubeId, "key", key); //$NON-NLS-1$
		SessionUtil.setAttribute(session, token, cubeId, "timestamp", System.currentTimeMillis()); //$NON-NLS-1$
	}

	/**
	 * Rest exception handler.
	 *
	 * @param e   RestException
	 * @param request   servlet request 
	 * @return Response Entity accessible as JSON or as XML depending on the request
	 *         header "Accept: application/json" or "Accept: application/xml"
	 */
	@ExceptionHandler(RestException.class)
    @ResponseBody
    public ResponseEntity<com.ralnoro.commons.rest.util.Error> handleRestException(RestException e, HttpServletRequest request) {
		com.ralnoro.commons.rest.util.Error error = e.getError();
		MultiValueMap<String, String> headersMap = ErrorResponseFactory.errorContentTypeHeader(request, null);
		// HttpStatus.valueOf throws IllegalArgumentException for a code it does not know, so the
		// error inside a RestException must carry a standard HTTP status code.
		return new ResponseEntity<com.ralnoro.commons.rest.util.Error>(error, headersMap, HttpStatus.valueOf(error.getHttpStatusCode()));
    }

    /**
     * Generic exception handler.
	 * 
	 * @param  e        Exception
	 * @param  request  servlet request 
     * @return ResponseEntity - for generic errors - java.io.IOException, java.lang.NullPointerException.
     */
    @ExceptionHandler(Exception.class)
    @ResponseBody
    public ResponseEntity<com.ralnoro.commons.rest.util.Error> handleException(Exception e, HttpServletRequest request) {
    	// The full URL and the stack trace go only to the log. The client receives just the
    	// generic 500 body built below.
    	log.error("Generic exception handling for request: " + getRequestString(request), e);

		com.ralnoro.commons.rest.util.Error error = getDefaultServerError(getLocale());
		MultiValueMap<String, String> headersMap = ErrorResponseFactory.errorContentTypeHeader(request, null);
		return new ResponseEntity<com.ralnoro.commons.rest.util.Error>(error, headersMap, HttpStatus.valueOf(error.getHttpStatusCode()));
	}

	private static final String NO_CONNECTION         = "no.connection"; //$NON-NLS-1$

	
}
