/* Stand-in for the platform's REST commons (outside code, not available): called members only. */
package com.ralnoro.commons.rest.exceptions;

import org.springframework.http.HttpStatus;

import java.util.ArrayList;
import java.util.List;

/** A REST error carrying an HTTP status, an error code, a remediation and details. */
public class ResourceException extends RuntimeException {
    private HttpStatus httpStatus = HttpStatus.INTERNAL_SERVER_ERROR;
    private int errorCode;
    private String remediation;
    private List<String> details = new ArrayList<>();

    public ResourceException(String message) { super(message); }
    public ResourceException(String message, Throwable cause) { super(message, cause); }
    public ResourceException(HttpStatus status, String message, Throwable cause) {
        this(status, message, 0, null, cause);
    }

    public ResourceException(HttpStatus status, String message, int errorCode, String remediation) {
        this(status, message, errorCode, remediation, null);
    }

    public ResourceException(HttpStatus status, String message, int errorCode, String remediation, Throwable cause) {
        super(message, cause);
        this.httpStatus = status;
        this.errorCode = errorCode;
        this.remediation = remediation;
    }

    public HttpStatus getHttpStatus() { return httpStatus; }
    public void setHttpStatus(HttpStatus httpStatus) { this.httpStatus = httpStatus; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getRemediation() { return remediation; }
    public void setRemediation(String remediation) { this.remediation = remediation; }
    public List<String> getDetails() { return details; }
    public void setDetails(List<String> details) { this.details = details; }

    // ---- members used by the forecasting parts
}
