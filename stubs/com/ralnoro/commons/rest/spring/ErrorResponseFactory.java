package com.ralnoro.commons.rest.spring;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import com.ralnoro.commons.rest.util.Error;

/** Stand-in for the platform's factory of REST error responses. */
public final class ErrorResponseFactory {

    private ErrorResponseFactory() {
    }

    public static ResponseEntity<Error> newResponseEntity(HttpStatus status, int errorCode, String message) {
        return new ResponseEntity<Error>(new Error(status.value(), errorCode, message), status);
    }

    /**
     * The content type header of an error body: the given media type, else JSON (or XML when the
     * request accepts only XML).
     */
    public static MultiValueMap<String, String> errorContentTypeHeader(HttpServletRequest request, String mediaType) {
        MultiValueMap<String, String> headers = new LinkedMultiValueMap<String, String>();
        String accept = request == null ? null : request.getHeader(HttpHeaders.ACCEPT);
        String type = mediaType != null ? mediaType
                : accept != null && accept.contains("xml") && !accept.contains("json") ? "application/xml" : "application/json";
        headers.add(HttpHeaders.CONTENT_TYPE, type);
        return headers;
    }

    // ---- members used by the CRM core
    /** An error response whose error code is given as text (none when the text is empty). */
    public static ResponseEntity<Error> newResponseEntity(HttpStatus status, String errorCode, String message) {
        return newResponseEntity(status, errorCode == null || errorCode.isEmpty() ? 0 : Integer.parseInt(errorCode), message);
    }
}
