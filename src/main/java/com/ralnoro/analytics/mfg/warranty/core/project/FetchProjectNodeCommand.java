package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.analysis.FetchAnalysisResultMessageTableTask;
import com.ralnoro.analytics.mfg.warranty.core.analysis.FetchAnalysisResultTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Command for fetching a project node, the command works with
 * data nodes and with analysis nodes.  The command should be used only
 * for retrieving a single node, fetching multiple nodes is not supported.
 * 
 */
public class FetchProjectNodeCommand extends BaseCommand
{
    /**
     * Constructs the command for fetching a single node from the system
     * that is identified by <code>nodeId</code> parameter and which is contained
     * in the project with the project ID specified by <code>projectId</code>.
     *
     * @param si <tt>SessionInfo</tt> object identifying session for current request and appropriate
     * security context
     * @param projectId The identifier of the project containing the node to be fetched
     * @param nodeId Identifier of the project node to fetch
     * @param assertNotUpdating Indicates whether or not to assert that the node is not in 
     * the process of being updated.  If <code>true</code> and the node is being updated, 
     * an WarrantyException will be thrown.
     * @param clone Indicates if the node is being fetched to be cloned.  Only allowed
     * for analysis nodes.
     */
	public FetchProjectNodeCommand (SessionInfo si, ID projectId, ID nodeId, 
	              							boolean assertNotUpdating, boolean clone)
	{
		super (si);
		if (projectId == null)
			throw new IllegalArgumentException("projectId is null");
		if (nodeId == null)
		    throw new IllegalArgumentException("nodeId is null");
		// Cloning is allowed only for analysis-node IDs. This is checked before the type dispatch,
		// so a clone request for a data node fails with its own message.
		if (clone && !IDHelper.isProjectNodeId (nodeId, ProjectNodeType.ANALYSIS_NODE))
			throw new IllegalArgumentException ("nodeId not for analysis node");
		
		_clone = clone;
		_nodeType = IDHelper.getProjectNodeTypeFromProjectNodeId(nodeId);
		if (ProjectNodeType.DATA_NODE.equals(_nodeType))
		{
			_tasks = new ArrayList(1);
			// The clone flag plays no part for data nodes, and by this point it is always false.
			_tasks.add (new FetchDataNodeTask(si, projectId, nodeId, assertNotUpdating));
		}
		else if (ProjectNodeType.ANALYSIS_NODE.equals (_nodeType))
		{
			_tasks = new ArrayList(3);
			// The node task comes first, then the result and message-table tasks. Only the result
			// task receives the clone flag.
			_tasks.add (new FetchAnalysisNodeTask (si, projectId, nodeId, assertNotUpdating));
			_tasks.add (new FetchAnalysisResultTask (si, _clone));
			_tasks.add (new FetchAnalysisResultMessageTableTask (si));
		}
		else
		{
		    // Other types are rejected, so postprocess can rely on _nodeType being a data or an
		    // analysis type.
		    throw new IllegalArgumentException ("not a project node identifier: " +
								     	nodeId);
		}
	}
	
	/**
	 * Method implements <code>BaseCommand</code> abstract method.  In this implementation,
	 * tasks employed are those required to fetch a data node or an analysis node,
	 * as per the nature of the request.
	 * 
	 * @see FetchAnalysisNodeTask
	 * @see FetchDataNodeTask
	 * @see FetchAnalysisResultMessageTableTask
	 * @see FetchAnalysisResultTask
	 */
	protected List preprocess () throws WarrantyException
	{
		List tmp = _tasks;
		// The list is handed over once and the field is cleared.
		_tasks = null;
		return tmp;
	}
	
	protected Object postprocess (JobInterface job) throws WarrantyException
	{
		try
		{
			// Both node types are read back under "itcSqlResult". A data node is returned
			// unchanged.
			ProjectNode node = (ProjectNode) job.getInterTaskResult("itcSqlResult");
			//
			// Attach the fetched result object to the analysis, if any.
			//
			if (_nodeType.equals(ProjectNodeType.ANALYSIS_NODE) && node != null)
			{
				Analysis anal = ((AnalysisNode)node).getAnalysis();
				if (anal != null)
				{
					AnalysisResult result = (AnalysisResult)
						job.getInterTaskResult("itcSASCatalog");
					// Falls back from the catalog result to the message-table result, then to an
					// empty result, so a found analysis always gets a result set.
					if (result == null)
					{
						result = (AnalysisResult)
						   job.getInterTaskResult("itcAnalResultMsgTable");
					}
					if (result == null)
						result = new AnalysisResult(new HashMap(0), new ArrayList(0));						
					anal.setResult(result);
				}				
			}
			// Null when no node was found.
			return node;
		}
		catch (QueuingException ex)
		{
			throw new WarrantyException("Failed to retrieve results in postprocess", ex);
		}
	}
	
	private ProjectNodeType _nodeType;
	private boolean _clone;	
	private List _tasks;
}
