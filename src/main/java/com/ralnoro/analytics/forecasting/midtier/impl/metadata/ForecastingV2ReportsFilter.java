/*
 * Defines a metadata filter that supplies an OMR template, a type name and an XMLSelect search
 * that picks StoredProcess objects by UsageVersion. Callers get it only through
 * newRemotableInstance, which passes a new instance to MetadataUtility.newSnapshotFilter and
 * returns the resulting Filter.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.metadata;

import com.ralnoro.analytics.timeseries.commons.jps.MetadataUtility;
import com.ralnoro.services.information.Filter;

/**
 * Selects stored process reports with a usage version in the 2.x range.
 */
public class ForecastingV2ReportsFilter extends Filter {
	
	private static final long serialVersionUID = 1L;
	
	private static final String OMR_TEMPLATE = "<Templates><ClassifierMap><Properties/><Keywords/></ClassifierMap></Templates>";
	private static final String OMR_TYPE = "ClassifierMap";
	/**
	 * The search is a half-open range: a UsageVersion of 2000000 matches, 3000000 does not, and
	 * the PublicType must also be StoredProcess.
	 */
	private static final String OMR_SELECT = "<XMLSelect search=\"" + 
	"*[@PublicType='StoredProcess'" +
	" and @UsageVersion ge '2000000' and @UsageVersion lt '3000000'" +
	"]\"/>";

	/**
	 * Private, so instances come only from newRemotableInstance.
	 */
	private ForecastingV2ReportsFilter() {
		super();
	}
	
	@Override
	public String getOMRTemplate() {
		return OMR_TEMPLATE;
	}
	
	@Override
	public String getOMRType() {
		return OMR_TYPE;
	}
	
	@Override
	public String getXMLSelectString() {
		return OMR_SELECT;
	}

	public static Filter newRemotableInstance() {
        return MetadataUtility.newSnapshotFilter(new ForecastingV2ReportsFilter());
	}
}
