package com.ralnoro.analytics.forecasting.client.api.exceptions;

/**
 * InterruptedRequestException defines an unchecked exception indicating that
 * a request was interrupted and could not run to completion.
 */
public class InterruptedRequestException extends RuntimeException {

    private static final long serialVersionUID=1L;

    /**
     * Unchecked, so callers need not declare it. The only state it carries is the message.
     */
    public InterruptedRequestException(String s) {
        super(s);
    }
}
