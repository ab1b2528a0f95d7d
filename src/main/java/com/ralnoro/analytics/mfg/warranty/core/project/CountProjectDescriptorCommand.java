package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
* The command to count the number of project descriptors.
*/
public class CountProjectDescriptorCommand extends BaseCommand
{

/**
* Constructor.
* <p>
* @param  si The current session.
*/
public CountProjectDescriptorCommand( SessionInfo si )

{
  super( si );
}

/**
 * Prepare the commands as a list of Tasks to be used.
 * @return List -- The collection of Tasks to execute
 * @throws WarrantyException
 */
@Override
protected List preprocess() throws WarrantyException
{
  // The single task's count is the command result, read back in postprocess from the
  // "itcSqlResult" inter-task entry.
  ArrayList tasks = new ArrayList( 1 );
  tasks.add( new CountProjectDescriptorTask( getSessionInfo() ));
  return tasks;
}

/**
* Return the count.
* <p>
* @param  job         The queue job corresponding to the command.
* @return             The number of the project descriptor
* @throws WarrantyException
*/
@Override
protected Object postprocess( JobInterface job ) throws WarrantyException
{
  Object result = null;
  try
  {
    // retrieve execution result from inter-task parameter list
    result = job.getInterTaskResult( "itcSqlResult" );
  }
  catch ( QueuingException ex )
  {
    // A queuing failure while reading the result is rewrapped as WarrantyException, the only
    // checked exception postprocess declares.
    throw new WarrantyException(
          "Failed to retrieve results in postprocess", ex );
  }
  return result;
}

/**
 * Nested class CountProjectDescriptorTask for the core logic. 
 */
static class CountProjectDescriptorTask extends BaseSqlTask
{

/**
* Constructor.
* <p>
* @param  si The current session.
*/
public CountProjectDescriptorTask( SessionInfo si )
{
  super( si );
}

/**
* Do execute the task.
* <p>
* @param  dbx  The database connection
* @return      The count
* @throws WarrantyException
*/
@Override
protected Object doExecute( Connection dbx ) throws WarrantyException
{
  ProjectReader reader = new ProjectReader( getSQLUtil(), dbx );
  // The counting query is left entirely to ProjectReader; this task adds no conditions of its own.
  return reader.countProjectDescriptors();
}

} // end inner class CountProjectDescriptorTask
}
