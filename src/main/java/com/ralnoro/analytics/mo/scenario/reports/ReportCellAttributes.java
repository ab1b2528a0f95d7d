package com.ralnoro.analytics.mo.scenario.reports;

/**
 * Report Cell Attribute information.
 */
public interface ReportCellAttributes {

	/** Attribute "type" */
	public static final String ATTRIBUTE_TYPE = "type";

	/** Attribute "title" */
	public static final String ATTRIBUTE_TITLE = "title";

	/** Attribute "currency" */
	public static final String ATTRIBUTE_CURRENCY = "currency";

	/** Attribute "percent" */
	public static final String ATTRIBUTE_PERCENT = "percent";

	/** Attribute "binding" */
	public static final String ATTRIBUTE_BINDING = "binding";

	/** Attribute for which the value indicates 'true' */
	public static final String ATTRIBUTE_IS_ACTIVE = "true";

}
