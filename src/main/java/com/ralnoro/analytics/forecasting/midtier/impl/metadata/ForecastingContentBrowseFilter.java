/*
 * Builds a metadata search that selects one project or data specification by name inside a named
 * environment. It requests only basic attributes and the Properties association. The select string
 * matches contexts of public type FSProject or FSDataSpec whose parent is an FSEnvironment context
 * with the given name. newRemotableInstance wraps the filter for the server call.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.metadata;

import com.ralnoro.analytics.timeseries.commons.jps.MetadataUtility;
import com.ralnoro.services.information.Filter;

public class ForecastingContentBrowseFilter extends Filter {
	private static final long serialVersionUID = 1L;

	private static final String OMR_TEMPLATE =
		"<Templates>" +
			"<AnalyticContext Name=\"\" DirectoryName=\"\" Desc=\"\" MetadataCreated=\"\" MetadataUpdated=\"\" PublicType=\"\">" +
				"<Properties/>" +
			"</AnalyticContext>" +
			"<Property DefaultValue=\"\" PropertyName=\"\" />" +
		"</Templates>";

	private static final String OMR_TYPE = "AnalyticContext";
	private String select;

	private ForecastingContentBrowseFilter(String environment, String member, boolean project) {
		setOMRFlags(-2146950780);
		select = makeXMLSelectString(environment, member, project);
	}

	private String makeXMLSelectString(String environment, String member, boolean project) {
		StringBuffer sb = new StringBuffer();

		sb.append("<XMLSelect search=\"AnalyticContext[@PublicType='"); //$NON-NLS-1$
		sb.append(project ? "FSProject" : "FSDataSpec"); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("' and @Name="); //$NON-NLS-1$
		sb.append(quoteSearchValue(member));
		sb.append("][Parent/AnalyticContext[@PublicType='FSEnvironment' and @Name="); //$NON-NLS-1$
		sb.append(quoteSearchValue(environment));
		sb.append("]]\"/>"); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * Same quoting rules as ForecastingBrowseFilter: single quotes unless the value contains one,
	 * then &quot;, and both kinds are rejected.
	 */
	private static String quoteSearchValue(String value) {
		// String.valueOf turns a null value into the text "null".
		String text = String.valueOf(value);
		String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		if(text.indexOf('\'') < 0) {
			return '\'' + escaped.replace("\"", "&quot;") + '\''; //$NON-NLS-1$ //$NON-NLS-2$
		}
		if(text.indexOf('"') < 0) {
			return "&quot;" + escaped + "&quot;"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		throw new IllegalArgumentException("Name contains both single and double quotes: " + text); //$NON-NLS-1$
	}

	public String getOMRTemplate() {
		return OMR_TEMPLATE;
	}

	public String getOMRType() {
		return OMR_TYPE;
	}

	public String getXMLSelectString() {
		return select;
	}

	public static Filter newRemotableInstance(String environment, String member, boolean project) {
		return MetadataUtility.newSnapshotFilter(new ForecastingContentBrowseFilter(environment, member, project));
	}
}
