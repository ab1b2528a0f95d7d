/* Stand-in for the platform's com.ralnoro.commons.rest.representations (outside code, not available): called members only. */
package com.ralnoro.commons.rest.representations;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/** The body of an error response. */
@Data
@NoArgsConstructor
public class ErrorResponse {
    private int httpStatusCode;
    private int errorCode;
    private String message;
    private String remediation;
    private List<String> details = new ArrayList<>();
    private List<ErrorResponse> errors = new ArrayList<>();
    private List<Link> links = new ArrayList<>();
    private int version = 2;

    public ErrorResponse(int httpStatusCode, String message) {
        this.httpStatusCode = httpStatusCode;
        this.message = message;
    }

    public ErrorResponse(int httpStatusCode, String message, int errorCode, String remediation) {
        this(httpStatusCode, message);
        this.errorCode = errorCode;
        this.remediation = remediation;
    }
}
