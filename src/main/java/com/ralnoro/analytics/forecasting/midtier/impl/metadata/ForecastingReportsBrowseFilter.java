/*
 * Describes a metadata fetch for stored processes and folders. It requests each stored process's
 * compute locations, properties and keywords, and each folder's members and subtrees.
 * BrowseMetadataUtility passes it to browseFetch for a reports folder. It holds no state, since
 * its type, select and template strings are constants.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.metadata;

import com.ralnoro.analytics.timeseries.commons.jps.MetadataUtility;
import com.ralnoro.services.information.Filter;

public class ForecastingReportsBrowseFilter extends Filter {
	private static final long serialVersionUID = 1L;

	private static final String OMR_TEMPLATE =
		"<Templates>" +
			"<ClassifierMap>" +
				"<ComputeLocations/>" +
				"<Properties/>" +
				"<Keywords/>" +
			"</ClassifierMap>" +
			"<Tree>" +
				"<Members/>" +
				"<SubTrees/>" +
			"</Tree>" +
			"<LogicalServer></LogicalServer>" +
		"</Templates>";

	private static final String OMR_TYPE = "ClassifierMap";
	private static final String OMR_SELECT = "<XMLSelect search=\"*[@PublicType='StoredProcess' or @PublicType='Folder']\"/>"; //$NON-NLS-1$

	private ForecastingReportsBrowseFilter() {
	}

	public String getOMRTemplate() {
		return OMR_TEMPLATE;
	}

	public String getOMRType() {
		return OMR_TYPE;
	}

	public String getXMLSelectString() {
		return OMR_SELECT;
	}

	public static Filter newRemotableInstance() {
		return MetadataUtility.newSnapshotFilter(new ForecastingReportsBrowseFilter());
	}
}
