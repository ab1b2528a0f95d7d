/*
 * Reads a prediction model's target variables and its two stability data sets from the model
 * repository. Each call resolves the id afresh and casts the result to PredictionModelInterface.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.model.PredictionModelInterface;
import com.ralnoro.modelmanager.client.PredictionModelServiceInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import java.rmi.RemoteException;

/**
 * The model manager's PredictionModelServiceInterface: each member looks the prediction model up in the model
 * repository by its id and forwards to it.
 */
public class PredictionModelServiceImpl extends AnalyticalModelServiceImpl implements PredictionModelServiceInterface {

	public Variable[] getTarget(String id) throws RemoteException, ServiceException {
		return ((PredictionModelInterface) getMmRepository().getObject(id)).getTarget();
	}

	public ContentInterface getStatbilityDataset(String typeUse) throws RemoteException, ServiceException {
		// The parameter typeUse is used as the model's repository id, just as id is in getTarget;
		// an object that is not a prediction model fails the cast.
		return ((PredictionModelInterface) getMmRepository().getObject(typeUse)).getStatbilityDataset();
	}

	public ContentInterface getStatbilityDeviationDataset(String typeUse) throws RemoteException, ServiceException {
		return ((PredictionModelInterface) getMmRepository().getObject(typeUse)).getStatbilityDeviationDataset();
	}
}
