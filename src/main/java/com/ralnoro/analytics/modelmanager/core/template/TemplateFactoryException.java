package com.ralnoro.analytics.modelmanager.core.template;

import com.ralnoro.apps.session.ApplicationException;

/**
 * This class is used to represent a failure occurred in the processing of the
 * definitions as represented by the 
 * {@link com.ralnoro.analytics.modelmanager.core.template.TemplateFactory} class
 * and its sub-classes.
 */
public class TemplateFactoryException extends ApplicationException 
{
    private static final long serialVersionUID = 1L;
    
	public TemplateFactoryException()
    {
        super();
    }
    
	/**
	 * The message is free text; getTransformer passes only the stylesheet name.
	 */
	public TemplateFactoryException( String message )
	{
		super( message );
	}
	
}
