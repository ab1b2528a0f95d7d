package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.domain.DRIndicatorDefinitionDTO;
import com.ralnoro.modelmanager.domain.DRInitializatonDTO;
import com.ralnoro.modelmanager.domain.DRRecipientDTO;
import com.ralnoro.modelmanager.domain.DRReportDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * Queries for indicator definitions, recipients, reports and initialization settings. Each getter
 * takes userId, uuid and type in that order. The two indicator definition queries differ only in
 * whether the init table is read. Field names in the docs, such as indicator_tmpl, indicator_desc
 * and cond, match constants in DRIndicatorInterface, so keep both in step when renaming.
 * checkHaveIndicator alone takes just a project uuid. Every method may throw RemoteException or
 * ServiceException.
 */
public interface DRInitServiceInterface 
{	
	/**
	 * query all indicator definition template info stored in the backend table
	 * indicator_tmpl : key of the indicator
	 * indicator_desc : description of the indicator
	 * cond : calculating formula of the indicator, default value null
	 * upperLimit : upper limit of the indicator, default value null
	 * midUpperLimit : middle upper limit of the indicator, default value null
	 * midLowerLimit : middle lower limit of the indicator, default value null
	 * lowerLimit : lower limit of the indicator, default value null
	 * categoryId : indicator category, default value null
	 * categoryDesc : indicator category description, default value null
	 * @return indicator definition template info  
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public DRIndicatorDefinitionDTO getDRIndicatorDefinition(String userId,String uuid,String type) throws RemoteException, ServiceException;	
	/**
	 * query all indicator definition template info stored in the backend table except init table
	 * indicator_tmpl : key of the indicator
	 * indicator_desc : description of the indicator
	 * cond : calculating formula of the indicator, default value null
	 * upperLimit : upper limit of the indicator, default value null
	 * midUpperLimit : middle upper limit of the indicator, default value null
	 * midLowerLimit : middle lower limit of the indicator, default value null
	 * lowerLimit : lower limit of the indicator, default value null
	 * categoryId : indicator category, default value null
	 * categoryDesc : indicator category description, default value null
	 * @return indicator definition template info  
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public DRIndicatorDefinitionDTO getDRIndicatorDefinitionWithOutInitTable(String userId,String uuid,String type) throws RemoteException, ServiceException;	
	
	/**
	 * query all recipient definition template info stored in the backend table
	 * recipient : mail id of recipient
	 * statusId : status Id
	 * statusDesc : status description
	 * @return recipient info list 
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public DRRecipientDTO getDRRecipient(String userId,String uuid,String type) throws RemoteException, ServiceException;	
	
	/**
	 * query all report definition template info stored in the backend table
	 * reportDesc : report description
	 * reportId : report Id
	 * @return report info list 
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public DRReportDTO getDRReport(String userId,String uuid,String type) throws RemoteException, ServiceException;	
	
	/**
	 * query all report definition template info stored in the backend table
	 * tableName : initialize table name
	 * libName : table library name
	 * functionName : function name
	 * functionParam : function paramter
	 * reportUrl : report URL
	 * dashBoardUrl : dash board URL
	 * @return initialize info list 
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public DRInitializatonDTO getDRInitializaton(String userId,String uuid,String type) throws RemoteException, ServiceException;
	
	/**
	 * check if indicator info specified project uuid exit
	 * @param projectUuid
	 * @return boolean 
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public boolean checkHaveIndicator(String projectUuid) throws RemoteException, ServiceException;
}
