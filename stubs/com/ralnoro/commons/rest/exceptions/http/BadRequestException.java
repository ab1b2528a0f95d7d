/* Stand-in for the platform's REST commons (outside code, not available): called members only. */
package com.ralnoro.commons.rest.exceptions.http;

import com.ralnoro.commons.rest.exceptions.ResourceException;

import org.springframework.http.HttpStatus;

public class BadRequestException extends ResourceException {
    public BadRequestException(String message) { super(HttpStatus.BAD_REQUEST, message, 0, null, null); }
    public BadRequestException(String message, Throwable cause) { super(HttpStatus.BAD_REQUEST, message, 0, null, cause); }
    public BadRequestException(String message, int errorCode) { super(HttpStatus.BAD_REQUEST, message, errorCode, null, null); }
    public BadRequestException(String message, int errorCode, Throwable cause) { super(HttpStatus.BAD_REQUEST, message, errorCode, null, cause); }
    public BadRequestException(String message, int errorCode, String remediation) { super(HttpStatus.BAD_REQUEST, message, errorCode, remediation, null); }
    public BadRequestException(String message, int errorCode, String remediation, Throwable cause) { super(HttpStatus.BAD_REQUEST, message, errorCode, remediation, cause); }

    // ---- members used by the forecasting parts
}
