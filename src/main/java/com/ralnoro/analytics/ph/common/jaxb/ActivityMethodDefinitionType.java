/*
 * Extends the method summary with the method's body text and its input and output parameter lists.
 * Each list getter creates an empty list on its first call, and the matching isSet method reports
 * whether a non-empty list exists.
 */
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A method of an activity: its body and parameters, besides its summary.
 */
public class ActivityMethodDefinitionType extends ActivityMethodSummaryType
{
    protected java.lang.String body;
    protected List<ParameterDefinitionType> inputParameters;
    protected List<ParameterDefinitionType> outputParameters;

    public java.lang.String getBody()
    {
        return body;
    }

    public void setBody(java.lang.String value)
    {
        this.body = value;
    }

    public List<ParameterDefinitionType> getInputParameters()
    {
        if (inputParameters == null) {
            inputParameters = new ArrayList<ParameterDefinitionType>();
        }
        return inputParameters;
    }

    /**
     * Reads the field directly rather than through the getter, so it never creates the list; it
     * returns false both before any getter call and when the list is empty.
     */
    public boolean isSetInputParameters()
    {
        return inputParameters != null && !inputParameters.isEmpty();
    }

    public List<ParameterDefinitionType> getOutputParameters()
    {
        if (outputParameters == null) {
            outputParameters = new ArrayList<ParameterDefinitionType>();
        }
        return outputParameters;
    }

    public boolean isSetOutputParameters()
    {
        return outputParameters != null && !outputParameters.isEmpty();
    }
}
