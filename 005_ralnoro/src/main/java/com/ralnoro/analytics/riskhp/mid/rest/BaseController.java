/*
 * Provides a common base for REST controllers: helpers for the session locale, the authenticated
 * user name and the full request string, plus two exception handlers that turn failures into Error
 * response bodies. A RestException carries its own Error and HTTP status, which are sent back
 * unchanged. Any other exception is logged with the request string and replaced by the generic
 * error from getDefaultServerError. Both handlers set the error content type header through
 * ErrorResponseFactory.
 */
package com.ralnoro.analytics.riskhp.mid.rest;

import com.ralnoro.commons.rest.spring.ErrorResponseFactory;
import com.ralnoro.commons.rest.util.Error;
import com.ralnoro.commons.rest.util.RestException;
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

public class BaseController extends ResponseEntityExceptionHandler {

    private static final Log log = LogFactory.getLog(BaseController.class);
   
    // application specific content types

    public static final String EXCEL_MEDIA_TYPE_VALUE = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    public static final String SAS_DATASET_MEDIA_TYPE_VALUE = "application/x-sas-data";
    public static final String APPLICATION_JSON_UTF8_VALUE = "application/json;charset=utf-8";
    public static final String COLLECTION_JSON_UTF8_VALUE = "application/vnd.sas.collection+json;charset=utf-8";
    
    /**
     * Reads the locale from the session that RiskSessionHolder returns; handleException calls this
     * to choose the locale for its generic error.
     */
    public Locale getLocale() {
        return RiskSessionHolder.getSession().getLocale();
    }

    /**
     * Get the user name of the authenticated user.
     */
    protected String getUserName() {
        // SecurityContextHolder keeps the context per thread by default, so this reads the
        // authentication of the user behind the current request.
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        return authentication.getName();
    }
    
    protected String getRequestString(HttpServletRequest request) {
        StringBuffer requestURL = request.getRequestURL();
        final String queryString = request.getQueryString();
        // Rebuilds the address the client asked for: a request URL ending in /cubes with query
        // string limit=5 gives .../cubes?limit=5, while a null query string returns the bare URL
        // with no trailing '?'.
        return queryString == null ? requestURL.toString() : requestURL.append('?').append(queryString).toString();
    }
    
    public Error getDefaultServerError(Locale locale) {
        // Uses 500 Internal Server Error as the status when the caller gives none.
        return getDefaultServerError(locale, HttpStatus.INTERNAL_SERVER_ERROR);
    }

    public Error getDefaultServerError(Locale locale, HttpStatus status) {
        // The message and remediation are passed as resource keys rather than finished text, with
        // 0 and null for the remaining arguments.
        return new Error(status.value(), 0, 
                "generic.exception.txt", null, "generic.exception.remediation.txt", null);
    }
    
    // Common exception handlers

    /**
     * Gets the error and reports it back to the client.
     */
    @ExceptionHandler(RestException.class)
    public @ResponseBody ResponseEntity<Error> handleRestException(
            RestException e, HttpServletRequest request) {
        // The exception already holds the Error to send, including the HTTP status code that the
        // response will use.
        Error error = e.getError();
        
        MultiValueMap<String, String> headers = ErrorResponseFactory.errorContentTypeHeader(request, null);
        
        // HttpStatus.valueOf throws IllegalArgumentException for a code it does not know, so the
        // Error's status code must be a standard HTTP status.
        return new ResponseEntity<Error>(error, headers, HttpStatus.valueOf(error.getHttpStatusCode()));
    }

    /**
     * Handle all other exceptions not handled by other exception handlers.
     */
    @ExceptionHandler(Exception.class)
    public @ResponseBody ResponseEntity<Error> handleException(Exception e, HttpServletRequest request) {
        // Log the exception
        log.error("Generic exception handling for request: " + getRequestString(request), e); 
        // The client gets only the generic keys and a 500 status, never the exception's own
        // message; the details go only to the log line above.
        Error error = getDefaultServerError(getLocale());
        MultiValueMap<String, String> headers = ErrorResponseFactory.errorContentTypeHeader(request, null);
        
        return new ResponseEntity<Error>(error, headers, HttpStatus.valueOf(error.getHttpStatusCode()));
    }
    
}
