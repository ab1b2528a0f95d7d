package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.core.types.ModelType;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.rmi.RemoteException;

/**
 * Adds target variables and stability data sets to the analytical model.
 */
public interface PredictionModelInterface extends AnalyticalModelInterface {
	/**
	 * The type text comes from ModelType.PREDICTION.
	 */
	public static final String PREDICTIONMODEL_TYPE = ModelType.PREDICTION.toString();
	
	/**
	 * These are the item names the stability getters read. Both are SAS data set files.
	 */
	static final String SMM_STABILITYDEVIATION = "smm_stabilitydeviation.sas7bdat";
	static final String SMM_STABILITYSUMMARY = "smm_stabilitysummary.sas7bdat";

	/**
	 * Retrieves the target variable list for the model.
	 * 
	 * @return Array of Variables
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public Variable[] getTarget() throws RemoteException, ServiceException;

	/**
	 * Retrieves the stability dataset for this model.
	 * 
	 * @return The stability dataset content object
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface getStatbilityDataset() throws RemoteException, ServiceException;

	/**
	 * Retrieves the stability deviation dataset for this model.
	 * 
	 * @return The stability deviation content object
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface getStatbilityDeviationDataset() throws RemoteException, ServiceException;

}
