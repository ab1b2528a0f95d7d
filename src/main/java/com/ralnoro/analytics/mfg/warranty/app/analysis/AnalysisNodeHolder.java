/*
 * Wraps an analysis project node in the generic project node holder, returning it with its
 * analysis type and forwarding the analysis ID lookup and the data-selection access flag to it.
 */
package com.ralnoro.analytics.mfg.warranty.app.analysis;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectNodeHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNode;

public class AnalysisNodeHolder extends ProjectNodeHolder
{
	public AnalysisNodeHolder(AnalysisNode node)
	{
		super(node);
	}

	public AnalysisNode getAnalysisNode()
	{
		// The cast holds for the node passed to the constructor.
		return (AnalysisNode)getProjectNode();
	}

	/**
	 * Returns ID of Analysis.
	 */
    public ID getAnalysisId()
    {
        return getAnalysisNode().getAnalysisId();
    }

    /**
     * Set if this data selection node is accessible.
     */
    public void setDataSelectionAccessible(boolean isAccessible)
    {
    	getAnalysisNode().setDataSelectionAccessible(isAccessible);
    }

}
