/*
 * Collects the parts of a ResourceException through chained setters and creates it in build, where
 * each setter returns the same builder so calls can come in any order.
 */
package com.ralnoro.analytics.commons.utils;

import com.ralnoro.commons.rest.exceptions.ResourceException;

import org.springframework.http.HttpStatus;

/**
 * Builds a ResourceException from its parts; the status defaults to 500.
 */
public final class ExceptionBuilder {
    private String message;
    private Throwable cause;
    /**
     * Stays 0 when errorCode is never called.
     */
    private int errorCode;
    private String remediation;
    /**
     * Unless status is called, build gets 500, and status(null) replaces this default with null.
     */
    private HttpStatus status = HttpStatus.INTERNAL_SERVER_ERROR;

    private ExceptionBuilder() {
    }

    public static ExceptionBuilder builder() {
        return new ExceptionBuilder();
    }

    public ExceptionBuilder message(String message) { this.message = message; return this; }
    public ExceptionBuilder cause(Throwable cause) { this.cause = cause; return this; }
    public ExceptionBuilder errorCode(int errorCode) { this.errorCode = errorCode; return this; }
    public ExceptionBuilder remediation(String remediation) { this.remediation = remediation; return this; }
    public ExceptionBuilder status(HttpStatus status) { this.status = status; return this; }

    public ResourceException build() {
        return new ResourceException(status, message, errorCode, remediation, cause);
    }
}
