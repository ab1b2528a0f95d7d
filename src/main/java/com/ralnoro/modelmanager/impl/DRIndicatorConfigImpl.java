/*
 * Answers the dashboard-indicator calls for the model manager. Only the project check reads
 * anything: it looks the project up by UUID in the repository inherited from MMFolderDelegate and
 * tests one attribute. Every other member returns a fixed value without touching the repository,
 * and nothing is kept between calls.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.modelmanager.client.DRIndicatorConfigInterface;
import com.ralnoro.modelmanager.domain.DRIndicatorConfigDTO;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.ProjectIndicatorsDTO;
import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The model manager's DRIndicatorConfigInterface: whether a project has indicators is its IndicatorDefined mark in
 * the model repository; its other members answer nothing yet.
 */
public class DRIndicatorConfigImpl extends MMFolderDelegate implements DRIndicatorConfigInterface {

	public ExecutionLog updateIndicatorConfig(DRIndicatorConfigDTO indicator) throws ServiceException, RemoteException {
		return null;
	}

	public ExecutionLog createExeDashboard(String tableName, String schedulName, String sendRequestFlag, List<String> mailReceivers) throws RemoteException, ServiceException {
		return null;
	}

	public boolean checkDashboardAvailability() throws RemoteException {
		return false;
	}

	public List<ProjectIndicatorsDTO> queryAllProjectsIndicator(String customerUuid, String customerGroupUuid) throws ServiceException, RemoteException {
		// A fresh empty ArrayList rather than null, so callers can iterate or add to it without a
		// null check.
		return new ArrayList<>();
	}

	public ExecutionLog deleteProjectIndicators(ProjectIndicatorsDTO projectIndicators, String customerUuid, String customerGroupUuid) throws ServiceException, RemoteException {
		return null;
	}

	/** Whether the project of the UUID is marked as having indicators. */
	public boolean isProjectExistIndicators(String projectUuid, String dashboardDir) throws ServiceException, RemoteException {
		// The object for the UUID must be an MMFolderInterface or the cast throws
		// ClassCastException. The literal comes first, so an absent attribute (null) gives false,
		// and the match is case-sensitive, so "y" also gives false.
		return "Y".equals(((com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface) getMmRepository().getObjectByUUID(projectUuid)).getMMAttribute("IndicatorDefined"));
	}

	public String getDashboardReportUrl() throws ServiceException, RemoteException {
		return null;
	}
}
