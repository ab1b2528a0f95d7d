/*
 * Reports a failed copy of an entity to a destination, carrying the source entity, a result
 * summary and the destination text. getMessage fills the copy-failed pattern with the source
 * entity's full name as {0} and the destination as {1}.
 */
package com.ralnoro.analytics.cmpfunceditor.exceptions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;

import java.text.MessageFormat;

public class FeEntityCopyException extends FeEntityException
{
    private Exception _exception = null;
    private String _destination = null;
    private ETSEntitySummary _result = null;


    static
    {
        ResourceManager.loadBundle(FunctionExceptionKeys.class);
    }


    public FeEntityCopyException(ETSEntitySummary entity, ETSEntitySummary result, String destination,Exception e)
    {
        super(entity, e);
        _exception = e;
        _destination = destination;
        _result = result;
    }

    /**
     * Returns the result summary exactly as it was given to the constructor.
     */
    public ETSEntitySummary getDestEntity()
    {
        return _result;
    }

    @Override
    public String getMessage()
    {
        // Needs a non-null entity from the constructor, since its full name is read here.
        return MessageFormat.format(ResourceManager.getString(FunctionExceptionKeys.FE_MSG_COPY_ENTITY_FAILED),getEntity().getFullName(),_destination);
    }
}
