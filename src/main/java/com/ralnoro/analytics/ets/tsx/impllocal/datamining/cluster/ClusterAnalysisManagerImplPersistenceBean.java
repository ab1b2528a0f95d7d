/*
 * Empty bean that the manager's save stores under FILE_NAME in the cluster directory.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.datamining.cluster;

/**
 * <code>ClusterAnalysisManagerImplPersistenceBean</code> 
 */
public class ClusterAnalysisManagerImplPersistenceBean {

	public static final String FILE_NAME = "CA_MANAGER.XML";

	/**
	 * Constructor for the <code>ClusterAnalysisManagerImplPersistenceBean</code>
	 * class
	 * 
	 */
	public ClusterAnalysisManagerImplPersistenceBean() {
	}
    

}
