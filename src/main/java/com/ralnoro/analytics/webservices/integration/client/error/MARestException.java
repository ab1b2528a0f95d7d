/*
 * A checked exception that holds a REST Error and an HTTP status. Both are null when the
 * no-argument constructor is used.
 */
package com.ralnoro.analytics.webservices.integration.client.error;

import com.ralnoro.commons.rest.util.Error;
import org.springframework.http.HttpStatus;

public class MARestException extends Exception {

    private static final long serialVersionUID = 1L;
    private Error _error = null;
    /**
     * Package-private, unlike _error, so classes in this package can also reach it directly.
     */
    HttpStatus _httpStatus = null;

    public MARestException() {
        super();
    }

    public MARestException(Error error, HttpStatus httpStatus) {
        _error = error;
        _httpStatus = httpStatus;
    }

    public Error getError() {
        return _error;
    }

    public HttpStatus getHttpStatus() {
        return _httpStatus;
    }
}
