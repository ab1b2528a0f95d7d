package com.ralnoro.analytics.crm.flow.client;

import java.util.Properties;

/**
 * A report that a flow's report options hold: its report and data type, and its settings written to and
 * read from properties.
 */
public interface ReportInterface
{
	String getReportType();

	String getDataType();

	void saveProperties(Properties props);

	void loadProperties(Properties props);
}
