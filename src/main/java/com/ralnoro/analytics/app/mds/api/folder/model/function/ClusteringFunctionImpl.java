/*
 * Adapts a ClusteringModelInterface to MFuncClustering: it stores the model and reports the
 * clustering model type constant without calling the model.
 */
package com.ralnoro.analytics.app.mds.api.folder.model.function;

import com.ralnoro.analytics.app.mds.api.interfaces.MFuncClustering;
import com.ralnoro.analytics.modelmanager.metadata.model.ClusteringModelInterface;

public class ClusteringFunctionImpl implements MFuncClustering {
	ClusteringModelInterface clmodel;

	public ClusteringFunctionImpl(ClusteringModelInterface clmodel) {
		super();
		this.clmodel = clmodel;
	}

	public String getType() {
		return ClusteringModelInterface.CLUSTERINGMODEL_TYPE;
	}

}
