package com.ralnoro.analytics.factoryminer.rest.controller.exception;

import com.ralnoro.analytics.factoryminer.rest.FCMRMediaType;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.common.AccessDeniedException;
import com.ralnoro.analytics.factoryminer.services.common.DuplicateResourceException;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.OperationCancelledException;
import com.ralnoro.analytics.factoryminer.services.common.ParameterInvalidException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceCreationFailedException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceLockedByDifferentUserException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceLockedException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotLockedException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceReadOnlyException;
import com.ralnoro.commons.rest.spring.ErrorResponseFactory;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.web.HttpMediaTypeNotAcceptableException;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.HandlerMapping;

/**
 * Class for general Spring controller advice for handling a controller exception.
 * 
 * This class is based upon the facility in Spring that allows methods in a class
 * to be designated with an ExceptionHandler annotation for the purpose of processing
 * unhandled controller exceptions.
 *
 */
@ControllerAdvice
public class ControllerExceptionHandler {
	// Logger
	private static Logger logger = Logger.getLogger(ControllerExceptionHandler.class);
	
	// Error codes returned in the error response body
	private static final int ERROR_BADLY_FORMED_BODY = 1;
	private static final int ERROR_NOT_FOUND = 2;
	private static final int ERROR_LOCKED_BY_DIFFERENT_USER = 3;
	private static final int ERROR_LOCKED = 4;
	private static final int ERROR_NOT_LOCKED = 5;
	private static final int ERROR_ACCESS_DENIED = 6;
	private static final int ERROR_DUPLICATE_RESOURCE = 7;
	private static final int ERROR_RESOURCE_CREATION = 8;
	private static final int ERROR_INTERNAL_SERVICE = 9;
	private static final int ERROR_PARAMETER_INVALID = 10;
	private static final int ERROR_METHOD_NOT_ALLOWED = 11;
	private static final int ERROR_OPERATION_CANCELLED = 12;
	private static final int ERROR_READ_ONLY = 13;
	private static final int ERROR_NOT_ACCEPTABLE=14;
	
	/**
	 * getAcceptType returns one of these two types, with JSON as the default. The
	 * "vnd.sas.error+json" subtype must stay the same as the string that ErrorFilter appends to
	 * every Accept header.
	 */
	public final static MediaType ERROR_RESPONSE_JSON_MEDIA_TYPE_JSON =  new MediaType("application","vnd.sas.error+json");
	public final static MediaType ERROR_RESPONSE_JSON_MEDIA_TYPE_XML = new MediaType("application","vnd.sas.error+xml");
	
    /**
     * Exception handler method for when a resource is not found.
	 * @param ex the exception
	 * @param response the HTTP servlet response
     * @return a new ResponseEntity instance containing the error
     */
    @ResponseBody @ExceptionHandler(ResourceNotFoundException.class)
    public ResponseEntity<com.ralnoro.commons.rest.util.Error> resourceNotFound(Exception ex, HttpServletResponse response, HttpServletRequest request) {
    	// Every handler below works in the same order. It logs the exception, builds the body
    	// text, sets the servlet status and then returns an entity that carries its own status and
    	// error code. The string passed to setStatus is the resource key itself, not the localized
    	// text.
    	logger.error(ex);
    	// Building the text also limits this request's producible media types to the JSON error
    	// type. If the exception has no message, the text stored under the key is used instead.
    	String msg = generateResponseBodyErrorString(ex, "controllerError.resourceNotFound.txt", request);
    	response.setStatus(HttpStatus.NOT_FOUND.value(), "controllerError.resourceNotFound.txt");
    	return ErrorResponseFactory.newResponseEntity(HttpStatus.NOT_FOUND, ERROR_NOT_FOUND, msg);
    }
    
    /**
     * Exception handler method for when a resource is locked by a different user.
	 * @param ex the exception
	 * @param response the HTTP servlet response
     * @return a new ResponseEntity instance containing the error
     */
    @ResponseBody @ExceptionHandler(ResourceLockedByDifferentUserException.class)
    public ResponseEntity<com.ralnoro.commons.rest.util.Error> resourceLockedByDifferentUser(Exception ex, HttpServletResponse response, HttpServletRequest request) {
    	logger.error(ex);
    	String msg = generateResponseBodyErrorString(ex, "controllerError.resourceLockedByDifferentUser.txt", request);
    	response.setStatus(HttpStatus.LOCKED.value(), "controllerError.resourceLockedByDifferentUser.txt");
    	return ErrorResponseFactory.newResponseEntity(HttpStatus.LOCKED, ERROR_LOCKED_BY_DIFFERENT_USER, msg);
    }
    
    /**
     * Exception handler method for when a write action is attempted on a read-only resource.
	 * @param ex the exception
	 * @param response the HTTP servlet response
     * @return a new ResponseEntity instance containing the error
     */
    @ResponseBody @ExceptionHandler(ResourceReadOnlyException.class)
    public ResponseEntity<com.ralnoro.commons.rest.util.Error> resourceReadOnly(Exception ex, HttpServletResponse response, HttpServletRequest request) {
    	logger.error(ex);
    	String msg = generateResponseBodyErrorString(ex, "controllerError.resourceReadOnly.txt", request);
    	response.setStatus(HttpStatus.CONFLICT.value(), "controllerError.resourceReadOnly.txt");
    	return ErrorResponseFactory.newResponseEntity(HttpStatus.CONFLICT, ERROR_READ_ONLY, msg);
    }

    /**
     * Exception handler method for when a resource is already locked.
	 * @param ex the exception
	 * @param response the HTTP servlet response
     * @return a new ResponseEntity instance containing the error
     */
    @ResponseBody @ExceptionHandler(ResourceLockedException.class)
    public ResponseEntity<com.ralnoro.commons.rest.util.Error> resourceLocked(Exception ex, HttpServletResponse response, HttpServletRequest request) {
    	logger.error(ex);
    	String msg = generateResponseBodyErrorString(ex, "controllerError.resourceLocked.txt", request);
    	response.setStatus(HttpStatus.LOCKED.value(), "controllerError.resourceLocked.txt");
    	return ErrorResponseFactory.newResponseEntity(HttpStatus.LOCKED, ERROR_LOCKED, msg);
    }
    
    /**
     * Exception handler method for when a resource is not locked.
	 * @param ex the exception
	 * @param response the HTTP servlet response
     * @return a new ResponseEntity instance containing the error
     */
    @ResponseBody @ExceptionHandler(ResourceNotLockedException.class)
    public ResponseEntity<com.ralnoro.commons.rest.util.Error> resourceNotLocked(Exception ex, HttpServletResponse response, HttpServletRequest request) {
    	logger.error(ex);
    	String msg = generateResponseBodyErrorString(ex, "controllerError.resourceNotLocked.txt", request);
    	response.setStatus(HttpStatus.FORBIDDEN.value(), "controllerError.resourceNotLocked.txt");
    	return ErrorResponseFactory.newResponseEntity(HttpStatus.FORBIDDEN, ERROR_NOT_LOCKED, msg);
    }

    /**
     * Exception handler method for when access to a resource is denied.
	 * @param ex the exception
	 * @param response the HTTP servlet response
     * @return a new ResponseEntity instance containing the error
     */
    @ResponseBody @ExceptionHandler(AccessDeniedException.class)
    public ResponseEntity<com.ralnoro.commons.rest.util.Error> accessDenied(Exception ex, HttpServletResponse response, HttpServletRequest request) {
    	logger.error(ex);
    	String msg = generateResponseBodyErrorString(ex, "controllerError.accessDenied.txt", request);
    	// This handler uses status 401. accessDeniedSpring uses 403, and both send error code 6.
    	response.setStatus(HttpStatus.UNAUTHORIZED.value(), "controllerError.accessDenied.txt");
    	return ErrorResponseFactory.newResponseEntity(HttpStatus.UNAUTHORIZED, ERROR_ACCESS_DENIED, msg);
    }
    
    /**
     * Exception handler method for when Spring Security denies access to a resource.
	 * @param ex the exception
	 * @param response the HTTP servlet response
     * @return a new ResponseEntity instance containing the error
     */
    @ResponseBody @ExceptionHandler(org.springframework.security.access.AccessDeniedException.class)
    public ResponseEntity<com.ralnoro.commons.rest.util.Error> accessDeniedSpring(Exception ex, HttpServletResponse response, HttpServletRequest request) {
    	logger.error(ex);
    	String msg = generateResponseBodyErrorString(ex, "controllerError.accessDenied.txt", request);
    	// This has the same code and text key as accessDenied, but the status is 403.
    	response.setStatus(HttpStatus.FORBIDDEN.value(), "controllerError.accessDenied.txt");
    	return ErrorResponseFactory.newResponseEntity(HttpStatus.FORBIDDEN, ERROR_ACCESS_DENIED, msg);
    }

    /**
     * Exception handler for when a DuplicateResourceException is thrown.
	 * @param ex the exception
	 * @param response the HTTP servlet response
     * @return a new ResponseEntity instance containing the error
     */
    @ResponseBody @ExceptionHandler(DuplicateResourceException.class)
    public ResponseEntity<com.ralnoro.commons.rest.util.Error> duplicateResource(Exception ex, HttpServletResponse response, HttpServletRequest request) {
    	logger.error(ex);
    	String msg = generateResponseBodyErrorString(ex, "controllerError.duplicateResource.txt", request);
    	response.setStatus(HttpStatus.CONFLICT.value(), "controllerError.duplicateResource.txt");
    	return ErrorResponseFactory.newResponseEntity(HttpStatus.CONFLICT, ERROR_DUPLICATE_RESOURCE, msg);
    }
    
    /**
     * Exception handler for when a new resource could not be created.
	 * @param ex the exception
	 * @param response the HTTP servlet response
     * @return a new ResponseEntity instance containing the error
     */
    @ResponseBody @ExceptionHandler(ResourceCreationFailedException.class)
    public ResponseEntity<com.ralnoro.commons.rest.util.Error> resourceCreationFailed(Exception ex, HttpServletResponse response, HttpServletRequest request) {
    	logger.error(ex);
    	String msg = generateResponseBodyErrorString(ex, "controllerError.resourceCreationFailed.txt", request);
    	response.setStatus(HttpStatus.UNPROCESSABLE_ENTITY.value(), "controllerError.resourceCreationFailed.txt");
    	return ErrorResponseFactory.newResponseEntity(HttpStatus.UNPROCESSABLE_ENTITY, ERROR_RESOURCE_CREATION, msg);
    }    
    
    /**
     * Exception handler for when a FactoryMinerException is thrown.
	 * @param ex the exception
	 * @param response the HTTP servlet response
     * @return a new ResponseEntity instance containing the error
     */
    @ResponseBody @ExceptionHandler(FactoryMinerException.class)
    public ResponseEntity<com.ralnoro.commons.rest.util.Error> internalServerError(Exception ex, HttpServletResponse response, HttpServletRequest request) {
    	// Spring chooses the handler whose exception type is closest, so a subclass of
    	// FactoryMinerException with its own handler here goes to that handler. Only the others
    	// end here with a 500.
    	logger.error(ex);
    	String msg = generateResponseBodyErrorString(ex, "controllerError.internalServerError.txt", request);
    	response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value(), "controllerError.internalServerError.txt");
    	return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, ERROR_INTERNAL_SERVICE, msg);
    }
    
    /**
     * Exception handler for when a ParameterInvalidException is thrown.
	 * @param ex the exception
	 * @param response the HTTP servlet response
     * @return a new ResponseEntity instance containing the error
     */
    @ResponseBody @ExceptionHandler(ParameterInvalidException.class)
    public ResponseEntity<com.ralnoro.commons.rest.util.Error> invalidParameterError(Exception ex, HttpServletResponse response, HttpServletRequest request) {
    	logger.error(ex);
    	String msg = generateResponseBodyErrorString(ex, "controllerError.invalidParameter.txt", request);
    	response.setStatus(HttpStatus.BAD_REQUEST.value(), "controllerError.invalidParameter.txt");
    	return ErrorResponseFactory.newResponseEntity(HttpStatus.BAD_REQUEST, ERROR_PARAMETER_INVALID, msg);
    }
    
    /**
     * Exception handler for when a OperationCancelledException is thrown.
	 * @param ex the exception
	 * @param response the HTTP servlet response
     * @return a new ResponseEntity instance containing the error
     */
    @ResponseBody @ExceptionHandler(OperationCancelledException.class)
    public ResponseEntity<com.ralnoro.commons.rest.util.Error> operationCancelledError(Exception ex, HttpServletResponse response, HttpServletRequest request) {
    	logger.error(ex);
    	String msg = generateResponseBodyErrorString(ex, "controllerError.operationCancelled.txt", request);
    	response.setStatus(HttpStatus.BAD_REQUEST.value(), "controllerError.operationCancelled.txt");
    	return ErrorResponseFactory.newResponseEntity(HttpStatus.GONE, ERROR_OPERATION_CANCELLED, msg);
    } 
    
    /**
     * Exception handler that handles a request body that cannot be read.
     * @param ex the exception
     * @param response the HTTP servlet response
     * @return a new ResponseEntity instance containing the error
     */
    @ResponseBody @ExceptionHandler(HttpMessageNotReadableException.class)
    public ResponseEntity<com.ralnoro.commons.rest.util.Error> invalidArgumentError(Exception ex, HttpServletResponse response, HttpServletRequest request) {
    	logger.error(ex);
    	HttpHeaders headers = new HttpHeaders();
    	headers.setContentType(this.getAcceptType(request.getHeader("Accept")));
    	// The body is the raw exception message with no localized fallback.
    	// generateResponseBodyErrorString is not called, so producible media types stay
    	// unrestricted.
    	return ErrorResponseFactory.newResponseEntity(HttpStatus.BAD_REQUEST, ERROR_BADLY_FORMED_BODY, ex.getMessage());
    }
    
    /**
     * Exception handler that handles unsupported operations (REST methods) for a controller.
     * @param ex the exception
     * @param response the HTTP servlet response
     * @return a new ResponseEntity instance containing the error
     */
    @ResponseBody @ExceptionHandler(HttpRequestMethodNotSupportedException.class)
    public ResponseEntity<com.ralnoro.commons.rest.util.Error> unsupportedMethod(Exception ex, HttpServletResponse response, HttpServletRequest request) {
    	logger.error(ex);
    	HttpHeaders headers = new HttpHeaders();
    	headers.setContentType(this.getAcceptType(request.getHeader("Accept")));
       	// As with unreadable bodies, the raw exception message is returned and producible media
       	// types are left unchanged.
       	return ErrorResponseFactory.newResponseEntity(HttpStatus.METHOD_NOT_ALLOWED, ERROR_METHOD_NOT_ALLOWED, ex.getMessage());
    }
    
    /**
     * Exception handler that handles unacceptable media types.
     * @param ex the exception
     * @param response the HTTP servlet response
     * @return a new ResponseEntity instance containing the error
     */
    @ResponseBody
    @ExceptionHandler(HttpMediaTypeNotAcceptableException.class)
    public ResponseEntity<com.ralnoro.commons.rest.util.Error> unsupportedMediaType(HttpMediaTypeNotAcceptableException ex, HttpServletResponse response, HttpServletRequest request) {
    	logger.error(ex);
    	HttpHeaders headers = new HttpHeaders();
    	headers.setContentType(this.getAcceptType(request.getHeader("Accept")));
    	StringBuilder builder = new StringBuilder();
    	// For Accept "text/csv", the body holds the exception message, then "The request accepts:
    	// text/csv", then one supported type per line. A missing Accept header appears as "null".
    	builder.append(ex.getMessage()+"\n");
    	builder.append("The request accepts: " + request.getHeader("Accept") + "\n");
    	builder.append("Supported media types include: \n");
    	for(MediaType mt : ex.getSupportedMediaTypes()) {
    		builder.append(mt+"\n");
    	}
    	// The built text is logged in addition to the exception, so the log shows what was asked
    	// for and what was offered.
    	logger.error(builder.toString());
    	return ErrorResponseFactory.newResponseEntity(HttpStatus.NOT_ACCEPTABLE, ERROR_NOT_ACCEPTABLE, builder.toString());    	
    }
    
    /**
     * Generic exception handler that catches anything else.
     * @param ex the exception
     * @param response the HTTP servlet response
     * @return a new ResponseEntity instance containing the error
     */
    @ResponseBody @ExceptionHandler(Throwable.class)
    public ResponseEntity<com.ralnoro.commons.rest.util.Error> exception(Exception ex, HttpServletResponse response, HttpServletRequest request) {
        // The stack trace is printed into a string so that the whole trace goes into a single log
        // entry.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
    	PrintStream ps = new PrintStream(os);
    	ex.printStackTrace(ps);
    	logger.error(os.toString());
    	HttpHeaders headers = new HttpHeaders();
    	headers.setContentType(this.getAcceptType(request.getHeader("Accept")));
       	// Unlike the mapped handlers, this one uses no localized fallback when getMessage() is
       	// null.
       	return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, ERROR_INTERNAL_SERVICE, ex.getMessage());
    }

    /**
     * Helper method to generate the error text for a response body.
     * @param ex the exception
     * @param baseErrorTextKey the resource key of the fallback error text
     * @param request the HTTP servlet request
     * @return the exception message, or the localized fallback text if there is none
     */
    private String generateResponseBodyErrorString(final Exception ex, final String baseErrorTextKey, final HttpServletRequest request) {
        String exceptionMessage = ex.getMessage();
        // Restrict the producible media types to the JSON error type
        Set<MediaType> attributes = new HashSet<MediaType>();
        attributes.add(FCMRMediaType.ERROR_RESPONSE_JSON_MEDIA_TYPE_JSON);
        // This is set before the null check, so it applies whether or not the exception carried a
        // message.
        request.setAttribute(HandlerMapping.PRODUCIBLE_MEDIA_TYPES_ATTRIBUTE, attributes);
        // A message on the exception takes precedence over the text looked up by key. Servlet
        // containers return the server default locale when the client sends none, so the null
        // branch covers other request implementations.
        if (exceptionMessage == null) {
        	Locale locale = request.getLocale();
        	if (locale == null) {
        		locale = Locale.getDefault();
        	}
            exceptionMessage = RB.getString(baseErrorTextKey, locale);
        }
        return exceptionMessage;
    }
    
    /**
     * Helper method to handle determining the Accept type in the header.
     * @param acceptHeader the accept header
     * @return the accept type 
     */
    private MediaType getAcceptType(final String acceptHeader) {
    	if(null != acceptHeader) {
    		// The limit -1 keeps trailing empty entries. Entries keep their leading spaces and
    		// parameters such as ";q=0.9". The first entry that matches wins, so
    		// "application/json, text/xml" splits into "application/json" and " text/xml" and
    		// returns the JSON type. "application/xhtml+xml" selects XML.
    		String[] types = acceptHeader.toLowerCase().split(",", -1);
    		for (String type : types) {
    			if(type.contains("xml")) return ERROR_RESPONSE_JSON_MEDIA_TYPE_XML;
    			if(type.contains("json")) return ERROR_RESPONSE_JSON_MEDIA_TYPE_JSON;
    		}
    	}
    	// Default to the JSON error media type
    	return ERROR_RESPONSE_JSON_MEDIA_TYPE_JSON;
    }
}
