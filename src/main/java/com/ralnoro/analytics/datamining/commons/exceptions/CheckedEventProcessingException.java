/*
 * Checked exception that handleEvent implementations throw; receiveEvent logs its message and
 * rethrows it wrapped in an EventProcessingException, and each constructor only forwards its
 * arguments to DataminingCommonsException.
 */
package com.ralnoro.analytics.datamining.commons.exceptions;

import com.ralnoro.commons.rest.exceptions.ResourceException;

/**
 * Exceptions thrown from EventHandlers.
 * 
 **/
public class CheckedEventProcessingException extends DataminingCommonsException {

    public CheckedEventProcessingException() {
        super();
    }

    public CheckedEventProcessingException(ResourceException e) {
        super(e);
    }

    /**
     * No checks are made here on errorCode or remediation; both go unchanged to the superclass.
     */
    public CheckedEventProcessingException(String message, int errorCode, String remediation) {
        super(message, errorCode, remediation);
    }

    public CheckedEventProcessingException(String message, int errorCode, String remediation, Throwable cause) {
        super(message, errorCode, remediation, cause);
    }
}
