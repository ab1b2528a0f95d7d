/*
 * Describes a browse query for stored processes and folders. Its template asks for compute
 * locations, properties, keywords, folder members and subtrees. BrowseMetadataUtility fetches a
 * folder with it and walks members and subfolders to collect version-1 reports.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.metadata;

import com.ralnoro.analytics.forecasting.MetadataUtility;
import com.ralnoro.services.information.Filter;

/**
 * 
 * This class represents a Browse filter. methods to generate the OMR
 * template, XML Select, and make a remotable instance.
 * 
 *
 */
public class ForecastingReportsBrowseFilter extends Filter {
	private static final long serialVersionUID = 1L;
	
	private static final String OMR_TEMPLATE = "<Templates><ClassifierMap><ComputeLocations/><Properties/><Keywords/></ClassifierMap><Tree><Members/><SubTrees/></Tree><LogicalServer></LogicalServer></Templates>";
	private static final String OMR_TYPE = "ClassifierMap";

	/**
	 * Selects by public type only, with no version or name condition, so the UsageVersion check
	 * happens after the fetch.
	 */
	private static final String OMR_SELECT = "<XMLSelect search=\"*[@PublicType='StoredProcess' or @PublicType='Folder']\"/>";
	
	private ForecastingReportsBrowseFilter() {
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
		return MetadataUtility.newSnapshotFilter(new ForecastingReportsBrowseFilter());
	}
}
