/*
 * Reports a failed delete of one entity. The message is built by passing the delete-failed key and
 * the entity's full name to ResourceManager.getString.
 */
package com.ralnoro.analytics.cmpfunceditor.exceptions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;

public class FeEntityDeleteException extends FeEntityException
{
    private Exception _exception = null;


    static
    {
        ResourceManager.loadBundle(FunctionExceptionKeys.class);
    }



    public FeEntityDeleteException(ETSEntitySummary entity, Exception e)
    {
        super(entity, e);
        _exception = e;
    }

    @Override
    public String getMessage()
    {
        // Needs a non-null entity from the constructor, since its full name is read here.
        return ResourceManager.getString(FunctionExceptionKeys.FE_MSG_DELETE_ENTITY_FAILED,getEntity().getFullName());
    }

}
