package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.commons.rest.representations.ErrorResponse;

import org.springframework.web.client.HttpStatusCodeException;

/**
 * The ExceptionHandlerHelper interface provides methods to handle exceptions.
 * 
 */

public interface ExceptionHandlerHelper {

    /**
     * Handles an HttpStatusCodeException exception thrown when invoking a remote service.
     *
     * @param error exception object  
     *
     * @return a ErrorResponse object that encapsulates the error resulting from an exception.
     */
    public ErrorResponse handleServiceException(HttpStatusCodeException error);
    
    /**
     * Handles an HttpStatusCodeException exception thrown when invoking a remote service.  This method takes
     * additional parameters errorCode and remediation that will replace any errorCode and remediation
     * already present in the ErrorResponse.
     *
     * @param error exception object  
     *
     * @return a ErrorResponse object that encapsulates the error resulting from an exception.
     */    
    public ErrorResponse handleServiceException(HttpStatusCodeException error,
                                                int errorCode, String remediation);
}
