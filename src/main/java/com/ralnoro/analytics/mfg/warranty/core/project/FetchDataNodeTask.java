package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeDescriptorReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeReader;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.DataNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;

/**
 * Fetches a data node.
 *
 */
public class FetchDataNodeTask extends BaseSqlTask
{
    /**
     * Constructs a task for fetching a data node with a specific identifier.
     *
     * @param si <tt>SessionInfo</tt> object identifying session for current request and appropriate
     *               security context
     * @param projectId Identifier of the project in which the data node exists.
     * @param nodeId Identifier of the data node to be fetched
     * @param assertNotUpdating Indicates whether or not to assert that the node is not in 
     * the process of being updated.  If <code>true</code> and the node is being updated, 
     * an WarrantyException will be thrown.
     */
    FetchDataNodeTask (SessionInfo si, ID projectId, ID nodeId, boolean assertNotUpdating)
    {
        super(si);
        // A null ID, or one that IDHelper does not treat as a project ID, is rejected before any
        // field is set.
        if ((projectId == null) || !IDHelper.isProjectId(projectId))
           throw new IllegalArgumentException("invalid projectId: " + projectId);
        // Only data-node identifiers pass; an analysis-node ID fails here at construction rather
        // than later when the task runs.
        if ((nodeId == null) ||
            !ProjectNodeType.DATA_NODE.equals(IDHelper.getProjectNodeTypeFromProjectNodeId (nodeId)))
            throw new IllegalArgumentException("invalid nodeId: " + nodeId);
        _projectId = projectId;
        _nodeId = nodeId;
        _assertNotUpdating = assertNotUpdating;
    }
    
    protected Object doExecute(Connection dbx)
        throws WarrantyException, QueuingException
    {
        //
        //Assert that the project node is not updating, if so indicated
        //
        ProjectNodeDescriptorReader pndReader = new ProjectNodeDescriptorReader (getSQLUtil(), dbx);
        // Runs before the node is read, so that when assertNotUpdating is true a node under update
        // stops the task before anything is loaded.
        pndReader.isProjectNodeUpdating(_projectId, _nodeId, _assertNotUpdating);
        ProjectNodeReader reader = new ProjectNodeReader (getSQLUtil(), dbx);        
        DataNode node = reader.readDataNode (_nodeId);
        //
        // Store the fetched node under <tt>ProjectNode.class.getName()</tt> key
        // as an inter-task result
        //
        if (node != null)
            insertInterTaskResult (ProjectNode.class.getName(), node);
        // Null when the reader finds no node; in that case no inter-task result is stored under
        // the ProjectNode key.
        return node;
    }
    
    private ID _projectId;
    private ID _nodeId;
    private boolean _assertNotUpdating;
}
