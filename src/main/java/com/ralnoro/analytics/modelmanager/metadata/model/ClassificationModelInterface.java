package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.core.types.ModelType;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.rmi.RemoteException;

/**
 * This adds the assessment data set accessors to prediction models.
 */
public interface ClassificationModelInterface extends PredictionModelInterface {
	/**
	 * The text comes from ModelType.CLASSIFICATION. Because it is computed at runtime, it cannot
	 * be used as a switch case label.
	 */
	public static final String CLASSIFICATIONMODEL_TYPE = ModelType.CLASSIFICATION.toString();
	
	/**
	 * These are the item names the getters look up. Each is a SAS data set file, and renaming one
	 * hides data that was stored under the old name.
	 */
	static final String SMM_LIFTDATA = "smm_lift.sas7bdat";
	static final String SMM_ROCDATA = "smm_roc.sas7bdat";
	static final String SMM_KSDATA = "smm_ks.sas7bdat";
	static final String SMM_ASSESSMENTSUMMARY = "smm_assessmentsummary.sas7bdat";
	
	/**
	 * Retrieves the lift dataset for this model.
	 * 
	 * @return The lift dataset content object
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface getLiftDataset() throws RemoteException, ServiceException;

	/**
	 * Retrieves the roc dataset for this model.
	 * 
	 * @return The roc dataset content object
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface getRocDataset() throws RemoteException, ServiceException;
	
	/**
	 * Retrieves the ks dataset for this model.
	 * 
	 * @return The ks dataset content object
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface getKSDataset() throws RemoteException, ServiceException;	

	/**
	 * Retrieves the assessment data summary dataset for this model.
	 * 
	 * @return The assessment data summary dataset content object
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface getAssessmentDataSummary() throws RemoteException, ServiceException;	

}
