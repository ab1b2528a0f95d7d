/*
 * Declares the remote operations for aggregated report definitions. A definition is created from a
 * name, description, model, folder, table name and list of variable uuids. It can then be read
 * back as a DTO by uuid, updated, or created and run in a single call.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.domain.AggregatedDefinitionDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface AggregatedReportDefineServiceInterface
{
	/**
	 * Log file name shared by implementers and callers; as an interface field it is implicitly
	 * public static final.
	 */
	public static final String LOG_FILE_NAME ="AggregatedReport.log";
	
	public void createAggregatedReportDefinition(String name, String descritpion, String modelName,
			String folderUuid, String tableName, List<String> variableUuidList) throws RemoteException, ServiceException;
	
	public AggregatedDefinitionDTO getDefinitionDTO(String uuid) throws RemoteException, ServiceException;
	
	/**
	 * Update takes no model or table argument, so this call cannot change those values.
	 */
	public void updateAggregatedReportDefinition(String uuid, String name, String descritpion, 
			String folderUuid, List<String> variableUuidList) throws RemoteException, ServiceException;
	
	/**
	 * Returns a map of string keys to untyped values instead of a DTO, so callers must cast each
	 * value they read.
	 */
	public Map<String, Object> createAndExecuteAggregatedReportDefinition(String name, String descritpion, String modelUuid,
			String folderUuid, String resultTableName, List<String> variableUuidList) throws RemoteException, ServiceException;
	
}
