package com.ralnoro.modelmanager.impl;

import com.ralnoro.modelmanager.client.AggregatedReportDefineServiceInterface;
import com.ralnoro.modelmanager.domain.AggregatedDefinitionDTO;
import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The model manager's AggregatedReportDefineServiceInterface over the in-memory model repository (see MMRepositoryStore): its own
 * members answer nothing yet.
 */
public class AggregatedReportDefineServiceImpl implements AggregatedReportDefineServiceInterface {

	public void createAggregatedReportDefinition(String name, String descritpion, String modelName, String folderUuid, String tableName, List<String> variableUuidList) throws RemoteException, ServiceException {
	}

	public AggregatedDefinitionDTO getDefinitionDTO(String uuid) throws RemoteException, ServiceException {
		return null;
	}

	public void updateAggregatedReportDefinition(String uuid, String name, String descritpion, String folderUuid, List<String> variableUuidList) throws RemoteException, ServiceException {
	}

	public Map<String, Object> createAndExecuteAggregatedReportDefinition(String name, String descritpion, String modelUuid, String folderUuid, String resultTableName, List<String> variableUuidList) throws RemoteException, ServiceException {
		return new HashMap<>();
	}
}
