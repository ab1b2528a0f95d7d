package com.ralnoro.analytics.crm.flow.inbound.assets.global;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;
import com.ralnoro.analytics.crm.security.client.SID;

/**
 * DSReportingSchemaGV Class provides a global variable holding the
 * schema name of the business context's reporting library.
 */
public class DSReportingSchemaGV extends DSBusinessContextAwareGV
{
	/**
	 * Default constructor
	 */
	public DSReportingSchemaGV()
	{
		// default constructor
	}
 
	/**
	 * Constructor that sets context and session
	 * 
	 * @param sid the session for this user
	 * @param context the context
	 */
	public DSReportingSchemaGV( SID sid , BusinessContextDO context )
	{
		// The schema lookup in getValue uses this session, so it must be set before deploy.
		setSession( sid );
		setBusinessContext( context );
	}
	
	/**
	 * Get the name of the global property.
	 * 
	 * @return the name.
	 */
	@Override
	public String getName()
	{
		// Needs a business context; every method here but getType dereferences it without a null
		// check.
		String[] args = new String[]
            {
                getBusinessContext().getName()
            };
		
		return CmResources
				.getResource("reportingschema.global.name.fmt.txt", args ); //$NON-NLS-1$
	}

	/**
	 * Get the physical name.
	 * 
	 * @return the physical name
	 */
	@Override
	public String getPhysicalName()
	{
		// The property name is of the form _SAS_<display code>_SCHEMA,
		// using the display code of the business context.
		StringBuffer stb = new StringBuffer();
		// Example: display code RT gives _SAS_RT_SCHEMA, alongside the matching _SAS_RT_LIBREF
		// variable.
		stb.append ( "_SAS_" ).append( getBusinessContext().getDisplayCode() ); //$NON-NLS-1$
		stb.append( "_SCHEMA" ); //$NON-NLS-1$
		return stb.toString();
	}

	/**
	 * Get a description of this variable
	 * 
	 * @return the description
	 */
	@Override
	public String getDescription()
	{
		String[] args = new String[]
			{
	             getBusinessContext().getName()
			};
	
		return CmResources
				.getResource("reportingschema.global.description.fmt.txt", args); //$NON-NLS-1$
	}

	/**
	 * Get the value of the schema for the reporting library.
	 * This method takes the reporting libref from the business
	 * context and looks up the schema name for it using the
	 * session information.
	 * 
	 * @return the schema name, or an empty string if none is found
	 */
	@Override
	public Object getValue()
	{
		// Empty string is returned when the libref is null or blank, or when the lookup throws
		// ApplicationException; other exceptions still propagate.
		String ret = ""; //$NON-NLS-1$
		try
		{
			String reportingLibRef = getBusinessContext().getReportingLibref();
			if (reportingLibRef != null && reportingLibRef.trim().length() > 0)
			{
				// Runs on every call, and deploy may call getValue twice.
				ret = ContactHistoryHelper.schemaNameForLibRefName(getSession(), reportingLibRef);
			}
			
		}
		catch (ApplicationException e)
		{
			// if we can't get the schema name, no sense failing this, we just set the
			// value to the default
		}
		
		return ret;
	}

	/**
	 * Get the type of this variable
	 * 
	 * @return the type
	 */
	@Override
	public int getType()
	{
		return 1;
	}

}
