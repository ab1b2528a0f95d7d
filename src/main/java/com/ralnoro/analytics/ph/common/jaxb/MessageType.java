/*
 * Holds the list of parameter definitions that make up one message.
 */
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * The variables of an event's request or reply message.
 */
public class MessageType
{
    protected List<ParameterDefinitionType> variables;

    public List<ParameterDefinitionType> getVariables()
    {
        if (variables == null)
        {
            variables = new ArrayList<ParameterDefinitionType>();
        }
        return variables;
    }

    /**
     * False both before the list exists and while it is empty, so calling getVariables alone does
     * not make it true.
     */
    public boolean isSetVariables()
    {
        return variables != null && !variables.isEmpty();
    }
}
