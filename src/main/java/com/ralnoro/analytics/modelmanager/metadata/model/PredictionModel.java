/*
 * Represents a prediction model on top of AnalyticalModel, adding target variables read from model
 * attributes and two stability datasets stored as named files in the model folder. Constructors
 * only forward to the superclass, and ClassificationModel builds on this class.
 */
package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.rmi.RemoteException;

public class PredictionModel extends AnalyticalModel implements
		PredictionModelInterface {
	private static final long serialVersionUID = 1L;

	public PredictionModel() throws RemoteException {
		super();
	}
	
	public PredictionModel(final Object obj, final Class objClass) throws RemoteException {
		super(obj, objClass);
	}
	
	public PredictionModel(final Object obj) throws RemoteException {
		super(obj);
	}
	
	public PredictionModel(final Class objClass) throws RemoteException {
		super(objClass);
	}

	/**
	 * Collects the model attributes under the mmtarget namespace and turns them into Variable
	 * objects through getVars.
	 */
	public Variable[] getTarget() throws RemoteException, ServiceException {
		return getVars(getMMAttributes("{http://www.ralnoro.com/xml/namespace/mmtarget.webdav1.1}"));
	}
	
	public String getType() throws RemoteException {
		return PREDICTIONMODEL_TYPE;
	}

	/**
	 * Looks up the stability summary file by its fixed name; the cast fails if that item is not
	 * content.
	 */
	public ContentInterface getStatbilityDataset() throws RemoteException,
			ServiceException {
		return (ContentInterface)getItem(PredictionModelInterface.SMM_STABILITYSUMMARY);
	}

	public ContentInterface getStatbilityDeviationDataset()
			throws RemoteException, ServiceException {
		return (ContentInterface)getItem(PredictionModelInterface.SMM_STABILITYDEVIATION);
	}

}
