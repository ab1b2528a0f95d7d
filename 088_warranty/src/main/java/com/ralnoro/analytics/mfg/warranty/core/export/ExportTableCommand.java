/*
 * Builds and runs a queued job that exports table data to a file on the WebDAV server and returns
 * that file's path. The task list carries dependencies. The first task fixes the file path and
 * publishes it as the p_davurl inter-task result. The next task puts the export SQL under
 * "itcExportTableSql". A SAS step then writes a one-time user credential into work.whoami. The
 * stored process reads the SQL and the other parameters, and a last task grants the user
 * privileges on the file. postprocess reads _exportFileDAVPath, a field of the outer command that
 * only the first task sets, so it depends on that task having run.
 */
package com.ralnoro.analytics.mfg.warranty.core.export;

import com.ralnoro.analytics.mfg.queue.QueueManager;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.misc.AppCon;
import com.ralnoro.analytics.mfg.queue.misc.IDHelper;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queue.wsps.TaskWspsSas;
import com.ralnoro.analytics.mfg.queueapi.client.OneTimeUseCredentialInfo;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseJavaTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSynchronousStoredProcessTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.table.TableExporter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.ExportResult;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ExportAdhocTableOptions;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ExportPagedTableOptions;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ExportTableOptions;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class ExportTableCommand extends BaseCommand {

  // parameters
  private static final String MODULE_PARAM_NAME = "s_module";
  /**
   * Each name is both a stored process parameter and an inter-task result key. The stored process
   * task inserts the first three just before it runs, and DefineDAVPathForExportFileTask inserts
   * DAV_URL.
   */
  private static final String EXPORT_TYPE_PARAM_NAME = "p_exportType";
  private static final String SQL_PARAM_NAME = "p_sql";
  private static final String DAV_URL = "p_davurl";
  /**
   * Passed to the stored process task, which takes its parameter values from the inter-task
   * results stored under these keys.
   */
  private static final String[] STP_PARAM_NAMES = {MODULE_PARAM_NAME, EXPORT_TYPE_PARAM_NAME, SQL_PARAM_NAME, DAV_URL};

  // predefined parameter values
  private static final String MODULE_PARAM_VALUE = "ANL_EXPORTEXCEL";

  // command-specific data
  private ExportTableOptions _toExport;

  // intermediate and final results
  private String _exportFileDAVPath;


  /**
   * Null options are rejected here, so the tasks can dereference _toExport without checking.
   */
  public ExportTableCommand( SessionInfo si, ExportTableOptions toExport ) {
    super( si );
    if( toExport == null ) throw new IllegalArgumentException( "null TableExportOptions" );
    _toExport = toExport;
  }


  @Override
  protected List<TaskInterface> preprocess() throws WarrantyException {

    // The capacity is only a starting size; the list ends up with five tasks.
    ArrayList<TaskInterface> tasks = new ArrayList<>( 1 );

    tasks.add( new DefineDAVPathForExportFileTask() );
    // Only paged options get their own branch. Every other options object goes to
    // ExportAdhocTableTask, which casts it to ExportAdhocTableOptions, so it must be of that type.
    if( _toExport instanceof ExportPagedTableOptions ) {
      tasks.add( new ExportPagedTableTask() );
    } else {
      tasks.add( new ExportAdhocTableTask( this.getSessionInfo() ) );
    }
    tasks.add( new PutUserCredentialToWork() );
    tasks.add( new ExportTableStoredProcessTask( this.getSessionInfo() ) );
    tasks.add( new GrantPrivsToLoggedInUserForDAVExportFileTask() );

    return tasks;
  }


  /**
   * The job argument is not used; the result is built only from the path the first task stored in
   * the field.
   */
  @Override
  protected Object postprocess( JobInterface job ) throws WarrantyException {

    Object result = null;

    try {
      ExportResult exportResult = new ExportResult( _exportFileDAVPath );

      exportResult.setExportFileDAVPath( _exportFileDAVPath );

      result = exportResult;
    } catch( Exception e ) {
      throw new WarrantyException( "Failed to read exported result from constructed DAV path", e );
    }

    return result;
  }


  /**
   * Builds the export file path as DAV base URL, then configured warranty location, then a fresh
   * unique id, then "_TempExport.", then the export type. For id ABC and type X the name ends in
   * "ABC_TempExport.X".
   */
  private class DefineDAVPathForExportFileTask extends BaseJavaTask {

    public DefineDAVPathForExportFileTask() {
      super( null );
    }

    protected Object doExecute() throws WarrantyException, QueuingException {

      QueueManager qm = AppCon.getQueueManager();
      String davURL = qm.getDAVServerUrl();
      // A missing base URL fails the task with an unchecked exception, and no path is set.
      if( davURL == null ) {
        throw new IllegalStateException(
            "Failed to find the DAV server base URL. " +
                "Check configuration to make sure WebDAV is defined in the local services deployment." );
      }

      String exportId = IDHelper.generateUniqueInternalIdentifier();
      _exportFileDAVPath = davURL + Configuration.WARRANTY_DAV_LOCATION.getValue() + exportId + "_TempExport" + "." + _toExport.getExportType();

      // Stored under p_davurl so the stored process receives the target location as one of its
      // parameters.
      insertInterTaskResult( DAV_URL, _exportFileDAVPath );
      return null;
    }

  }

  /**
   * Placed last in the list so that the file the stored process wrote already exists when
   * privileges are granted on it.
   */
  private class GrantPrivsToLoggedInUserForDAVExportFileTask extends BaseJavaTask {

    public GrantPrivsToLoggedInUserForDAVExportFileTask() {
      super( null );
    }

    protected Object doExecute() throws WarrantyException, QueuingException {

      QueueManager qm = AppCon.getQueueManager();
      // The privileges are granted for the job's execution context on the path held in the outer
      // command's field.
      qm.grantFullPrivsToUserForDAVFile( _exportFileDAVPath, getOwningJob().getExecContext() );

      return null;
    }

  }


  /**
   * Paged export only produces the query text through the static TableExporter.createQuerySQL; it
   * runs no statement here.
   */
  private class ExportPagedTableTask extends BaseJavaTask {

    public ExportPagedTableTask() {
      super( null );
    }

    /**
     * Shares its result name with ExportAdhocTableTask, so the stored process task finds the SQL
     * under one key whichever branch ran.
     */
    public String getResultName() {
      return "itcExportTableSql";
    }

    @Override
    protected Object doExecute() throws WarrantyException, QueuingException {

      String sql = TableExporter.createQuerySQL( new SQLUtil( ExportTableCommand.this.getSessionInfo(), this ), _toExport );
      return sql;
    }

  }

  /**
   * Adhoc export runs TableExporter against the task's database connection and hands on only the
   * SQL from the returned info.
   */
  private class ExportAdhocTableTask extends BaseSqlTask {

    public ExportAdhocTableTask( SessionInfo si ) {
      super( si );
    }

    @Override
    public String getResultName() {
      return "itcExportTableSql";
    }

    @Override
    protected Object doExecute( Connection dbx ) throws WarrantyException {

      TableExporter exporter = new TableExporter( getSQLUtil(), dbx, (ExportAdhocTableOptions) _toExport );
      TableExporter.ExportedTableInfo eti = exporter.exportTable();

      return eti.sql;
    }

    /**
     * Runs the SQL and prints each row to standard output, with values comma-separated, trimmed
     * and written as "null" when absent. It ends with a blank line and closes the statement in
     * finally, and wraps SQL errors as SQL_ERROR.
     */
    private void testSQL( Connection dbx, String sql ) throws WarrantyException {

      Statement stmt = null;
      try {
        stmt = getSQLUtil().executeStatement( dbx, sql, null, null, null );

        ResultSet rs = stmt.getResultSet();
        ResultSetMetaData rsmeta = rs.getMetaData();
        int ncols = rsmeta.getColumnCount();

        while( rs.next() ) {
          for( int columnIndex = 1; columnIndex <= ncols; ++columnIndex ) {
            if( columnIndex > 1 ) {
              System.out.print( ", " );
            }
            Object colVal = rs.getObject( columnIndex );
            System.out.print( colVal != null ? colVal.toString().trim() : "null" );
          }
          System.out.println();
        }
        System.out.println();
      } catch( SQLException e ) {
        throw new WarrantyException( ErrorCode.SQL_ERROR, "Problem creating table: " + sql, e );
      } finally {
        getSQLUtil().closeStatement( stmt );
      }
    }

  }

  /**
   * Emits a SAS data step that creates work.whoami with id and pw columns taken from a one-time
   * credential generated for the job's user.
   */
  private class PutUserCredentialToWork extends TaskWspsSas {

    public PutUserCredentialToWork() {
      super( "PutUserCredentialToWork", null );
    }

    public String[] getSasCode() {
      OneTimeUseCredentialInfo userCred = null;
      try {
        // getSasCode declares no checked exceptions, so a failure is recorded with
        // setExecutionError and rethrown unchecked.
        userCred = getOwningJob().generateOneTimeUseCredentialForUser();
      } catch( Exception e ) {
        setExecutionError( e );
        throw new RuntimeException( "Failed to generate one-time use credential for SAS PDF generation and DAV insertion", e );
      }

      String[] code = {
          "data work.whoami;"
          , "  id='" + userCred.getId() + "';"
          , "  pw='" + userCred.getPw() + "';"
          , "run;" };
      return code;
    }

  }

  /**
   * Runs the configured SAS driver program as a synchronous stored process, with the four
   * parameter names in STP_PARAM_NAMES.
   */
  private class ExportTableStoredProcessTask extends BaseSynchronousStoredProcessTask {

    public ExportTableStoredProcessTask( SessionInfo si ) {
      super( si, Configuration.SAS_DRIVER_PROGRAM_STORED_PROCESS_PATH.getValue(), STP_PARAM_NAMES );
    }

    /**
     * Inserts the module, the export type text and the SQL under their parameter names just before
     * execution. The SQL is copied from the "itcExportTableSql" result left by the earlier task.
     */
    public void defineJustInTimeInterTaskResults() throws QueuingException {

      insertInterTaskResult( MODULE_PARAM_NAME, MODULE_PARAM_VALUE );
      insertInterTaskResult( EXPORT_TYPE_PARAM_NAME, _toExport.getExportType().toString() );

      String sql = (String) getInterTaskResult( "itcExportTableSql" );
      insertInterTaskResult( SQL_PARAM_NAME, sql );
    }

    /**
     * Removes the three parameters added above and leaves p_davurl in place. Removal errors are
     * logged and not thrown, so cleanup never fails the job.
     */
    public void removeJustAfterTimeInterTaskResults() {

      try {
        removeInterTaskResult( MODULE_PARAM_NAME );
        removeInterTaskResult( EXPORT_TYPE_PARAM_NAME );
        removeInterTaskResult( SQL_PARAM_NAME );
      } catch( Exception e ) {
        _logger.error( "Failed to remove after-execution inter-task results: " + e.getLocalizedMessage() );
      }
    }

  }

}
