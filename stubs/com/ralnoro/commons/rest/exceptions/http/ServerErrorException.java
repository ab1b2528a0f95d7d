/* Stand-in for the platform's REST commons (outside code, not available): called members only. */
package com.ralnoro.commons.rest.exceptions.http;

import com.ralnoro.commons.rest.exceptions.ResourceException;

import org.springframework.http.HttpStatus;

public class ServerErrorException extends ResourceException {
    public ServerErrorException(String message) { super(HttpStatus.INTERNAL_SERVER_ERROR, message, 0, null, null); }
    public ServerErrorException(String message, Throwable cause) { super(HttpStatus.INTERNAL_SERVER_ERROR, message, 0, null, cause); }
    public ServerErrorException(String message, int errorCode) { super(HttpStatus.INTERNAL_SERVER_ERROR, message, errorCode, null, null); }
    public ServerErrorException(String message, int errorCode, Throwable cause) { super(HttpStatus.INTERNAL_SERVER_ERROR, message, errorCode, null, cause); }
    public ServerErrorException(String message, int errorCode, String remediation) { super(HttpStatus.INTERNAL_SERVER_ERROR, message, errorCode, remediation, null); }
    public ServerErrorException(String message, int errorCode, String remediation, Throwable cause) { super(HttpStatus.INTERNAL_SERVER_ERROR, message, errorCode, remediation, cause); }

    // ---- members used by the forecasting parts
}
