package com.ralnoro.analytics.crm.flow.inbound.assets.global;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.security.client.SID;

/**
 * DSReportingLibrefGV Class provides access to Decision Service Campaign
 * Reporting LIB Reference global property
 */
public class DSReportingLibrefGV extends DSBusinessContextAwareGV
{
	/**
	 * Default constructor
	 */
	public DSReportingLibrefGV()
	{
		// default constructor
	}
 
	/**
	 * Constructor that sets context and session
	 * 
	 * @param sid the session for this user
	 * @param context the context
	 */
	public DSReportingLibrefGV( SID sid , BusinessContextDO context )
	{
		// Session must be set here, because getSession reads the field in
		// DSBusinessContextAwareGV, not the one deploy assigns.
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
		// Throws NullPointerException if no business context has been set; the same holds for
		// every method below except getType.
		String[] args = new String[]
		{
            getBusinessContext().getName()
        };
		
		return CmResources
				.getResource("reportinglibref.global.name.fmt.txt", args ); //$NON-NLS-1$
	}

	/**
	 * Get the physical name.
	 * 
	 * @return the name
	 */
	@Override
	public String getPhysicalName()
	{
		// The property name is of the form _SAS_<display code>_LIBREF,
		// using the display code of the business context.
		StringBuffer stb = new StringBuffer();
		// One variable per business context, e.g. display code RT gives _SAS_RT_LIBREF.
		stb.append ( "_SAS_" ).append( getBusinessContext().getDisplayCode() ); //$NON-NLS-1$
		stb.append( "_LIBREF" ); //$NON-NLS-1$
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
				.getResource("reportinglibref.global.description.fmt.txt",args); //$NON-NLS-1$
	}

	/**
	 * Get the reporting libref of the business context
	 * 
	 * @return the value
	 */
	@Override
	public Object getValue()
	{
		// deploy passes this libref to the library lookup as a name and stores it unchanged if
		// that lookup throws.
		return getBusinessContext().getReportingLibref();
	}

	/**
	 * Get the type of this variable
	 * @return the type
	 */
	@Override
	public int getType()
	{
		return 1;
	}
}
