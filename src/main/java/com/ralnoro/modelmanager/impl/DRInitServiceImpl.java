package com.ralnoro.modelmanager.impl;

import com.ralnoro.modelmanager.client.DRInitServiceInterface;
import com.ralnoro.modelmanager.domain.DRIndicatorDefinitionDTO;
import com.ralnoro.modelmanager.domain.DRInitializatonDTO;
import com.ralnoro.modelmanager.domain.DRRecipientDTO;
import com.ralnoro.modelmanager.domain.DRReportDTO;
import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The model manager's DRInitServiceInterface: the
 * dashboard's initial data is empty (no indicator templates are held); whether indicators are defined is the IndicatorDefined
 * mark of the model repository's root folder; its other members answer nothing yet.
 */
public class DRInitServiceImpl extends MMFolderDelegate implements DRInitServiceInterface {

	public DRIndicatorDefinitionDTO getDRIndicatorDefinition(String userId, String uuid, String type) throws RemoteException, ServiceException {
		return null;
	}

	public DRIndicatorDefinitionDTO getDRIndicatorDefinitionWithOutInitTable(String userId, String uuid, String type) throws RemoteException, ServiceException {
		return null;
	}

	public DRRecipientDTO getDRRecipient(String userId, String uuid, String type) throws RemoteException, ServiceException {
		return null;
	}

	public DRReportDTO getDRReport(String userId, String uuid, String type) throws RemoteException, ServiceException {
		return null;
	}

	public DRInitializatonDTO getDRInitializaton(String projectUuid, String locale, String dashboardDir) throws RemoteException, ServiceException {
		// the dashboard's initial data of the project: no indicator templates, indicators, recipients or reports are
		// held here (nothing here defines them), so the data is empty and its log has no error
		DRInitializatonDTO dto = new DRInitializatonDTO();
		dto.setIndicatorList(new ArrayList<>());
		dto.setTemplateList(new ArrayList<>());
		dto.setTemplateArray(new String[0]);
		dto.setProjNameArray(new String[0]);
		dto.setProjNameMap(new HashMap<>());
		dto.setRecipientList(new ArrayList<>());
		dto.setProStatusArray(new String[0]);
		dto.setProStatusMap(new HashMap<>());
		dto.setReportList(new ArrayList<>());
		dto.setReportArray(new String[0]);
		dto.setReportMap(new HashMap<>());
		dto.setExelog(new com.ralnoro.modelmanager.domain.ExecutionLog("", false));
		return dto;
	}

	/** Whether indicators are defined: the repository's root folder is marked so once they were kept. */
	public boolean checkHaveIndicator(String dashboardDir) throws RemoteException, ServiceException {
		return "Y".equals(getIndicatorDefined(getMmRepository().getRootFolder().getPathUrl().toString()));
	}
}
