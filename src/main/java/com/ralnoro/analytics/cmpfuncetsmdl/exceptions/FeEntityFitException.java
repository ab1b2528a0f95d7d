/*
 * Wraps a failure raised while fitting an entity and reports it through a localized message naming
 * that entity.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.exceptions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityException;

/**
 * Exception raised when fitting an entity fails.
 */
public class FeEntityFitException extends FeEntityException {
	
    static{
        ResourceManager.loadBundle(ETSModelExceptionKeys.class);
    }
    
	private Exception _exception = null;
	private String _destination = null;

	public FeEntityFitException(ETSEntitySummary entity,  Exception e )
	{
		super(entity, e);
		_exception = e;	
	}

	@Override
	public String getMessage() {
		// The cause's own text is ignored; the format gets only the entity's full name as its
		// single argument.
		return  ResourceManager.getString(ETSModelExceptionKeys.FE_MSG_FIT_ENTITY_FAILED,
				new Object[] { this.getEntity().getFullName() });
	}
}
