/*
 * Represents a clustering model: every constructor passes its arguments straight to
 * AnalyticalModel, and the only behaviour added here is getType returning the clustering type
 * constant.
 */
package com.ralnoro.analytics.modelmanager.metadata.model;

import java.rmi.RemoteException;

public class ClusteringModel extends AnalyticalModel implements
		ClusteringModelInterface {
	private static final long serialVersionUID = 1L;

	public ClusteringModel() throws RemoteException {
		super();
	}

	public ClusteringModel(final Object obj, final Class objClass) throws RemoteException {
		super(obj, objClass);
	}
	
	public ClusteringModel(final Object obj) throws RemoteException {
		super(obj);
	}
	
	public ClusteringModel(final Class objClass) throws RemoteException {
		super(objClass);
	}

	public String getType() throws RemoteException {
		return CLUSTERINGMODEL_TYPE;
	}
}
