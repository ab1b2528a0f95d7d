/*
 * Reports a failed submit of changes to an entity and can carry a log text and an error text
 * alongside the message. Those texts come either from the four-argument constructor or later from
 * setLogErrorText, and stay null until one of them sets them. getMessage uses only the entity's
 * full name, not these texts.
 */
package com.ralnoro.analytics.cmpfunceditor.exceptions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;

public class FeEntitySubmitChangeException extends FeEntityException
{
    /**
     * Protected so subclasses can read and set them directly as well as through the accessors.
     */
    protected String _logText = null;
    protected String _errorText = null;

    private Exception _exception = null;


    static
    {
        ResourceManager.loadBundle(FunctionExceptionKeys.class);
    }

    public FeEntitySubmitChangeException(ETSEntitySummary entity, Exception e)
    {
        super(entity, e);
        _exception = e;
    }

    public FeEntitySubmitChangeException(ETSEntitySummary entity, Exception e, String logText, String errorText)
    {
        super(entity, e);
        _exception = e;
        _logText = logText;
        _errorText = errorText;
    }

    @Override
    public String getMessage()
    {
        return ResourceManager.getString(FunctionExceptionKeys.FE_MSG_SUBMIT_CHANGE_ENTITY_FAILED,getEntity().getFullName());
    }

    /**
     * Overwrites both texts together, so passing null for one of them clears it.
     */
    public void setLogErrorText(String logText, String errorText)
    {
        _logText = logText;
        _errorText = errorText;
    }

    public String getErrorText()
    {
        return _errorText;
    }

    public String getLogText()
    {
        return _logText;
    }

}
