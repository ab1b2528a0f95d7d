package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.representations.ErrorResponse;

import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * The ExceptionHandlerHelperImpl class is an implementation of the ExceptionHandlerHelper interface.
 *
 * It builds an ErrorResponse based on a response returned by a remote service.
 *
 */

@Component
public class ExceptionHandlerHelperImpl implements ExceptionHandlerHelper {

    private Logger logger = LoggerFactory.getLogger(getClass());
    
    /**
     * Together with the subtype, this forms "application/vnd.sas.error+json". A body is parsed
     * only when the Content-Type header equals that media type. Spring's MediaType.equals also
     * compares parameters, so a header that adds parameters does not match.
     */
    private static final String mediaTypeType = "application";
    private static final String mediaTypeSubType = "vnd.sas.error+json";
    
    /**
     * Handles an HttpStatusCodeException exception thrown when invoking a remote service.  If the HttpStatusCodeException
     * response includes a Content-Type header and the content type is "application/vnd.sas.error+json" then this
     * method extracts an errorObject from the HttpStatusCodeException response body, otherwise it creates a new errorObject 
     * from the HTTP status code and status text.
     *
     * This method is deprecated and should no longer be used. 
     * The method {@link #handleServiceException(HttpStatusCodeException, int, String)} is the preferred method for handling 
     * HttpStatusCodeException exceptions.
     *
     * @param error exception object  
     *
     * @return an ErrorResponse object based on the HttpStatusCodeException exception.
     */
    @Override
    @Deprecated
    public ErrorResponse handleServiceException(HttpStatusCodeException error) {

        // The error argument must not be null. It is dereferenced here, before any other check.
        logger.debug(error.getMessage(), error);
        ErrorResponse errorResponse = null;
        if (error.getResponseHeaders() != null) {
            MediaType errorType = new MediaType(mediaTypeType, mediaTypeSubType);
            MediaType contentTypeHeader = error.getResponseHeaders().getContentType();
            if (contentTypeHeader != null && contentTypeHeader.equals(errorType) && !StringUtils.isEmpty(error.getResponseBodyAsString())) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    // JsonMappingException must be caught before the general Exception. In the
                    // reverse order its catch block would be unreachable and would not compile.
                    errorResponse = mapper.readValue(error.getResponseBodyAsString(), ErrorResponse.class);
                } catch (JsonMappingException mapperError) {
                    logger.debug("Expecting an error body of type " + mediaTypeType
                                         + "/" + mediaTypeSubType + " but it cannot be parsed.");
                } catch (Exception mappingError) {
                    logger.error(LogMessages.NONSTANDARD_JSON_MAPPING_ERROR, mappingError);
                }
            } else {
                logger.debug("The response returned does not have a contentType header.");
            }
        } else {
            logger.debug("The response returned does not have any headers.");
        }
        
        // Whenever the body is missing, has a different type or cannot be parsed, the response
        // falls back to the status code (for example 404) and the exception message.
        if (errorResponse == null) {
            errorResponse = new ErrorResponse(error.getStatusCode().value(), error.getMessage());
        }
        return errorResponse;
    }
    
    /**
     * Handles an HttpStatusCodeException exception thrown when invoking a remote service.  If the HttpStatusCodeException
     * response includes a Content-Type header and the content type is "application/vnd.sas.error+json" then this
     * method extracts an errorObject from the HttpStatusCodeException response body, otherwise it creates a new errorObject 
     * from the HTTP status code and status text.
     * 
     * This method takes additional parameters errorCode and remediation that will replace any errorCode and remediation
     * already present in the ErrorResponse.
     *
     * @param httpException exception object  
     *
     * @return an ErrorResponse object based on the HttpStatusCodeException exception.
     */
    @Override
    public ErrorResponse handleServiceException(HttpStatusCodeException httpException, 
                                                int errorCode, 
                                                String remediation) {

        // For a null httpException this stays null and is returned without logging, so callers
        // must handle a null result.
        ErrorResponse errorResponse = null;
        
        if (httpException != null) {
            logger.debug("An errorResponse is being generated for an HTTP exception which includes the following information: " 
                                 + httpException.getMessage(), httpException);

            if (httpException.getResponseHeaders() != null) {
                MediaType errorType = new MediaType(mediaTypeType, mediaTypeSubType);
                MediaType contentTypeHeader = httpException.getResponseHeaders().getContentType();
                if (contentTypeHeader != null) {
                    if (contentTypeHeader.equals(errorType)) {
                        if (!StringUtils.isEmpty(httpException.getResponseBodyAsString())) {
                            ObjectMapper mapper = new ObjectMapper();
                            try {
                                errorResponse = mapper.readValue(httpException.getResponseBodyAsString(), ErrorResponse.class);
                            } catch (JsonMappingException mapperError) {
                                logger.debug("Expecting an error body of type " 
                                                     + mediaTypeType + "/" + mediaTypeSubType + " but it cannot be parsed.  "
                                                     + "Exception message: " + mapperError.getMessage(), mapperError);
                            } catch (Exception mappingError) {
                                logger.error(LogMessages.NONSTANDARD_JSON_MAPPING_ERROR, mappingError);
                            }
                        } else {
                            logger.debug("The response body of the HTTP exception is empty");
                        }
                    } else {
                        logger.debug("The contentType header of the response is not of the correct type");
                    }
                } else {
                    logger.debug("The response returned does not have a contentType header.");
                }
            } else {
                logger.debug("The response returned does not have any headers.");
            }
            // This uses the same fallback as the deprecated method: status code value plus
            // exception message.
            if (errorResponse == null) {
                errorResponse = new ErrorResponse(httpException.getStatusCode().value(), 
                                                  httpException.getMessage());
            }
            
            // These overwrite whatever the parsed body carried, even when remediation is null.
            errorResponse.setErrorCode(errorCode);
            errorResponse.setRemediation(remediation);    
            
        }
        
        return errorResponse;
    }
}
