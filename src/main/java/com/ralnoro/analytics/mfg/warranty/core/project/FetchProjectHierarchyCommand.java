package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeDescriptorReader;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the project/node structure of a project.  The return value is a tree of
 * <tt>ProjectDescriptor</tt> and <tt>ProjectNodeDescriptor</tt> objects, with the
 * <tt>ProjectDescriptor</tt> object being the root node of the tree.
 * <p>
 * @see ProjectNodeDescriptor
 * @see ProjectDescriptor
 * 
 */
public class FetchProjectHierarchyCommand extends BaseCommand
{
    /**
     * Constructor.  Initializes the command with the project identifier of the
     * project whose hierarchy is to be fetched and the identifier of the node
     * to serve as the root.
     *
     * @param si <tt>SessionInfo</tt> object identifying session for current request and appropriate
     * security context
     * @param projectId Identifier of the project
     * @param nodeId Identifier of the node serving as the root of the requested branch.  Use 
     * <code>null</code> if fetching the entire project hierarchy.
     */
	public FetchProjectHierarchyCommand (SessionInfo si, ID projectId, ID nodeId)
	{
		super(si);
		// The task is built here, so a null projectId fails when the command is constructed, not
		// when it runs.
		_task = new FetchProjectHierarchyTask (si, projectId, nodeId);
	}

    /**
     * Method implements <code>BaseCommand</code> abstract method, which is called
     * automatically to obtain the individual task objects associated with this
     * command.
     * 
     * @see ProjectDescriptor
     * @see ProjectNodeDescriptor
     */    
	protected List preprocess() throws WarrantyException
	{
		ArrayList tasks = new ArrayList(1);
		tasks.add (_task);
		// Hands the task to the job and drops the command's own reference to it.
		_task = null;
		return tasks;
	}

    /**
     * Method implements <code>BaseCommand</code> abstract method which is
     * called by the framework upon conclusion of all tasks.  The returned
     * object represents the root node in a tree of <tt>ProjectDescriptor</tt>
     * and <tt>ProjectNodeDescriptor</tt> objects, with the root node being the
     * <tt>ProjectDescriptor</tt> instance.
     */
    protected Object postprocess(JobInterface job) throws WarrantyException 
	{
    	Object result = null;
    	try
    	{
    		// Reads the task's result from the job under the "itcSqlResult" key. This is the root
    		// of the descriptor tree.
    		result = job.getInterTaskResult("itcSqlResult");    		
    	}
    	catch (QueuingException qe)
    	{
    	    throw new WarrantyException ("Failed to retrieve results in postprocess", qe);
    	}    	
		return result;
	}
    
	static class FetchProjectHierarchyTask extends BaseSqlTask
	{
		public FetchProjectHierarchyTask (SessionInfo si, ID projectId, ID nodeId)
		{
			super(si);
			if (projectId == null)
			    throw new IllegalArgumentException ("null project id");
			_projectId = projectId;
			// May be null, which requests the whole project hierarchy instead of one branch.
			_nodeId = nodeId;
		}
		
		protected Object doExecute (Connection dbx) throws WarrantyException
		{
			ProjectNodeDescriptorReader reader = 
				new ProjectNodeDescriptorReader (getSQLUtil(), dbx);
			return reader.readProjectHierarchy(_projectId, _nodeId);
		}
		
		private ID _projectId;
		private ID _nodeId;
	}
    
    private FetchProjectHierarchyTask _task;
}
