package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * The exception that ended a test run of a flow, with its messages.
 */
public class FaultException implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected List<java.lang.String> exceptionMessages;

    public List<java.lang.String> getExceptionMessages() {
        if (exceptionMessages == null) {
            exceptionMessages = new ArrayList<java.lang.String>();
        }
        return exceptionMessages;
    }
}
