package com.ralnoro.analytics.crm.flow.inbound.assets.global;

import com.ralnoro.analytics.crm.cm.client.CmResources;

/**
 * DSCCSValueSeparatorGV Class provides access to the CCS value
 * separator, the value used to delimit values in a list.
 */
public class DSCCSValueSeparatorGV extends DSGlobalVariableAsset
{
	/**
	 * Physical name of the global variable.
	 */
	public static final String PHYSICAL_NAME = "_SAS_CCS_VALUE_SEPARATOR"; //$NON-NLS-1$

	/**
	 * Get the name of the global property.
	 * 
	 * @return the name.
	 */
	@Override
	public String getName()
	{
		return CmResources
				.getResource("ccsvalueseperator.global.name.txt"); //$NON-NLS-1$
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
				.getResource("ccsvalueseperator.global.description.txt"); //$NON-NLS-1$
	}

	/**
	 * Get the value from the corresponding system property, in double quotes
	 * 
	 * @return the value
	 */
	@Override
	public Object getValue()
	{
		// The property is read on every call, so a change takes effect at the next deploy; when
		// unset, the pipe character is used.
		String propValue = System.getProperty("com.ralnoro.analytics.crm.rtdm.delimiter", "|"); //$NON-NLS-1$ //$NON-NLS-2$
		// Wrapping gives a quoted literal, e.g. the default | becomes "|", three characters in
		// total.
		return "\"" + propValue + "\""; //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Get the type of this variable
	 * @return the type
	 */
	@Override
	public int getType()
	{
		// Same type code as the list and treatment separator variables.
		return 1;
	}


}
