/*
 * Maps a ResourceException to the subclass for its HTTP status, and handles an error response from
 * a RestTemplate call the same way. newResourceException first builds a generic exception with
 * ExceptionBuilder and then passes it through convert, so both paths end in the same switch.
 */
package com.ralnoro.analytics.commons.utils;

import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ConflictException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.PreconditionFailedException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;

import org.springframework.web.client.HttpStatusCodeException;

/**
 * Turns a generic ResourceException, or an error answered by another service, into the
 * ResourceException subclass of its HTTP status.
 */
public final class ExceptionMapper {
    private ExceptionMapper() {
    }

    public static ResourceException convert(ResourceException e) {
        ResourceException mapped;
        // Only 400, 404, 409 and 412 get their own class; every other status, including 401, 403
        // or a success code, becomes a ServerErrorException.
        switch (e.getHttpStatus()) {
            case BAD_REQUEST:
                mapped = new BadRequestException(e.getMessage(), e.getErrorCode(), e.getRemediation(), e.getCause());
                break;
            case NOT_FOUND:
                mapped = new NotFoundException(e.getMessage(), e.getErrorCode(), e.getRemediation(), e.getCause());
                break;
            case CONFLICT:
                mapped = new ConflictException(e.getMessage(), e.getErrorCode(), e.getRemediation(), e.getCause());
                break;
            case PRECONDITION_FAILED:
                mapped = new PreconditionFailedException(e.getMessage(), e.getErrorCode(), e.getRemediation(), e.getCause());
                break;
            default:
                mapped = new ServerErrorException(e.getMessage(), e.getErrorCode(), e.getRemediation(), e.getCause());
        }
        // Details are not passed to the constructors above, so they are copied here; without this
        // line they would be dropped.
        mapped.setDetails(e.getDetails());
        return mapped;
    }

    public static ResourceException newResourceException(HttpStatusCodeException e) {
        // A non-empty response body becomes the message, and otherwise the exception's own message
        // is used; the error code stays 0 and the remediation stays null, because neither is set.
        ResourceException generic = ExceptionBuilder.builder()
                .message(e.getResponseBodyAsString().isEmpty() ? e.getMessage() : e.getResponseBodyAsString())
                .cause(e)
                .status(e.getStatusCode())
                .build();
        return convert(generic);
    }
}
