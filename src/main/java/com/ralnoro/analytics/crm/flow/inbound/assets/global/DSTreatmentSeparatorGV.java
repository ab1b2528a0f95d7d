package com.ralnoro.analytics.crm.flow.inbound.assets.global;

import com.ralnoro.analytics.crm.cm.client.CmResources;

/**
 * DSTreatmentSeparatorGV Class provides access to Decision Service Campaign
 * Treatment Separator, the value used to delimit values in a list.
 */
public class DSTreatmentSeparatorGV extends DSGlobalVariableAsset
{

	/**
	 * Physical name of the global variable.
	 */
	public static final String PHYSICAL_NAME = "_SAS_CAMPAIGN_TREATMENT_SEPARATOR"; //$NON-NLS-1$

	/**
	 * Get the name of the global property.
	 * 
	 * @return the name.
	 */
	@Override
	public String getName()
	{
		return CmResources
				.getResource("treatmentseperator.global.name.txt"); //$NON-NLS-1$
	}

	/**
	 * Get the physical name.
	 * 
	 * @return the name
	 */
	@Override
	public String getPhysicalName()
	{
		// Fixed name, independent of business context, unlike the reporting variables.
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
				.getResource("treatmentseperator.global.description.txt"); //$NON-NLS-1$
	}

	/**
	 * Get the separator value, in double quotes
	 * 
	 * @return the value
	 */
	@Override
	public Object getValue()
	{
		// Same three-character quoted comma as DSListSeparatorGV; the two are separate variables,
		// so changing one does not change the other.
		return "\",\""; //$NON-NLS-1$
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
