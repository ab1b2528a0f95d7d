/*
 * Builds the task list for fetching one project node and turns the finished job's results into a
 * populated holder. The constructor decodes the node type from the node ID and queues either one
 * inner SQL task for a data node or four tasks for an analysis node; preprocess hands that list to
 * the framework. postprocess then branches on the same stored type: for data nodes it returns the
 * holder the inner task produced, and for analysis nodes it pulls the node and options holder from
 * the named SQL results, attaches an analysis result, and wraps them in a
 * PopulatedAnalysisNodeHolder.
 */
package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.analysis.FetchAnalysisOptionsHolderTask;
import com.ralnoro.analytics.mfg.warranty.core.analysis.FetchAnalysisResultMessageTableTask;
import com.ralnoro.analytics.mfg.warranty.core.analysis.FetchAnalysisResultTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.DataNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.PopulatedAnalysisNodeHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.PopulatedDataNodeHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.PopulatedProjectNodeHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.itr.NamedTaskResultList;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Command for fetching a project node, the command works with
 * a <tt>PopulatedAnalysisNodeHolder</tt> for analysis nodes and with a
 * <tt>PopulatedDataNodeHolder</tt> for data nodes.
 * 
 * 
 */
public class FetchPopulatedProjectNodeHolderCommand extends BaseCommand
{
   /**
	 * Constructor.
	 * @param si <tt>SessionInfo</tt> object identifying session for current request and appropriate
	 * security context
	 * @param projectId The identifier of the project containing the node to be fetched
	 * @param nodeId Identifier of the project node to fetch
	 */	
	public FetchPopulatedProjectNodeHolderCommand (SessionInfo si, ID projectId, ID nodeId)
	{
		super (si);
		if (projectId == null || !IDHelper.isProjectId (projectId))
			throw new IllegalArgumentException("invalid projectId");
		if (nodeId == null)
			throw new IllegalArgumentException("null nodeId");
		// The type comes from the ID itself and is kept in _nodeType, because postprocess later
		// chooses how to read the results by the same value; IDs of any other type are rejected
		// below.
		_nodeType = IDHelper.getProjectNodeTypeFromProjectNodeId(nodeId);
		if (ProjectNodeType.DATA_NODE.equals(_nodeType))
		{
			_tasks.add (new FetchPopulatedDataNodeHolderTask(si, projectId, nodeId));
		}
		else if (ProjectNodeType.ANALYSIS_NODE.equals (_nodeType))
		{
			// The first task is built with assertNotUpdating false, so this command fetches the
			// node whether or not it is being updated.
			_tasks.add (new FetchAnalysisNodeTask (si, projectId, nodeId, false));
			_tasks.add (new FetchAnalysisOptionsHolderTask (si));
			_tasks.add (new FetchAnalysisResultTask (si, false));
			_tasks.add (new FetchAnalysisResultMessageTableTask (si));
		}
		else
		{
			throw new IllegalArgumentException("Unsupported project node: " + nodeId);
		}
	}
	
	protected List preprocess () throws WarrantyException
	{
		// The list built in the constructor is returned as is, so the task set is fixed once the
		// command exists.
		return _tasks;
	}

	protected Object postprocess (JobInterface job) throws WarrantyException
	{
		try
		{
			Object interTaskResult;
			// The two branches read "itcSqlResult" differently, as a finished holder for data
			// nodes and as a NamedTaskResultList for analysis nodes, matching what each branch's
			// tasks store there.
			if (_nodeType.equals(ProjectNodeType.DATA_NODE))
			{
				interTaskResult =  
				   (PopulatedProjectNodeHolder)
				   job.getInterTaskResult("itcSqlResult");
			}
			else
			{	// analysis node	
				NamedTaskResultList sqlResults = (NamedTaskResultList)
				   job.getInterTaskResult("itcSqlResult");
				// The node is found in the result list by class name; if it is absent, the holder
				// below is built with a null node and a null options holder.
				AnalysisNode node = (AnalysisNode)
					QueueUtil.findNamedInterTaskResult (sqlResults, AnalysisNode.class.getName());
				InputFieldHolder optionsHolder = null;
				if (node != null)
				{
					Analysis anal = node.getAnalysis();
					if (anal != null)
					{
						// Results are tried in order: the catalog result, then the message-table
						// result, and finally an empty result with no entries and no messages.
						// This way an analysis that is present always receives a non-null result.
						AnalysisResult result = (AnalysisResult)
							job.getInterTaskResult("itcSASCatalog");
						if (result == null)
						{
							result = (AnalysisResult)
							   job.getInterTaskResult("itcAnalResultMsgTable");
						}
						if (result == null)
							result = new AnalysisResult(new HashMap(0), new ArrayList(0));						
						anal.setResult(result);
						// The options holder is looked up only when the node carries an analysis;
						// otherwise it stays null.
						optionsHolder = (InputFieldHolder)
							QueueUtil.findNamedInterTaskResult (sqlResults, InputFieldHolder.class.getName());
					} // has analysis
				}
				interTaskResult = new PopulatedAnalysisNodeHolder (node, optionsHolder);
			}// if-else			
			return interTaskResult;
		}
		catch (QueuingException ex)
		{
			// Queue failures while reading results are rethrown as WarrantyException, so callers
			// handle a single exception type.
			throw new WarrantyException("Failed to retrieve results in postprocess", ex);
		}
	}
	
	static class FetchPopulatedDataNodeHolderTask extends BaseSqlTask
	{
		FetchPopulatedDataNodeHolderTask(SessionInfo si, ID projectId, ID nodeId)
		{
			super(si);
			_projectId = projectId;
			_nodeId = nodeId;
		}
		
		protected Object doExecute(Connection dbx)
		    throws WarrantyException, QueuingException
		{
		    ProjectNodeReader nodeReader = new ProjectNodeReader (getSQLUtil(), dbx);
		    DataNode node = nodeReader.readDataNode(_nodeId);
			Collection components;
			// A node with no data filter gets an empty component list, so the holder always
			// receives a collection.
			if (node.getDataFilterId() != null)
			{
				DataFilterReader filterReader = new DataFilterReader (getSQLUtil(), dbx);
				components = filterReader.readDataFilterComponents(node.getDataFilterId());
			}
			else
				components = new ArrayList(0);
		    PopulatedDataNodeHolder holder = new PopulatedDataNodeHolder(node, components);
		    return holder;
		}
		
		private ID _projectId;
		private ID _nodeId;
	}
	
	/**
	 * Set once in the constructor and read by postprocess; it is never null, because unsupported
	 * types throw before construction finishes.
	 */
	ProjectNodeType _nodeType;		
	ArrayList _tasks = new ArrayList();	
}
