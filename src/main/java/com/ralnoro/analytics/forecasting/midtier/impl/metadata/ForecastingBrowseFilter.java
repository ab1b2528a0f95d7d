package com.ralnoro.analytics.forecasting.midtier.impl.metadata;

import com.ralnoro.analytics.timeseries.commons.jps.MetadataUtility;
import com.ralnoro.services.information.Filter;

public class ForecastingBrowseFilter extends Filter {
	private static final long serialVersionUID = 1L;

	/**
	 * This template adds SubDirectories and Parent, which supply the projects and data
	 * specifications read when contents are loaded. DeployedComponents, Documents and Properties
	 * are needed in both templates.
	 */
	private static final String OMR_TEMPLATE_CONTENTS =
		"<Templates>" +
			"<AnalyticContext Name=\"\" DirectoryName=\"\" Desc=\"\" MetadataCreated=\"\" MetadataUpdated=\"\" PublicType=\"\">" +
				"<DeployedComponents/>" +
				"<Documents/>" +
				"<SubDirectories/>" +
				"<Parent/>" +
				"<Properties/>" +
			"</AnalyticContext>" +
			"<Document Name=\"\" URI=\"\" />" +
			"<LogicalServer Name=\"\" />" +
			"<Property DefaultValue=\"\" PropertyName=\"\" />" +
		"</Templates>";

	private static final String OMR_TEMPLATE_NOCONTENTS =
		"<Templates>" +
			"<AnalyticContext Name=\"\" DirectoryName=\"\" Desc=\"\" MetadataCreated=\"\" MetadataUpdated=\"\" PublicType=\"\">" +
				"<DeployedComponents/>" +
				"<Documents/>" +
				"<Properties/>" +
			"</AnalyticContext>" +
			"<Document Name=\"\" URI=\"\" />" +
			"<LogicalServer Name=\"\" />" +
			"<Property DefaultValue=\"\" PropertyName=\"\" />" +
		"</Templates>";

	private static final String OMR_TYPE = "AnalyticContext";
	private String select;
	private String template;

	private ForecastingBrowseFilter(String environment, boolean loadContents) {
		setOMRFlags(-2146950780);
		select = makeXMLSelectString(environment);
		template = loadContents ? OMR_TEMPLATE_CONTENTS : OMR_TEMPLATE_NOCONTENTS;
	}

	private String makeXMLSelectString(String name) {
		StringBuffer sb = new StringBuffer();

		sb.append("<XMLSelect search=\"*[@PublicType='"); //$NON-NLS-1$
		sb.append("FSEnvironment"); //$NON-NLS-1$
		sb.append('\'');
		if(name != null) {
			sb.append(" and @Name="); //$NON-NLS-1$
			sb.append(quoteSearchValue(name));
		}
		sb.append("]\"/>"); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * & is escaped first so the entities added afterwards are not escaped again. A value without a
	 * single quote is wrapped in single quotes, with double quotes escaped for the surrounding
	 * double-quoted attribute. Otherwise it is wrapped in &quot;, so O'Hara becomes
	 * &quot;O'Hara&quot;. A value with both quote kinds is rejected, and null becomes the text
	 * "null".
	 */
	private static String quoteSearchValue(String value) {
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
		return template;
	}

	public String getOMRType() {
		return OMR_TYPE;
	}

	public String getXMLSelectString() {
		return select;
	}

	/**
	 * The constructor is private, so instances are only made here and wrapped as snapshot filters.
	 */
	public static Filter newRemotableInstance(String environment, boolean loadContents) {
		return MetadataUtility.newSnapshotFilter(new ForecastingBrowseFilter(environment, loadContents));
	}
}
