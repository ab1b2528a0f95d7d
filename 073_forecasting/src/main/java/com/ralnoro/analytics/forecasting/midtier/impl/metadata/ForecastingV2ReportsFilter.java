package com.ralnoro.analytics.forecasting.midtier.impl.metadata;

import com.ralnoro.analytics.forecasting.MetadataUtility;
import com.ralnoro.services.information.Filter;

/**
 * 
 * This class represents a Browse filter. methods to generate the OMR
 * template, XML Select, and make a remotable instance.
 * 
 * Description of this specific OMR template:
 * <LI> ClassifierMap -  This section return StoredProcess classifier type
 * <LI> Properties - no parm on these
 * 
 *
 */
public class ForecastingV2ReportsFilter extends Filter {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Fetches only properties and keywords; no compute locations or folder members are requested.
	 */
	private static final String OMR_TEMPLATE = "<Templates><ClassifierMap><Properties/><Keywords/></ClassifierMap></Templates>";
	private static final String OMR_TYPE = "ClassifierMap";

	/**
	 * Keeps stored processes whose UsageVersion lies from 2000000 up to, but not including,
	 * 3000000.
	 */
	private static final String OMR_SELECT = "<XMLSelect search=\"*[@PublicType='StoredProcess' and @UsageVersion ge '2000000' and @UsageVersion lt '3000000']\"/>";
	
	private ForecastingV2ReportsFilter() {
		super();
	}
	
    	
	public String getOMRTemplate()
	{
		return OMR_TEMPLATE;
	}
	
	public String getOMRType()
	{
		return OMR_TYPE;
	}
	
	public String getXMLSelectString()
	{
		return OMR_SELECT;
	}
	
	public static Filter newRemotableInstance() {
		return MetadataUtility.newSnapshotFilter(new ForecastingV2ReportsFilter());
	}
}
