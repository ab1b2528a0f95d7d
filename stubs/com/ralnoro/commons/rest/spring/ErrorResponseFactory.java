package com.ralnoro.commons.rest.spring;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

import com.ralnoro.commons.rest.util.Error;

/** Stand-in for the platform's factory of REST error responses. */
public final class ErrorResponseFactory {

    private ErrorResponseFactory() {
    }

    public static ResponseEntity<Error> newResponseEntity(HttpStatus status, int errorCode, String message) {
        return new ResponseEntity<Error>(new Error(status.value(), errorCode, message), status);
    }
}
