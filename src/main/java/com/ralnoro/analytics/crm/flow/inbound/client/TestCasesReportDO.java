/*
 * Describes the test case report to the report framework: its report type is testCase and its data
 * type is HTML.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.flow.client.ReportInterface;

import java.util.Properties;

public class TestCasesReportDO extends BaseDO implements ReportInterface {

	private static final long serialVersionUID = 1L;

	public TestCasesReportDO() {
		super();
	}
	
	@Override
	public String getReportType() {
		return "testCase";
	}

	@Override
	public String getDataType() {
		return "html";
	}

	/**
	 * Both property hooks do nothing, so no report settings are saved or restored.
	 */
	@Override
	public void saveProperties(Properties props) {

	}

	@Override
	public void loadProperties(Properties props) {

	}

}
