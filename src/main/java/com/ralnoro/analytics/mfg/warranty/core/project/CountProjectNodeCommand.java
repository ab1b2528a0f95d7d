package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
* The DAO query command to count the number of project nodes of a specific
* kind based on the following conditions:
* <ul>
* <li> filtering based on ProjectNodeType, or
* <li> filtering based on AnalysisType's
* </ul>
*/
public class CountProjectNodeCommand extends BaseCommand
{

/**
* The CountProjectNodeTask instance.  There is only one of these
* since this class only uses one task.
*/
private CountProjectNodeTask _task;

/**
* Constructor using project node type.
* <p>
* @param  si         The current session.
* @param  projectId  The ID of the project.
* @param  nodeType   The project node type of the nodes to be counted.
*/
public CountProjectNodeCommand(
      SessionInfo si, ID projectId, ProjectNodeType nodeType )
{
  super( si );
  // Both constructors build the same task class. Only the type of the filtering object differs,
  // and that type selects the query at execute time.
  _task = new CountProjectNodeTask( si, projectId, nodeType );
}

/**
* Constructor counting the number of project nodes of a specific kind based on
* AnalysisType's conditions.
* <p>
* @param  si         The current session.
* @param  projectId  The ID of a project whose project nodes are counted.
* @param  analType   The analysis type.
*/
public CountProjectNodeCommand(
      SessionInfo si, ID projectId, AnalysisType analType )
{
  super( si );
  _task = new CountProjectNodeTask( si, projectId, analType );
}

/**
 * Prepare the commands as a list of Tasks to be used.
 * @return List -- The collection of Tasks to execute
 * @throws WarrantyException
 */
@Override
protected List preprocess() throws WarrantyException
{
  ArrayList tasks = new ArrayList( 1 );
  tasks.add( _task );
  return tasks;
}

/**
* Return the count.
* <p>
* @param  job        The queue job corresponding to the command.
* @return          The number of project nodes of the given project and node type.
* @throws WarrantyException
*/
@Override
protected Object postprocess( JobInterface job ) throws WarrantyException
{
  // A queuing failure while reading "itcSqlResult" is rewrapped as WarrantyException.
  Object result = null;
  try
  {
    // retrieve execution result from inter-task parameter list
    result = job.getInterTaskResult( "itcSqlResult" );
  }
  catch ( QueuingException ex )
  {
    throw new WarrantyException(
          "Failed to retrieve results in postprocess", ex );
  }
  return result;
}

/**
 * Nested class CountProjectNodeTask for the core logic.
 */
static class CountProjectNodeTask extends BaseSqlTask
{
/**
* The ID of a project whose project nodes are counted.
*/
private ID _projectId;

/**
* The filtering object (a ProjectNodeType object or an AnalysisType object).
*/
private Object _filteringObject;

/**
* Constructor.
* <p>
* @param  si         The current session.
* @param  projectId  The ID of a project whose project nodes are counted.
* @param  filteringObject
*               The filtering object.
*/
public CountProjectNodeTask(
      SessionInfo si, ID projectId, Object filteringObject )
{
  super( si );
  _projectId       = projectId;
  // The value is stored as Object and not checked, so null or any other type reaches doExecute
  // unchanged.
  _filteringObject = filteringObject;
}

/**
* Do execute the task.
* <p>
* @param  dbx The database connection
* @return     The count
* @throws WarrantyException
*/
@Override
protected Object doExecute( Connection dbx ) throws WarrantyException
{
  ProjectNodeReader reader = new ProjectNodeReader( getSQLUtil(), dbx );

  // the filtering object determines whether nodes are counted by
  // ProjectNodeType or by AnalysisType
  if ( _filteringObject instanceof ProjectNodeType )
  {
    // A ProjectNodeType filter counts the project's nodes of that type.
    return reader.countProjectNodes(
          _projectId, (ProjectNodeType )_filteringObject );
  }
  else // AnalysisType
  {
    // Anything that is not a ProjectNodeType is cast to AnalysisType. A null passes the cast; any
    // other type throws ClassCastException.
    return reader.countAnalysisNodes(
          _projectId, (AnalysisType )_filteringObject );
  }
}
} // end nested class CountProjectNodeTask
}
