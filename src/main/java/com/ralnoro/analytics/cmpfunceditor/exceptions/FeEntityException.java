/*
 * Base for the entity-operation exceptions: it chains the cause through FunctionEditorException
 * and keeps the entity summary that subclasses read through getEntity() when building their
 * messages.
 */
package com.ralnoro.analytics.cmpfunceditor.exceptions;

import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;

public abstract class FeEntityException extends FunctionEditorException
{
    private ETSEntitySummary _entity = null;

    public FeEntityException(ETSEntitySummary entity, Exception e)
    {
        super(e);
        _entity = entity;
    }

    /**
     * Can return null, as FeEntityConvertException passes no entity.
     */
    protected ETSEntitySummary getEntity()
    {
        return _entity;
    }
}
