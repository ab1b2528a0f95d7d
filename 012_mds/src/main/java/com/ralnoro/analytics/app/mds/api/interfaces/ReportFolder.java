/*
 * Extends Folder for reports: adds scheduled and ad hoc reporting tasks, and lists models per
 * Version or by publishability, all as raw Lists.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

import java.util.List;

public interface ReportFolder extends Folder {

	public List getProfileReportModelList(Version version);

	/**
	 * Of the two add methods, only this one takes a user list.
	 */
	public ReportingTask addChildReport(List report, String reportName, String reportDescription,
			String reportFrequency, List userList);

	public AdHocReportingTask addChildAdHocReport(List reports, String reportName, String reportDescription,
			String reportFrequency);

	public List getReportModelList(Version track);

	public List getProjectPublishableModelList();

	public List getVersionPublishableModelList();

	public String getMacroVariables();

}
