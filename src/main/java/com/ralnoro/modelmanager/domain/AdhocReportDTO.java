/*
 * Extends the report transfer object with the user code and macro variables of an ad hoc reporting
 * task.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

public class AdhocReportDTO extends ReportDTO {
	
	private static final long serialVersionUID = 310L;
	public String userCode;
	public String macroVariables;

	public AdhocReportDTO() {
		
	}
	
	/**
	 * Lets the ReportDTO constructor handle the task first, then reads user code and macro
	 * variables from it; remote failures surface as RemoteException or ServiceException.
	 */
	public AdhocReportDTO(AdHocReportingTaskInterface report) throws ServiceException, RemoteException {
		super(report);
		this.userCode = report.getUserCode();
		this.macroVariables = report.getMacroVariables();
	}

}
