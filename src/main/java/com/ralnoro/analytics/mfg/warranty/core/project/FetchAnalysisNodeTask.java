/*
 * Checks an analysis node's updating state, reads the node and publishes it for later tasks in the
 * same job. The node goes into the inter-task results under ProjectNode's class name and its
 * analysis under Analysis's class name, so those names are what later tasks look up. The node is
 * also returned as the task result.
 */
package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeDescriptorReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;

public class FetchAnalysisNodeTask
extends BaseSqlTask
{
	private ID _projectId;
	private ID _nodeId;
	private boolean _assertNotUpdating;
	
	FetchAnalysisNodeTask(SessionInfo si, ID projectId, ID nodeId, boolean assertNotUpdating)
	{
		super(si);
		
		if ( projectId == null || !IDHelper.isProjectId(projectId) )
			throw new IllegalArgumentException("invalid projectId: " + projectId);
		// The node id must be non-null and of type ANALYSIS_NODE according to IDHelper.
		if ( nodeId == null || ( IDHelper.getProjectNodeTypeFromProjectNodeId(nodeId) != ProjectNodeType.ANALYSIS_NODE ) )
			throw new IllegalArgumentException("invalid nodeId: " + nodeId);
		
		_projectId = projectId;
		_nodeId = nodeId;
		_assertNotUpdating = assertNotUpdating;
	}
	
	@Override
	protected Object doExecute(Connection dbx)
	throws WarrantyException, QueuingException
	{
		ProjectNodeDescriptorReader pndReader = new ProjectNodeDescriptorReader(getSQLUtil(), dbx);
		// The boolean result is not kept; the call runs for whatever the reader does with
		// _assertNotUpdating.
		pndReader.isProjectNodeUpdating(_projectId, _nodeId, _assertNotUpdating);
		
		ProjectNodeReader reader = new ProjectNodeReader(getSQLUtil(), dbx);
		AnalysisNode node = reader.readAnalysisNode(_nodeId);

		// When no node is read, nothing is published and null is returned.
		if ( node != null )
		{
			insertInterTaskResult(ProjectNode.class.getName(), node);
			
			Analysis anal = node.getAnalysis();
			// The analysis is published only when the node has one.
			if ( anal != null )
				insertInterTaskResult(Analysis.class.getName(), anal);
		}
		
		return node;
	}
}
