package com.ralnoro.modelmanager.impl;

import com.ralnoro.modelmanager.client.AdHocReportingTaskServiceInterface;
import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The model manager's AdHocReportingTaskServiceInterface over the in-memory model repository (see MMRepositoryStore): its own
 * members answer nothing yet; those that it inherits do the work.
 */
public class AdHocReportingTaskServiceImpl extends ReportingTaskServiceImpl implements AdHocReportingTaskServiceInterface {

	public void setUserCode(String id, String code) throws RemoteException, ServiceException {
	}

	public String getUserCode(String id) throws RemoteException, ServiceException {
		return null;
	}

	public String getMacroVariables(String id) throws RemoteException, ServiceException {
		return null;
	}

	public String getMacros(String id) throws RemoteException, ServiceException {
		return null;
	}
}
