/*
 * Describes a classification model as a prediction model whose assessment datasets are stored as
 * named files in the model folder. Each getter fetches one file by a fixed name from
 * ClassificationModelInterface through getItem and casts it to ContentInterface, and getType
 * reports the classification type string.
 */
package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.rmi.RemoteException;

public class ClassificationModel extends PredictionModel implements
		ClassificationModelInterface {
	private static final long serialVersionUID = 1L;

	public ClassificationModel() throws RemoteException {
		super();
	}
	
	public ClassificationModel(final Object obj, final Class objClass) throws RemoteException {
		super(obj, objClass);
	}
	
	public ClassificationModel(final Object obj) throws RemoteException {
		super(obj);
	}
	
	public ClassificationModel(final Class objClass) throws RemoteException {
		super(objClass);
	}

	/**
	 * Stores the stream under the assessment summary file name, the same name
	 * getAssessmentDataSummary later looks up, so a summary added here is read back there.
	 */
	public ContentInterface addAssessmentDataSummary(
			InputStreamAdapter input) throws RemoteException, ServiceException {
		ContentInterface result =  addBinaryFile(
				input, ClassificationModelInterface.SMM_ASSESSMENTSUMMARY, true);
		new StringBuffer().append(
				Utility.getWebdavLibStatement(this, "SMMDATA", true, true));
		return result;
	}
	
	/**
	 * The cast throws ClassCastException if the item stored under this name is not a content
	 * object.
	 */
	public ContentInterface getAssessmentDataSummary() throws RemoteException, ServiceException {
		return (ContentInterface)getItem(SMM_ASSESSMENTSUMMARY);
	}
	
	public ContentInterface getLiftDataset() throws RemoteException,
			ServiceException {
		return (ContentInterface)getItem(SMM_LIFTDATA);
	}

	public ContentInterface getRocDataset() throws RemoteException,
			ServiceException {
		return (ContentInterface)getItem(SMM_ROCDATA);
	}
	
	public ContentInterface getKSDataset() throws RemoteException,
	ServiceException {
		return (ContentInterface)getItem(SMM_KSDATA);
	}
	
	public String getType() throws RemoteException {
		return CLASSIFICATIONMODEL_TYPE;	
	}
}
