package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.analysis.CopyAnalysisDefinitionTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterWriter;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AutoUpdateType;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.DataNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
* The command to add report to project.
*/
public class AddReportToProjectCommand extends BaseCommand
{

/**
* The task to copy the analysis definition for this report.
*/
private CopyAnalysisDefinitionTask _copyAnalDefTask;

/**
* The task to add report to project.
*/
private AddReportToProjectTask _addReportToProjectTask;

/**
* Constructor.
* <p>
* @param  si         The current session.
* @param  projectId  The ID of the project, not {@code null}.
* @param  report     The report to be added, not {@code null}.
*/
public AddReportToProjectCommand(
      SessionInfo si,
      ID          projectId,
      Report      report
      )
{
  super(si);
  // The copy task takes the report's analysis and targets the project workspace.
  // AddReportToProjectTask reads this task's inter-task result, so this task must run first.
  _copyAnalDefTask = new CopyAnalysisDefinitionTask(
      si,
      report.getAnalysis(),
      WorkspaceFlag.PROJECT_WORKSPACE_DN,
      false );
  _addReportToProjectTask = new AddReportToProjectTask(
      si,
      projectId,
      report );
}

/**
 * Prepare the commands as a list of Tasks to be used.
 * @return List - The collection of Tasks to execute.
 * @throws WarrantyException
 */
@Override
protected List preprocess() throws WarrantyException
{
  ArrayList tasks = new ArrayList( 3 );
  // The copy-definition task is queued before the add task. The add task throws
  // IllegalArgumentException when the copy result is missing or has fewer than two elements.
  tasks.add( _copyAnalDefTask );
  // After this, the command keeps no reference to the copy task; only the task list holds it.
  _copyAnalDefTask = null;

  // Copy the analysis (report)
  tasks.add( _addReportToProjectTask );
  return tasks;
}

/**
* Return the new data node id.
* <p>
* @param  job         The queue job corresponding to the command.
* @return             The ID of the data node that was created.
* @throws WarrantyException
*/
@Override
protected Object postprocess( JobInterface job ) throws WarrantyException
{
  // This stays null until the add task's doExecute has persisted the data node.
  return _addReportToProjectTask._newDataNodeId;
}

/**
* Get the context of the analysis copy result.
* <p>
* @return The analysis copy result context.
*/
protected AddReportCopyAnalysisResultContext getCopyAnalysisResultContext()
{
  // This stays null until the add task has run. It is set only after both the data node and the
  // analysis node are persisted.
  return _addReportToProjectTask._context;
}

/**
* The task to add reprot to project (the core part).
*/
static class AddReportToProjectTask extends BaseSqlTask
{

/**
* The ID of the destination project.
*/
private ID _projectId;

/**
* The report to be added to the project.
*/
private Report _report;

/**
* The ID of the newly created DataNode; initialized after the object is
* persisted.
*/
private ID _newDataNodeId;

/**
* The context for the analysis copy result.
*/
private AddReportCopyAnalysisResultContext _context;

/**
* Constructor.
* <p>
* @param  si         The current session.
* @param  projectId  The ID of the project, not {@code null}.
* @param  report     The report to be added, not {@code null}.
*/
public AddReportToProjectTask(
      SessionInfo si,
      ID          projectId,
      Report      report
      )
{
  super( si );

  // The ID is checked when the command is constructed, so a bad ID or a non-project ID fails
  // before any task is queued.
  if ( projectId == null || !IDHelper.isProjectId( projectId ))
  {
    throw new IllegalArgumentException( "invalid projectId: " + projectId );
  }
  if ( report == null )
  {
    throw new IllegalArgumentException( "null report" );
  }

  _projectId = projectId;
  _report    = report;
}

/**
* Do execute the task.
* <p>
* @param  dbx         The database connection.
* @return             The result of the task, {@code null}.
* @throws WarrantyException
* @throws QueuingException  If there is a queuing problem.
*/
@Override
protected Object doExecute( Connection dbx )
      throws WarrantyException, QueuingException
{
  // Expected layout: element 0 is the original analysis ID and element 1 is the copied Analysis. A
  // null array or one with fewer than two elements is rejected.
  Object[] interTaskResult = (Object[])getInterTaskResult(
        CopyAnalysisDefinitionTask.class.getName() );
  if ( interTaskResult == null || interTaskResult.length < 2 )
  {
    throw new IllegalArgumentException(
          "invalid interTaskResult array: " + interTaskResult );
  }
  ID       origAnalysisId = (ID)interTaskResult[0];
  Analysis analysisCopy   = (Analysis)interTaskResult[1];
  // The copy must already carry its own analysis ID and a data filter ID, because both feed the
  // filter copy and the result context below.
  if ( analysisCopy == null ||
        analysisCopy.getAnalysisId() == null ||
        analysisCopy.getDataFilterId() == null )
  {
    throw new IllegalArgumentException(
          "invalid analysisCopy inter-task result: " + analysisCopy );
  }

  // copy report's (same as analysis's) data filter within
  // project task workspace
  DataFilterReader filterReader = new DataFilterReader( getSQLUtil(), dbx );
  DataFilter f = filterReader.readDataFilter(
        analysisCopy.getDataFilterId() );
  DataFilterWriter filterWriter = new DataFilterWriter( getSQLUtil(), dbx );
  // The report's filter is copied into the project workspace, so the new data node owns a separate
  // filter.
  ID filterCopyId = filterWriter.copyDataFilter(
        f,
        WorkspaceFlag.PROJECT_WORKSPACE_DN,
        false,
        new ArrayList( 0 ),
        false );

  // construct a copy of the analysis using report settings
  analysisCopy.setAutoUpdateType( AutoUpdateType.NONE );
  // The project copy starts with auto-update type NONE and a counter of zero, whatever the report
  // had.
  analysisCopy.setAutoUpdateCounter( 0 );
  // The analysis now points at the copied filter, so the data node and the analysis node share
  // filterCopyId.
  analysisCopy.setDataFilterId( filterCopyId );

  // construct DataNode holding the copied filter and add it to the project;
  // the analysis copy is added beneath it
  DataNode dataNode = new DataNode( null, _projectId, null, null );
  dataNode.setDataFilterId( filterCopyId );
  dataNode.setName( f.getName() );
  ProjectNodeWriter writer = new ProjectNodeWriter( getSQLUtil(), dbx );
  // The data node is persisted first because its new ID becomes the parent of the analysis node.
  _newDataNodeId = writer.persistProjectNode( dataNode );

  AnalysisNode analNode = new AnalysisNode(
        null, _projectId, _newDataNodeId, _report.getName() );
  analNode.setAnalysis( analysisCopy );
  ID newAnalNodeId = writer.persistProjectNode( analNode );

  // create context object for analysis result copy
  boolean copyFilterSubset =
        !getSessionInfo().getUserIdentity().equals(_report.getOwner());
  // The filter subset is copied only when the session user is not the report's owner, compared
  // with equals on the user identity.
  _context = new AddReportCopyAnalysisResultContext(
        origAnalysisId,
        analysisCopy.getAnalysisId(),
        analysisCopy.getDataFilterId(),
        copyFilterSubset,
        _projectId,
        newAnalNodeId,
        _newDataNodeId );

  return null;
}

} // end class AddReportToProjectTask

}
