package com.ralnoro.analytics.crm.flow.inbound.assets.global;

import com.ralnoro.analytics.crm.cm.client.CmResources;

/**
 * DSListSeparatorGV Class provides access to Decision Service Campaign List
 * Separator, the value used to delimit values in a list.
 */
public class DSListSeparatorGV extends DSGlobalVariableAsset
{
	/**
	 * Physical name of the global variable.
	 */
	public static final String PHYSICAL_NAME = "_SAS_CAMPAIGN_LIST_SEPARATOR"; //$NON-NLS-1$

	/**
	 * Get the name of the global property.
	 * 
	 * @return the name.
	 */
	@Override
	public String getName()
	{
		return CmResources
				.getResource("listseperator.global.name.txt"); //$NON-NLS-1$
	}

	/**
	 * Get the physical name.
	 * 
	 * @return the name
	 */
	@Override
	public String getPhysicalName()
	{
		return PHYSICAL_NAME;
	}

	/**
	 * Get a description of this variable
	 * 
	 * @return the description
	 */
	@Override
	public String getDescription()
	{
		return CmResources
				.getResource("listseperator.global.description.txt"); //$NON-NLS-1$
	}

	/**
	 * Get the separator value, in double quotes
	 * 
	 * @return the value
	 */
	@Override
	public Object getValue()
	{
		// A comma wrapped in double quotes, three characters in total; unlike the CCS separator it
		// is fixed and not read from a system property.
		return "\",\""; //$NON-NLS-1$
	}
	
	/**
	 * Get the type of this variable
	 * @return the type
	 */
	@Override
	public int getType()
	{
		// Same type code as the other quoted separator variables.
		return 1;
	}


}
