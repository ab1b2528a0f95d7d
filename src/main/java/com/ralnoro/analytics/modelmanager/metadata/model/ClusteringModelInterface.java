/*
 * Marks clustering models as analytical models and gives them their own type text from ModelType.
 */
package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.core.types.ModelType;

/**
 * It declares no methods, so a clustering model offers only the inherited analytical model
 * operations.
 */
public interface ClusteringModelInterface extends AnalyticalModelInterface {
	/**
	 * The type text comes from ModelType.CLUSTERING.
	 */
	public static final String CLUSTERINGMODEL_TYPE = ModelType.CLUSTERING.toString();
}
