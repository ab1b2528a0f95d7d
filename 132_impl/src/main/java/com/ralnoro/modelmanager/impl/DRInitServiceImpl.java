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
 * The model manager's DRInitServiceInterface over the in-memory model repository (see MMRepositoryStore): its own
 * members answer nothing yet.
 */
public class DRInitServiceImpl implements DRInitServiceInterface {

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

	public DRInitializatonDTO getDRInitializaton(String userId, String uuid, String type) throws RemoteException, ServiceException {
		return null;
	}

	public boolean checkHaveIndicator(String projectUuid) throws RemoteException, ServiceException {
		return false;
	}
}
