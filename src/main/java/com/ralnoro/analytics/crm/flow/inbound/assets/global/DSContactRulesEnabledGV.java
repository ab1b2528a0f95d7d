package com.ralnoro.analytics.crm.flow.inbound.assets.global;

import com.ralnoro.analytics.crm.cm.client.CmResources;

/**
 * DSContactRulesEnabledGV Class provides boolean value for whether contact rules are enabled
 * for treatment evaluation
 */
public class DSContactRulesEnabledGV extends DSGlobalVariableAsset
{
	/**
	 * Constant for contact rules enabled variable
	 */
	public static final String PHYSICAL_NAME = "_SAS_CONTACT_RULES_ENABLED"; //$NON-NLS-1$

	/**
	 * Get the name of the global property.
	 * 
	 * @return the name.
	 */
	@Override
	public String getName()
	{
		return CmResources
				.getResource("contactrulesenabled.global.name.txt"); //$NON-NLS-1$
	}

	/**
	 * Get the physical name.
	 * 
	 * @return the name
	 */
	@Override
	public String getPhysicalName()
	{
		// Fixed name, so deployIfMissing finds an earlier copy and never replaces it, even though
		// the value ignores configuration.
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
				.getResource("contactrulesenabled.global.description.txt"); //$NON-NLS-1$
	}

	/**
	 * Get the value of the variable
	 * 
	 * @return the value
	 */
	@Override
	public Object getValue()
	{
		// always true
		return Boolean.TRUE;
	}
	
	/**
	 * Get the type of this variable
	 * @return the type
	 */
	@Override
	public int getType()
	{
		// The only Boolean value here; the String cast in deploy fails for it, so Boolean.TRUE
		// itself is stored.
		return 2;
	}


}
