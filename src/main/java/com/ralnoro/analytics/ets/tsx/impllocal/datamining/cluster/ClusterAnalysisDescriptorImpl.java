package com.ralnoro.analytics.ets.tsx.impllocal.datamining.cluster;

import com.ralnoro.analytics.ets.tsx.datamining.cluster.ClusterAnalysisDescriptor;
import com.ralnoro.analytics.ets.tsx.datamining.cluster.ClusterException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

/**
 * Holds the name and description of one cluster analysis, and optionally the loaded analysis
 * itself. It is saved as CA_DESC.XML in the analysis directory, and the manager reads that same
 * file name back.
 */
public class ClusterAnalysisDescriptorImpl implements ClusterAnalysisDescriptor {

	/**
	 * Name for the cluster analysis
	 */
	private String name;
	
	/**
	 * Description for the cluster analysis
	 */
	private String description;
	
	/**
	 * Null when built from a persistence bean, until the manager loads the analysis on demand and
	 * calls setClusterAnalysis.
	 */
	private ClusterAnalysisImpl ca;
	
	
	/**
	 * Constructor
	 * 
	 * @param bean
	 */
	public ClusterAnalysisDescriptorImpl( 
			ClusterAnalysisDescriptorPersistenceBean bean ) {
	
		// Leaves ca null, so getDirectory and save cannot be used until an analysis is linked.
		this.name = bean.getName();
		this.description = bean.getDescription();
	}
	
	
	/**
	 * Constructor
	 * 
	 * @param ca - the described cluster analysis
	 * 
	 * @throws ClusterException - propagating up other internal exceptions
	 */
	public ClusterAnalysisDescriptorImpl ( ClusterAnalysisImpl ca )
		throws ClusterException {
		// The description is not taken from the analysis and stays null until set.
		this.name = ca.getName();
		this.ca = ca;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.datamining.cluster.ClusterAnalysisDescriptor#getName()
	 */
	public String getName() {
		return this.name;
	}

	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.datamining.cluster.ClusterAnalysisDescriptor#setName(java.lang.String)
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.datamining.cluster.ClusterAnalysisDescriptor#getDescription()
	 */
	public String getDescription() {
		return this.description;
	}
	

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.datamining.cluster.ClusterAnalysisDescriptor#setDescription(java.lang.String)
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.datamining.cluster.ClusterAnalysisDescriptor#getClusterAnalysis()
	 */
	public ClusterAnalysisImpl getClusterAnalysis() {
		return this.ca;
	}

	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.datamining.cluster.ClusterAnalysisDescriptor#setClusterAnalysis(com.ralnoro.analytics.ets.tsx.datamining.cluster.ClusterAnalysis)
	 */
	public void setClusterAnalysis( ClusterAnalysisImpl ca ) {
		this.ca = ca;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.datamining.cluster.ClusterAnalysisDescriptor#getDirectory()
	 */
	public String getDirectory() {
		// Dereferences ca, so a descriptor opened from a bean throws NullPointerException here
		// until its analysis is linked.
		return this.ca.getDirectory();
	}

	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.ets.tsx.datamining.cluster.ClusterAnalysisDescriptor#save()
	 */
	public void save()
		throws ClusterException {

		// Create persistence bean to contain a serialization of the 
		// ClusterAnalysisDescriptor.

		ClusterAnalysisDescriptorPersistenceBean bean = 
			new ClusterAnalysisDescriptorPersistenceBean( this.getDirectory(),this );

		/* Save the bean on the workspace server */
		try {

			// Get path for XML bean
			final String path = PathUtility.extendPath(
					this.getDirectory(),
					"CA_DESC.XML",
					null,
					false);

			// Now save the persistence bean to the workspace server
			
			this.ca.getWsSession().getPersistenceBeanHelper().storeWorkspaceBean ( path, bean );

		} catch (TSXSessionException e) {
			// Session failures are rethrown as ClusterException so callers handle one exception
			// type.
			throw new ClusterException( "Failed to save the Cluster Analysis Descriptor", e );
		}

	   	
	}
}
