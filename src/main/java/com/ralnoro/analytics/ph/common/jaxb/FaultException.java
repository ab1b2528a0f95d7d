package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * The fault that ended a test run: the messages of the exception and of its causes, outermost first.
 */
public class FaultException implements java.io.Serializable
{
    protected List<java.lang.String> exceptionMessages;

    public List<java.lang.String> getExceptionMessages()
    {
        if (exceptionMessages == null) {
            exceptionMessages = new ArrayList<java.lang.String>();
        }
        return exceptionMessages;
    }
}
