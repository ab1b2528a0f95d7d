package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.core.types.ModelType;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.modelmanager.client.PredictionModelServiceInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The model manager's PredictionModelServiceInterface over the in-memory model repository (see MMRepositoryStore): its own
 * members answer nothing yet; those that it inherits do the work.
 */
public class PredictionModelServiceImpl extends AnalyticalModelServiceImpl implements PredictionModelServiceInterface {

	public Variable[] getTarget(String id) throws RemoteException, ServiceException {
		return new Variable[0];
	}

	public ContentInterface getStatbilityDataset(String typeUse) throws RemoteException, ServiceException {
		return null;
	}

	public ContentInterface getStatbilityDeviationDataset(String typeUse) throws RemoteException, ServiceException {
		return null;
	}
}
