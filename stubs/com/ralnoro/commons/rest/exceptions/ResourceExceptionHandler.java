/* Stand-in for the platform's REST commons (outside code, not available): called members only. */
package com.ralnoro.commons.rest.exceptions;

import com.ralnoro.commons.rest.representations.ErrorResponse;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/** Answers a ResourceException with its HTTP status and an ErrorResponse body. */
@RestControllerAdvice
public class ResourceExceptionHandler {

    @ExceptionHandler(ResourceException.class)
    public ResponseEntity<ErrorResponse> handle(ResourceException e) {
        ErrorResponse body = new ErrorResponse(e.getHttpStatus().value(), e.getMessage(), e.getErrorCode(), e.getRemediation());
        body.setDetails(e.getDetails());
        return ResponseEntity.status(e.getHttpStatus()).body(body);
    }

    // ---- members used by the forecasting parts
}
