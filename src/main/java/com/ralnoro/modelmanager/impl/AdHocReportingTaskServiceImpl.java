package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface;
import com.ralnoro.modelmanager.client.AdHocReportingTaskServiceInterface;
import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;

/**
 * The model manager's AdHocReportingTaskServiceInterface: each member looks the ad hoc reporting task up in the model
 * repository by its id and forwards to it.
 */
public class AdHocReportingTaskServiceImpl extends ReportingTaskServiceImpl implements AdHocReportingTaskServiceInterface {

	public void setUserCode(String id, String code) throws RemoteException, ServiceException {
		((AdHocReportingTaskInterface) getMmRepository().getObject(id)).setUserCode(code);
	}

	public String getUserCode(String id) throws RemoteException, ServiceException {
		return ((AdHocReportingTaskInterface) getMmRepository().getObject(id)).getUserCode();
	}

	public String getMacroVariables(String id) throws RemoteException, ServiceException {
		return ((AdHocReportingTaskInterface) getMmRepository().getObject(id)).getMacroVariables();
	}

	public String getMacros(String id) throws RemoteException, ServiceException {
		return ((AdHocReportingTaskInterface) getMmRepository().getObject(id)).getMacros();
	}
}
