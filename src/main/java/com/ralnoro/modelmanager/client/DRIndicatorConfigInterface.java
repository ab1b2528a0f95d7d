package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.domain.DRIndicatorConfigDTO;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.ProjectIndicatorsDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Indicator configuration and dashboard operations. Changes return an ExecutionLog and can also
 * throw. checkDashboardAvailability declares only RemoteException, while all the others also
 * declare ServiceException. The two customer-scoped queries take both a customer uuid and a
 * customer group uuid. isProjectExistIndicators takes only the customer uuid.
 */
public interface DRIndicatorConfigInterface
{

	/**
	 * A bare file name with no path or host part.
	 */
	static final public String DASHBOARD_INDEX_PAGE = "index.html";
	
	/**
	 * Update indicator status
	 * @param indicator DR indicator status config
	 * @return ExecutionLog update status log
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public ExecutionLog updateIndicatorConfig(DRIndicatorConfigDTO indicator) throws ServiceException, RemoteException;
	
	/**
	 * create the execution of the DashBoard
	 * @param tableName
	 * @param schedulName
	 * @param sendRequestFlag
	 * @param mailReceivers
	 * @return execution log
	 */
	public ExecutionLog createExeDashboard(String tableName, String schedulName, String sendRequestFlag, List<String> mailReceivers) throws RemoteException, ServiceException;	
	
	/**
	 * @return boolean whether dash board server can be access  
	 * @throws RemoteException
	 */
	public boolean checkDashboardAvailability() throws RemoteException;
	
	/**
	 * query indicator status and config info for all projects of given customer
	 * @param customerUuid identify which customer will be query
	 * @return indicator status and config info for all projects
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public List<ProjectIndicatorsDTO> queryAllProjectsIndicator(String customerUuid, String customerGroupUuid)  throws ServiceException, RemoteException;
	
	/**
	 * delete project indicators info
	 * @param projectIndicators all indicators status and config info of the project
	 * @return execution log
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public ExecutionLog deleteProjectIndicators(ProjectIndicatorsDTO projectIndicators, String customerUuid, String customerGroupUuid)  throws ServiceException, RemoteException;	
	
	/**
	 * check if status/indicator info exits for the given project
	 * @param projectUuid
	 * @return boolean whether status/indicator info exits
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public boolean isProjectExistIndicators(String projectUuid, String customerUuid)  throws ServiceException, RemoteException;	
	
	
	/**
	 * get dashboard report url
	 * @return the dashboard report url
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public String getDashboardReportUrl() throws ServiceException, RemoteException;
}
