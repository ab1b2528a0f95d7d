package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.analysis.CopyAnalysisDefinitionTask;
import com.ralnoro.analytics.mfg.warranty.core.analysis.CopyAnalysisResultTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterWriter;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisStatus;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.DataNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
* The command to copy a project node.
*/
public class CopyProjectNodeCommand extends BaseCommand
{

/**
* The ID of the destination project.
*/
private ID _projectId;

/**
* The ID of the project node to be copied.
*/
private ID _nodeId;

/**
* The ID of the destination or new parent in the project hierarchy.
*/
private ID _newParentId;

/**
* The copied project node id.
*/
private ID _newNodeId;

/**
* Indicate whether the copy is part of deep copy.
*/
private boolean _isPartOfDeepCopy;

/**
* Constructor.
* <p>
* @param  si         The current session.
* @param  projectId  The ID of the project.
* @param  nodeId     The ID of the existing project node, not {@code null}.
* @param  newParentId
*            The ID of the destination parent in the project hierarchy;
*            if not provided, the same parent as the source node is used.
* @param  isPartOfDeepCopy
*            Indicate whether the copy is part of deep copy.
*/
public CopyProjectNodeCommand(
      SessionInfo si,
      ID          projectId,
      ID          nodeId,
      ID          newParentId,
      boolean     isPartOfDeepCopy
      )
{
  super( si );
  _projectId = projectId;
  _nodeId = nodeId;
  _newParentId = newParentId;
  _isPartOfDeepCopy = isPartOfDeepCopy;
}

/**
 * Prepare the commands as a list of Tasks to be used.
 * @return List - The collection of Tasks to execute.
 * @throws WarrantyException
 */
@Override
protected List preprocess() throws WarrantyException
{
  // define tasks to be performed by command asynchronously
  ArrayList tasks;
  // The node type comes from the ID itself, with no database read. A data node needs two tasks; an
  // analysis node needs three, or four for a deep copy.
  if ( ProjectNodeType.DATA_NODE.equals(
        IDHelper.getProjectNodeTypeFromProjectNodeId( _nodeId )))
  {
    tasks = new ArrayList( 2 );
    // The fetch task's result, stored under the ProjectNode class name, is what CopyDataNodeTask
    // reads.
    tasks.add(
          new FetchDataNodeTask( getSessionInfo(), _projectId, _nodeId, true ));
    tasks.add( new CopyDataNodeTask( getSessionInfo() ));
  }
  else
  {
    // Order: fetch the node, copy the analysis definition, create the node, then optionally copy
    // results. Each later task reads inter-task results from the earlier ones.
    tasks = new ArrayList( 4 );
    tasks.add(
          new FetchAnalysisNodeTask(
          getSessionInfo(), _projectId, _nodeId, true ));
    // copy the analysis definition into the project workspace
    tasks.add(
          new CopyAnalysisDefinitionTask(
          getSessionInfo(), null, WorkspaceFlag.PROJECT_WORKSPACE_DN, false ));
    // create a new analysis node
    tasks.add( new CopyAnalysisNodeTask( getSessionInfo() ));

    // Results are copied only for a deep copy, and never in stub-out mode.
    if (_isPartOfDeepCopy &&  !Configuration.isStubOutModeEnabled() )
    {
      // only when it is a deep copy, we need to copy results if any
      tasks.add( new CopyAnalysisResultTask( getSessionInfo() ));
    }
  }
  return tasks;
}

/**
* Return the ID of the copied node.
* <p>
* @param  job         The queue job corresponding to the command.
* @return             The ID of the copied project node.
* @throws WarrantyException
*/
@Override
protected Object postprocess( JobInterface job ) throws WarrantyException
{
  // This stays null until a copy task has persisted the new node.
  return _newNodeId;
}

/**
* Inner class CopyDataNodeTask.  Copies a single DataNode.
*/
class CopyDataNodeTask extends BaseSqlTask
{

/**
* Constructor.
* <p>
* @param  si The current session.
*/
public CopyDataNodeTask( SessionInfo si )
{
  super( si );
}

/**
* Do execute the task.
* <p>
* @param  dbx  The database connection.
* @return      The result of the task, {@code null}.
* @throws WarrantyException
* @throws QueuingException  If there is a queuing problem.
*/
@Override
protected Object doExecute( Connection dbx )
      throws WarrantyException, QueuingException
{
  DataNode sourceDataNode = (DataNode)getInterTaskResult(
        ProjectNode.class.getName(), true );
  // With no destination parent given, the source's parent is used. The field is overwritten, so
  // the choice holds for the rest of this command.
  if ( _newParentId == null )
  {
    _newParentId = sourceDataNode.getParentId();
  }

  ProjectNodeReader nodeReader = new ProjectNodeReader( getSQLUtil(), dbx );
  DataFilterReader filterReader = new DataFilterReader( getSQLUtil(), dbx );
  DataFilterWriter filterWriter = new DataFilterWriter( getSQLUtil(), dbx );

  DataFilter sourceDataFilter =
        filterReader.readDataFilter( sourceDataNode.getDataFilterId() );

  // an unlinked parent (composite) data node always gets a new name;
  // any other data node gets one only in a regular copy (!_isPartOfDeepCopy)

  boolean isParentDataNode =
        DataFilterType.isCompositeDataSelectionType( sourceDataFilter.getType() );
  boolean isLinked = (sourceDataFilter.getBasedOnDataSelectionId() != null);
  // Cases: an unlinked composite filter is always renamed, and a linked one keeps its name. A
  // non-composite filter is renamed only when the copy is not part of a deep copy.
  if (( isParentDataNode && !isLinked ) ||
        ( !isParentDataNode && !_isPartOfDeepCopy ))
  {
    String newName = nodeReader.createProjectNodeCopyName( sourceDataNode );
    sourceDataFilter.setName( newName );
  }

  // The filter copy stays in the source filter's workspace. The new node takes the name of the
  // filter, renamed or not.
  ID newDataFilterId = filterWriter.copyDataFilter(
        sourceDataFilter,
        sourceDataFilter.getWorkspaceFlag(),
        false,
        new ArrayList( 0 ),
        false );
  DataNode copy = new DataNode( null, _projectId,
        sourceDataFilter.getName(), _newParentId );
  copy.setDataFilterId( newDataFilterId );

  ProjectNodeWriter nodeWriter = new ProjectNodeWriter( getSQLUtil(), dbx );
  _newNodeId = nodeWriter.persistProjectNode( copy );

  return null;
}

} // end nested class CopyDataNodeTask

/**
* Inner class CopyAnalysisNodeTask.  Copies an AnalysisNode and
* its Analysis.
*/
class CopyAnalysisNodeTask extends BaseSqlTask
{

/**
* Constructor.
* <p>
* @param  si The current session.
*/
public CopyAnalysisNodeTask( SessionInfo si )
{
  super( si );
}

/**
* Do execute the task.
* <p>
* @param  dbx  The database connection
* @return      The result of the task, {@code null}.
* @throws WarrantyException
* @throws QueuingException  If there is a queuing problem.
*/
@Override
protected Object doExecute( Connection dbx )
      throws WarrantyException, QueuingException
{
  AnalysisNode sourceAnalysisNode = (AnalysisNode)getInterTaskResult(
        ProjectNode.class.getName(), true );
  // As in CopyDataNodeTask, the source's parent is used when no destination parent was given.
  if ( _newParentId == null )
  {
    _newParentId = sourceAnalysisNode.getParentId();
  }
  ProjectNodeReader nodeReader = new ProjectNodeReader( getSQLUtil(), dbx );
  // The destination parent is read as a DataNode. The copied analysis takes that node's filter,
  // not the filter of the source analysis.
  DataNode parentNode = nodeReader.readDataNode( _newParentId );
  Object[] interTaskResult = (Object[])getInterTaskResult(
        CopyAnalysisDefinitionTask.class.getName() );
  if ( interTaskResult == null || interTaskResult.length < 2 )
  {
    throw new IllegalArgumentException(
          "invalid interTaskResult array: " + interTaskResult );
  }

  // the analysis copy uses the data filter of the destination parent
  // data node
  Analysis analysisCopy = (Analysis)interTaskResult[1];
  analysisCopy.setDataFilterId( parentNode.getDataFilterId() );
  if ( analysisCopy == null ||
        analysisCopy.getAnalysisId() == null ||
        analysisCopy.getDataFilterId() == null )
  {
    throw new IllegalArgumentException(
          "invalid analysisCopy inter-task result: " + analysisCopy );
  }
  // The auto-update counter always restarts at zero. Status and name change only in a regular
  // copy, so a deep copy keeps the source's status and name.
  analysisCopy.setAutoUpdateCounter( 0 );
  // in case of regular copy (not a part of deep copy), need to set
  //   - analysistatus as not ready
  //   - a new name
  if ( !_isPartOfDeepCopy )
  {
    analysisCopy.setStatus( AnalysisStatus.NOT_READY );
    String newName = nodeReader.createProjectNodeCopyName( sourceAnalysisNode );
    // Only the fetched in-memory node is renamed here. The new name reaches the database through
    // the node built below.
    sourceAnalysisNode.setName( newName );
  }
  AnalysisNode copy = new AnalysisNode( null, _projectId,
        _newParentId, sourceAnalysisNode.getName() );
  copy.setAnalysis( analysisCopy );

  ProjectNodeWriter nodeWriter = new ProjectNodeWriter( getSQLUtil(), dbx );
  _newNodeId = nodeWriter.persistProjectNode( copy );

  return null;
}

} // end nested class CopyAnalysisNodeTask

}
