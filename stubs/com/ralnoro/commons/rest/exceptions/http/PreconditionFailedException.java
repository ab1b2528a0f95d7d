/* Stand-in for the platform's REST commons (outside code, not available): called members only. */
package com.ralnoro.commons.rest.exceptions.http;

import com.ralnoro.commons.rest.exceptions.ResourceException;

import org.springframework.http.HttpStatus;

public class PreconditionFailedException extends ResourceException {
    public PreconditionFailedException(String message) { super(HttpStatus.PRECONDITION_FAILED, message, 0, null, null); }
    public PreconditionFailedException(String message, Throwable cause) { super(HttpStatus.PRECONDITION_FAILED, message, 0, null, cause); }
    public PreconditionFailedException(String message, int errorCode) { super(HttpStatus.PRECONDITION_FAILED, message, errorCode, null, null); }
    public PreconditionFailedException(String message, int errorCode, Throwable cause) { super(HttpStatus.PRECONDITION_FAILED, message, errorCode, null, cause); }
    public PreconditionFailedException(String message, int errorCode, String remediation) { super(HttpStatus.PRECONDITION_FAILED, message, errorCode, remediation, null); }
    public PreconditionFailedException(String message, int errorCode, String remediation, Throwable cause) { super(HttpStatus.PRECONDITION_FAILED, message, errorCode, remediation, cause); }

    // ---- members used by the forecasting parts
}
