/* Stand-in for the platform's REST commons (outside code, not available): called members only. */
package com.ralnoro.commons.rest.exceptions.http;

import com.ralnoro.commons.rest.exceptions.ResourceException;

import org.springframework.http.HttpStatus;

public class ConflictException extends ResourceException {
    public ConflictException(String message) { super(HttpStatus.CONFLICT, message, 0, null, null); }
    public ConflictException(String message, Throwable cause) { super(HttpStatus.CONFLICT, message, 0, null, cause); }
    public ConflictException(String message, int errorCode) { super(HttpStatus.CONFLICT, message, errorCode, null, null); }
    public ConflictException(String message, int errorCode, Throwable cause) { super(HttpStatus.CONFLICT, message, errorCode, null, cause); }
    public ConflictException(String message, int errorCode, String remediation) { super(HttpStatus.CONFLICT, message, errorCode, remediation, null); }
    public ConflictException(String message, int errorCode, String remediation, Throwable cause) { super(HttpStatus.CONFLICT, message, errorCode, remediation, cause); }

    // ---- members used by the forecasting parts
}
