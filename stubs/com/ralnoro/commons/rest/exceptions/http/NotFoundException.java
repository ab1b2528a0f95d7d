/* Stand-in for the platform's REST commons (outside code, not available): called members only. */
package com.ralnoro.commons.rest.exceptions.http;

import com.ralnoro.commons.rest.exceptions.ResourceException;

import org.springframework.http.HttpStatus;

public class NotFoundException extends ResourceException {
    public NotFoundException(String message) { super(HttpStatus.NOT_FOUND, message, 0, null, null); }
    public NotFoundException(String message, Throwable cause) { super(HttpStatus.NOT_FOUND, message, 0, null, cause); }
    public NotFoundException(String message, int errorCode) { super(HttpStatus.NOT_FOUND, message, errorCode, null, null); }
    public NotFoundException(String message, int errorCode, Throwable cause) { super(HttpStatus.NOT_FOUND, message, errorCode, null, cause); }
    public NotFoundException(String message, int errorCode, String remediation) { super(HttpStatus.NOT_FOUND, message, errorCode, remediation, null); }
    public NotFoundException(String message, int errorCode, String remediation, Throwable cause) { super(HttpStatus.NOT_FOUND, message, errorCode, remediation, cause); }

    // ---- members used by the forecasting parts
}
