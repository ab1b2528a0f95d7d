package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.filter.CopyFilterSubsetTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.TaskMetaCreateContentSmartObject;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.TaskMetaDeleteContentSmartObject;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
* The base command to save a data node as another one.
*/
public abstract class BaseSaveDataNodeAsCommand extends BaseCommand
{

/**
* The name of the inter-task parameter that will be inserted at sql task
* run time that indicates whether the CopyFilterSubsetTask should be run.
*/
private static final String ITCPARAMNAME_RUN_COPY_FILTERSUBSET_STP_TASK =
      "BaseSaveDataNodeAsCommand.runCopyFilterSubsetStpTask";

/**
* The saveAs task.
*/
private BaseSaveDataNodeAsTask _saveAsTask;

/**
* Constructor.
* <p>
* @param  si          The current session.
*/
public BaseSaveDataNodeAsCommand( SessionInfo si )
{
  super( si );
}

/**
* Prepare the commands as a list of Tasks to be used.
* <p>
* @return List - The collection of Tasks to execute.
* @throws WarrantyException
*/
@Override
protected List preprocess() throws WarrantyException
{
  // create task(s) specific to this command's purpose
  ArrayList tasks = new ArrayList();
  // The subclass-specific task goes first. The smart-object tasks and the copy-filter-subset task
  // depend on inter-task results that it inserts.
  _saveAsTask = getSaveAsTask();
  tasks.add( _saveAsTask );

  // create and delete the data filter smart objects reported by the
  // saveAs task through inter-task results
  tasks.add( new TaskMetaCreateContentSmartObject(
        null, "WarrantyDataSelectionDefinition",
        null, null, null ));
  // Both smart-object tasks are built with only a type name. Their object info comes at run time
  // from the sets the saveAs task inserts under their class names.
  tasks.add( new TaskMetaDeleteContentSmartObject(
        null, "WarrantyDataSelectionDefinition",
        null, null, null ));

  // copy the filter subset unless stub-out mode is enabled
  if ( !Configuration.isStubOutModeEnabled() )
  {
    // In stub-out mode this task is left out. Otherwise it is added but runs only when the saveAs
    // step sets the run condition to true.
    CopyFilterSubsetTask copyFSTask =
          new CopyFilterSubsetTask( getSessionInfo() );
    // the task runs only if the saveAs task sets this run condition
    copyFSTask.setTaskRunConditionName(
          ITCPARAMNAME_RUN_COPY_FILTERSUBSET_STP_TASK );
    tasks.add( copyFSTask );
  }

  return tasks;
}


/**
* Return the SQL result of the saveAs task.
* <p>
* @param  job         The queue job corresponding to the command.
* @return             The value returned from the saveAs task execution.
* @throws WarrantyException
*/
@Override
protected Object postprocess( JobInterface job ) throws WarrantyException
{
  // The result is read under the key "itcSqlResult". A QueuingException is rewrapped as
  // WarrantyException, so callers see one exception type.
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
* Get the saveAs task specific to this command's purpose.
* <p>
* @return             The BaseSaveDataNodeAsTask.
*/
protected abstract BaseSaveDataNodeAsTask getSaveAsTask();

/**
* Static nested class BaseSaveDataNodeAsTask - The task that performs the
* core logic.
*/
static abstract class BaseSaveDataNodeAsTask extends BaseSqlTask
{

/**
* Constructor.
* <p>
* @param  si The current session.
*/
BaseSaveDataNodeAsTask( SessionInfo si )
{
  super( si );
}

/**
* Do execute the task.
* <p>
* @param  dbx  The database connection.
* @return      The ID of the work space data filter that was saved
* (persisted).
* @throws WarrantyException
* @throws QueuingException  If there is a queuing problem.
*/
@Override
protected Object doExecute( Connection dbx )
      throws WarrantyException, QueuingException
{
  // perform SQL operations specific to this command's purpose
  HashSet
    createdFilterSmartObjectInfo = new HashSet(),
    deletedFilterSmartObjectInfo = new HashSet();
  // Both sets start empty and the subclass fills them; HashSet drops duplicate entries. They are
  // passed on even when they stay empty.
  ID wsFilterId =
    executeSaveAsTask(
      dbx, createdFilterSmartObjectInfo, deletedFilterSmartObjectInfo );

  // pass the smart object info to the create/delete smart object tasks
  insertInterTaskResult(
    TaskMetaCreateContentSmartObject.class.getName(),
    createdFilterSmartObjectInfo );
  // Each set is keyed by its task's class name, so each smart-object task finds only its own set.
  insertInterTaskResult(
    TaskMetaDeleteContentSmartObject.class.getName(),
    deletedFilterSmartObjectInfo );

  // the CopyFilterSubsetTask needs to run only if an inter-task result
  // for it is present
  boolean runCopyFilterSubsetTask =
        getInterTaskResult(CopyFilterSubsetTask.class.getName()) != null;
  // The flag is inserted on every run, true or false. It is true only when the saveAs step left a
  // result for CopyFilterSubsetTask.
  insertInterTaskResult(
    ITCPARAMNAME_RUN_COPY_FILTERSUBSET_STP_TASK,
    runCopyFilterSubsetTask );

  return wsFilterId;
}

/**
* Execute the saveAs task specific to this command's purpose.
* <p>
* @param  dbx    The database connection.
* @param  createdFilterSmartObjectInfo
*               A collection that this method populates with smart
*               object info for newly created objects.
* @param  deletedFilterSmartObjectInfo
*               A collection that this method populates with smart
*               object info for deleted objects.
* @return      The ID of the work space data filter that was saved over.
* @throws WarrantyException
* @throws QueuingException  If there is a queuing problem.
*/
protected abstract ID executeSaveAsTask(
      Connection dbx,
      Collection createdFilterSmartObjectInfo,
      Collection deletedFilterSmartObjectInfo )
      throws WarrantyException, QueuingException;

} // end static nested class BaseSaveDataNodeAsTask
}
