/*
 * Wraps one scoring task held in a remote model repository, reached through the metadata record
 * taken from the remote object at construction, whose id keys nearly every service call made here.
 * Most getters and setters forward to the scoring task service and, on failure, report through the
 * exception listener (authorization failures through the info listener) and return null or an
 * empty string instead of throwing. Running a task executes it in the repository, records the two
 * error flags, then reads the result table through a workspace session exposed as a JDBC
 * connection into a grid data model. Job execution and scheduling go through a lazily created job
 * management client, and scheduling details sit in a cached map that scheduling, refresh and
 * delete replace and store back on the service.
 */
package com.ralnoro.analytics.app.mds.api.folder;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.DataSetReader;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.WorkspaceServiceUtility;
import com.ralnoro.analytics.app.mds.api.dto.TableImpl;
import com.ralnoro.analytics.app.mds.api.folder.model.ModelImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Column;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
import com.ralnoro.modelmanager.client.MMContentServiceInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.PhysicalTableServiceInterface;
import com.ralnoro.modelmanager.client.ScoringTaskServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ResultsetInfo;
import com.ralnoro.modelmanager.ws.client.JobManagementServiceInterface;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobInfo;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.modelmanager.ws.client.job.types.MmLogSummary;
import com.ralnoro.modelmanager.ws.client.types.ExceptionType;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.services.ServiceException;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.SubmitType;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenu;

import org.apache.log4j.Logger;

public class ScoringTaskImpl extends AbstractMMFolder implements ScoringTask {

   private static final Logger log = Logger.getLogger(ScoringTaskImpl.class.getName());

   /**
    * Execution log from the last createResultSetDataModel or createProductionResultSetDataModel
    * call; closeExecutionResults does work only while this is non-null.
    */
   private ExecutionLog results;
   /**
    * Both error flags start false, are set true before each execution and are copied from the
    * execution log only when one comes back, so a run that yields no log reads as failed on both
    * counts until the next run.
    */
   private boolean hasSASError = false;
   private boolean hasWorkspaceError = false;
   /**
    * Service client fetched once when the instance is built; most task properties read or written
    * in this class go through it, keyed by the record id.
    */
   private ScoringTaskServiceInterface scoringService = ServiceClientFactory.getScoringTaskService();
   /**
    * Metadata record of this task, cast from the remote object; its id is the key passed to the
    * services, and its name, unique id and path label the job requests built below.
    */
   private MetadataDTO dto = null;

   /**
    * Used for the global observation limit that production runs report, and shadowed by a local of
    * the same name in getInputTable and getOutputTable.
    */
   private ModelManagementServiceInterface modelManagementService = ServiceClientFactory.getRemoteModelManagementService();

   /**
    * Null until addJobService first runs; updateScoringJobLog uses it without that call, so one of
    * the methods that call addJobService must have run before it.
    */
   private JobManagementServiceInterface jobManagementService;

   /**
    * Cache of scheduling properties keyed by names such as JF_JobID; loaded from the service by
    * the first getter that finds it null, and replaced as a whole by scheduling, refresh and
    * delete.
    */
   private  Map<String, String> schedulingProperties = null;

   /**
    * The remote object must be a metadata record; any other type fails the cast here with a
    * ClassCastException, before any service call is made.
    */
   public ScoringTaskImpl(Object obj) {
      super(obj);
      dto = (MetadataDTO) getRemoteObject();
   }

   /**
    * Looks up the mapping by the column's name alone under this task's id. Returns null both when
    * no entry exists, which is logged at debug level, and when the call fails, which is reported
    * first.
    */
   public String getOutputDataMapEntry(Table inputTable, Column tableColumn) {
      String dm = null;
      try {
         dm = scoringService.findOutputDataMapEntry(dto.getId(), tableColumn.getName());
         if (dm == null) {
            log.debug("Map entry not found for column " + tableColumn.getName());
         }
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
      return dm;
   }

   /**
    * The service value is returned straight from the try; the local stays null so that a failed
    * call returns null after the report.
    */
   public ScoringTaskType getScoringTaskType() {
      ScoringTaskType scoringTaskType = null;
      try {
         return scoringService.getScoringTaskType(dto.getId());
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }

      return scoringTaskType;
   }

   /**
    * This execution type, not the scoring task type above, decides in getNumberOfObs whether the
    * task's own count or the global limit applies.
    */
   public ScoringTaskType getScoringTaskExecutionType() {
      ScoringTaskType scoringTaskExecutionType = null;
      try {
         return scoringService.getScoringTaskExecutionType(dto.getId());
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }

      return scoringTaskExecutionType;
   }

   public String getModelName() {
      String name = null;
      try {
         name = scoringService.getModelName(dto.getId());
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
      return (name);
   }

   /**
    * Authorization failures go to the info listener rather than the error listener; in both cases
    * the date returned is null.
    */
   public Date getCreateDate() {
      Date date = null;
      try {
         date = scoringService.getCreateDate(dto.getId());
      } catch (AuthorizationException e) {
         new InfoListener().exceptionThrown(e);
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
      return date;
   }

   /**
    * Unlike the other getters this one never reports. On failure it falls back to the name cached
    * in the metadata record, and throws only when that record is null; toString depends on it, so
    * a missing record makes toString throw too.
    */
   public String getName() {
      try {
         return (scoringService.getName(dto.getId()));
      } catch (Throwable t) {
         if (dto != null)
            return (dto.getName());
         throw new RuntimeException("get scoring task name failed.", t);
      }
   }

   public String getDescription() {
      try {
         return (scoringService.getDescription(dto.getId()));
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
      return (null);
   }

   /**
    * Wraps the service's model record in a ModelImpl; when the lookup throws, the failure is
    * reported and null is returned.
    */
   public Model getModel() {
      Model model = null;
      try {
         return new ModelImpl(scoringService.getModel(dto.getId()));
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
      return model;
   }

   public String getWorkspaceServer() {
      try {
         String name = scoringService.getServerName(dto.getId());
         return name;
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
      return null;
   }

   /**
    * For a TEST execution type the count stored on the task is returned; any other type, including
    * null from a failed lookup, gets the global table limit from the model management service as
    * text, so a limit of 5000 comes back as "5000".
    */
   public String getNumberOfObs() {
      try {
         if (getScoringTaskExecutionType() == ScoringTaskType.TEST) {

            return (scoringService.getNumberOfObs(dto.getId()));
         }
         return (String.valueOf(modelManagementService.getTableObsLimitation()));
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
      return (null);
   }

   /**
    * Same source as the TEST branch of getNumberOfObs, whatever the task's execution type is.
    */
   public String getNumberOfObsForTest() {
      try {
         return (scoringService.getNumberOfObs(dto.getId()));
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
      return (null);

   }

   /**
    * Same source as the non-TEST branch of getNumberOfObs; it does not depend on this task at all.
    */
   public String getNumberOfObsForProduction() {
      try {
         return (String.valueOf(modelManagementService.getTableObsLimitation()));
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
      return (null);

   }

   /**
    * Returns null on any failure; authorization failures go to the info listener, everything else
    * to the exception listener.
    */
   public String getPreCode() {
      try {
         return (scoringService.getPreCode(dto.getId()));
      } catch (AuthorizationException e) {
         new InfoListener().exceptionThrown(e);
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
      return (null);
   }

   public String getPostCode() {
      try {
         return (scoringService.getPostCode(dto.getId()));
      } catch (AuthorizationException e) {
         new InfoListener().exceptionThrown(e);
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
      return (null);
   }

   /**
    * Failures are reported and swallowed, so the caller gets no signal whether the code was
    * stored.
    */
   public void setPostCode(String code) {
      try {
         scoringService.setPostCode(dto.getId(), code);
      } catch (AuthorizationException e) {
         new InfoListener().exceptionThrown(e);
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
   }

   /**
    * Same handling as setPostCode: a failed store is reported and not rethrown.
    */
   public void setPreCode(String code) {
      try {
         scoringService.setPreCode(dto.getId(), code);
      } catch (AuthorizationException e) {
         new InfoListener().exceptionThrown(e);
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
   }

   /**
    * The returned name is qualified; the result readers below keep only the part after its first
    * dot.
    */
   public String getOutputTableName() {
      try {
         return (scoringService.getOutputDBTableName(dto.getId()));
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
      return (null);
   }

   /**
    * Does nothing while results is null; otherwise resets the application's working flag, which
    * the read methods call before they start.
    */
   public void closeExecutionResults() {
      try {
         if (results != null) {
            long start = System.currentTimeMillis();
            log.debug("Close Execution Results took " + (System.currentTimeMillis() - start));
            App.setWorking(false);
         }

      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
   }

   /**
    * Runs closeExecutionResults when the instance is collected, so the working flag is reset for a
    * task that still holds results.
    */
   protected void finalize() throws Throwable {
      super.finalize();
      closeExecutionResults();
   }

   /**
    * Meaningful only after one of the create methods has run; before that it reads false.
    */
   public boolean hasSASError() {
      return hasSASError;
   }

   public boolean hasWorkspaceError() {
      return hasWorkspaceError;
   }

   /**
    * Executes the task in the repository and then reads its result table. The read runs even when
    * no execution log came back, with both error flags left true in that case.
    */
   public SgDataModel createResultSetDataModel(int maxRecords) {
      SgDataModel dataModel = new SgDataModel();
      // Set true first so that they stay true if executeScoringTask returns null.
      hasSASError = true;
      hasWorkspaceError = true;
      results = RepositoryImpl.executeScoringTask(dto.getId());
      if (results != null) {
         hasSASError = results.hasSASError();
         hasWorkspaceError = results.hasWorkspaceError();
      }

      // maxRecords is passed through unchanged to DataSetReader.fillDataModel as the row limit.
      dataModel = getResultSetDataModel(maxRecords);
      return dataModel;
   }

   /**
    * Synchronized so that only one read of the result table runs on this instance at a time. Reads
    * the task's stored result file through a JDBC view of the workspace data service. Errors are
    * reported to the exception listener.
    */
   public synchronized SgDataModel getResultSetDataModel(int maxRecords) {
      WorkspaceServiceInterface workspace = null;
      DataServiceInterface dataService = null;
      Connection connection = null;
      SgDataModel dataModel = new SgDataModel();
      try {
         // Resets the working flag left by the execution before the read begins.
         closeExecutionResults();
         String scoringFolderSBIP = dto.getId();
         String outputTableName = scoringService.getOutputDBTableName(scoringFolderSBIP);
         scoringService.getOutputLibraryName(scoringFolderSBIP);
         scoringService.getMmTargetLibStmt(scoringFolderSBIP);

         // Keeps what follows the first dot; a name without a dot gives indexOf -1, so the whole
         // name is kept. For example SCORELIB.SCORE_OUT becomes SCORE_OUT. A null name throws here
         // and ends in the catch below.
         String scoreTableName = outputTableName.substring(outputTableName.indexOf('.') + 1);

         String sbipEnding = "/" + scoreTableName + ".sas7bdat (MMContent)";

         // The task id's (ScoringTask) marker is swapped for the result file suffix, so an id
         // ending in /Task1(ScoringTask) becomes /Task1/SCORE_OUT.sas7bdat (MMContent); an id
         // without the marker is passed on unchanged.
         String targetSBIP = scoringFolderSBIP.replace("(ScoringTask)", sbipEnding);
         // The repository answers with the library assignment statement to submit and the member
         // name to query.
         ResultsetInfo rsi = RepositoryImpl.getInstance().getResultsetInfo(targetSBIP);
         String libraryStatement = rsi.getLibrefStatement();
         String fullTableName = rsi.getLibrefMemeber();

         WorkspaceServiceUtility wps = new WorkspaceServiceUtility();

         workspace = RepositoryImpl.getWorkspace();
         LanguageServiceInterface languageService = workspace.getLanguageService(null);
         SubmitType st = new SubmitType();
         st.setSourceLine(libraryStatement);

         // assign the library of the result table in the workspace session
         languageService.submit(st);

         // The library must already be assigned in the session before the query below names its
         // member.
         dataService = wps.createDataService(workspace);
         DataConnectionServiceInterface dataConnection = wps.createDataServiceConnection(dataService);
         // Column-wise viewing on and row-wise off for this connection; the production reader
         // leaves these settings as the connection comes.
         dataConnection.setViewByRow(false);
         dataConnection.setViewByColumn(true);
         connection = wps.convertToJDBCConnetion(dataConnection);

         // Scroll-insensitive and read-only, since the cursor is only read to fill the data model.
         Statement statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

         // The member name from the repository goes straight into the query text, so it must be a
         // valid table reference as given.
         String queryString = "select * from " + fullTableName;

         ResultSet rs = statement.executeQuery(queryString);

         // Applied after the query has run, so the hint can only affect fetches from here on.
         rs.setFetchSize(1000);

         // Copies rows from the cursor into the model with maxRecords as the limit.
         DataSetReader.fillDataModel(rs, dataModel, maxRecords);
         // On success the connection is closed before the data service is destroyed, each in its
         // own try so a failure closing one does not skip the other; the working flag is set
         // around each call.
         if (connection != null) {
            try {
               App.setWorking(true);
               connection.close();
               App.setWorking(false);
            } catch (Throwable t) {
               t.printStackTrace();
            }
            if (dataService != null) {
               try {
                  App.setWorking(true);
                  dataService.destroy();
                  App.setWorking(false);
               } catch (Throwable t) {
                  t.printStackTrace();
               }
            }
            // Nulled so that the catch block below would not close them a second time if anything
            // later threw.
            connection = null;
            dataService = null;
         }
      } catch (Throwable t) {
         try {
            if (connection != null) {
               connection.close();
            }
            if (dataService != null) {
               dataService.destroy();
            }
         } catch (SQLException e) {
            e.printStackTrace();
         } catch (GeneralServiceExceptionHolder e) {
            e.printStackTrace();
         }
         new ExceptionListener().exceptionThrown(BaseERR.GENERAL, t);
      }
      return dataModel;
   }

   /**
    * Field set by createProductionResultSetDataModel; getProductionResultSetDataModel fills its
    * own local of the same name and the result is copied here.
    */
   SgDataModel dataModel;

   /**
    * Same execution and error flag handling as createResultSetDataModel, but the task's configured
    * output data set is read afterwards.
    */
   public SgDataModel createProductionResultSetDataModel(int rowCount) {
      dataModel = new SgDataModel();
      hasSASError = true;
      hasWorkspaceError = true;
      results = RepositoryImpl.executeScoringTask(dto.getId());
      if (results != null) {
         hasSASError = results.hasSASError();
         hasWorkspaceError = results.hasWorkspaceError();
      }
      dataModel = getProductionResultSetDataModel(rowCount);
      return dataModel;
   }

   /**
    * Reads the task's configured output data set rather than the stored result file that
    * getResultSetDataModel reads. Failure handling is the same: errors are reported and the model
    * is returned as filled so far.
    */
   public synchronized SgDataModel getProductionResultSetDataModel(int maxRecords) {
      SgDataModel dataModel = new SgDataModel();
      WorkspaceServiceInterface workspace = null;
      DataServiceInterface dataService = null;
      Connection connection = null;
      String scoringFolderSBIP = dto.getId();
      try {
         // The output data set id is preferred; a null or empty value falls back to the output
         // data set key, the same choice getDataSourceSBIP makes.
         String targetSBIP = scoringService.getOutputDSSBIP(scoringFolderSBIP);
         if (targetSBIP == null || targetSBIP.length() < 1) {
            targetSBIP = scoringService.getOutputDSKey(scoringFolderSBIP);
         }

         // Looked up as a physical table rather than through the result file lookup used by
         // getResultSetDataModel.
         ResultsetInfo rsi = RepositoryImpl.getInstance().getPhysicalTableData(targetSBIP);
         String libraryStatement = rsi.getLibrefStatement();
         String fullTableName = rsi.getLibrefMemeber();

         WorkspaceServiceUtility wps = new WorkspaceServiceUtility();

         workspace = RepositoryImpl.getWorkspace();
         LanguageServiceInterface languageService = workspace.getLanguageService(null);
         SubmitType st = new SubmitType();
         st.setSourceLine(libraryStatement);

         // assign the library of the output table in the workspace session
         languageService.submit(st);

         dataService = wps.createDataService(workspace);

         DataConnectionServiceInterface dataConnection = wps.createDataServiceConnection(dataService);

         // Unlike getResultSetDataModel, the row and column view settings are not changed on this
         // connection.
         connection = wps.convertToJDBCConnetion(dataConnection);

         Statement statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

         // As in the other reader, the member name goes into the query text exactly as the
         // repository returned it.
         String queryString = "select * from " + fullTableName;

         ResultSet rs = statement.executeQuery(queryString);

         rs.setFetchSize(1000);

         DataSetReader.fillDataModel(rs, dataModel, maxRecords);
         // Same ordered cleanup as the other reader: close the connection, then destroy the data
         // service, then null both.
         if (connection != null) {
            try {
               App.setWorking(true);
               connection.close();
               App.setWorking(false);
            } catch (Throwable t) {
               t.printStackTrace();
            }
            if (dataService != null) {
               try {
                  App.setWorking(true);
                  dataService.destroy();
                  App.setWorking(false);
               } catch (Throwable t) {
                  t.printStackTrace();
               }
            }
            connection = null;
            dataService = null;
         }
      } catch (Throwable t) {
         try {
            if (connection != null) {
               connection.close();
            }
            if (dataService != null) {
               dataService.destroy();
            }
         } catch (SQLException e) {
            e.printStackTrace();
         } catch (GeneralServiceExceptionHolder e) {
            e.printStackTrace();
         }
         new ExceptionListener().exceptionThrown(BaseERR.GENERAL, t);
      }
      return dataModel;
   }

   /**
    * A missing service client returns null without any report; otherwise the handling matches the
    * other getters.
    */
   public String getSASLog() {
      try {
         if (scoringService == null)
            return (null);
         return (scoringService.getSASLog(dto.getId()));
      } catch (AuthorizationException e) {
         new InfoListener().exceptionThrown(e);
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
      return (null);
   }

   /**
    * Same null check and failure handling as getSASLog.
    */
   public String getSASOutput() {
      try {
         if (scoringService == null)
            return (null);
         return (scoringService.getSASOutput(dto.getId()));
      } catch (AuthorizationException e) {
         new InfoListener().exceptionThrown(e);
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
      return (null);
   }

   /**
    * Same null check and failure handling as getSASLog.
    */
   public String getSASCode() {
      try {
         if (scoringService == null)
            return (null);
         String sasCode = scoringService.getSASCode(dto.getId());
         return (sasCode);
      } catch (AuthorizationException e) {
         new InfoListener().exceptionThrown(e);
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
      return null;
   }

   public void setSASCode(String code) {}

   /**
    * Tries two routes. First the input key is resolved through the physical table service, and a
    * null record or any failure there falls through silently. Then a data source string
    * library.table is built from the task's input settings, with :sas-library appended when the
    * data set is not from the metadata server, so MYLIB.CUSTOMERS becomes
    * MYLIB.CUSTOMERS:sas-library.
    */
   public Table getInputTable() {
      TableDTO tableDTO = null;
      try {
         String id = scoringService.getInputDSKey(dto.getId());
         PhysicalTableServiceInterface tableService = ServiceClientFactory.getPhysicalTableService();
         tableDTO = tableService.getTableDTOByRepoId(id);
         if (tableDTO != null) {
            return new TableImpl(tableDTO);
         }

      } catch (Throwable t) {}
      try {
         String libraryName = scoringService.getInputLibraryName(dto.getId());
         String tableName = scoringService.getInputDSName(dto.getId());
         boolean isFromMetadata = scoringService.isInputDSFromMetadataServer(dto.getId());
         ModelManagementServiceInterface modelManagementService = ServiceClientFactory.getRemoteModelManagementService();
         String dataSource = libraryName + "." + tableName;
         if (!isFromMetadata) {
            dataSource += ":sas-library";
         }

         tableDTO = modelManagementService.getPhysicalTableDTO(dataSource);

         return new TableImpl(tableDTO);
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
      return null;
   }

   /**
    * Mirrors getInputTable step for step, using the task's output data set settings instead of the
    * input ones.
    */
   public Table getOutputTable() {
      TableDTO tableDTO = null;
      try {
         String id = scoringService.getOutputDSKey(dto.getId());
         PhysicalTableServiceInterface tableService = ServiceClientFactory.getPhysicalTableService();
         tableDTO = tableService.getTableDTOByRepoId(id);
         if (tableDTO != null) {
            return new TableImpl(tableDTO);
         }

      } catch (Throwable t) {}
      try {
         String libraryName = scoringService.getOutputLibraryName(dto.getId());
         String tableName = scoringService.getOutputDSName(dto.getId());
         boolean isFromMetadata = scoringService.isOutputDSFromMetadataServer(dto.getId());
         ModelManagementServiceInterface modelManagementService = ServiceClientFactory.getRemoteModelManagementService();
         String dataSource = libraryName + "." + tableName;
         if (!isFromMetadata) {
            dataSource += ":sas-library";
         }

         tableDTO = modelManagementService.getPhysicalTableDTO(dataSource);

         return new TableImpl(tableDTO);
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
      return null;
   }

   /**
    * Walks from task to model to score code record to content text, calling three services in
    * turn. Returns an empty string, not null, when the task has no model or any step fails.
    */
   public String getScoreCode() {
      try {

         AnalyticalModelServiceInterface modelService = ServiceClientFactory.getAnalyticalModelService();
         MetadataDTO aModel = scoringService.getModel(dto.getId());
         if (aModel == null)
            return "";
         MetadataDTO content = modelService.getScoreCode(aModel.getId());
         MMContentServiceInterface contentService = ServiceClientFactory.getMMContentService();
         return contentService.getContentAsString(content.getId());
      } catch (AuthorizationException e) {
         new InfoListener().exceptionThrown(e);
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
      return "";
   }

   /**
    * Sends a one-entry property map; the key names the property on the service side, so it must
    * match what that service reads.
    */
   public void setServer(String serverName) {
      try {

         Map<String, Object> props = new HashMap<String, Object>();
         props.put("ServerName", serverName);
         scoringService.setProperties(dto.getId(), props);
      } catch (AuthorizationException e) {
         new InfoListener().exceptionThrown(e);

      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
   }

   /**
    * The count is stored as the text given, with no numeric check here.
    */
   public void setNumberOfObs(String numberOfObs) {
      try {
         Map<String, Object> props = new HashMap<String, Object>();
         props.put("NumberOfObs", numberOfObs);
         scoringService.setProperties(dto.getId(), props);
      } catch (AuthorizationException e) {
         new InfoListener().exceptionThrown(e);
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }

   }

   /**
    * The model must wrap a metadata record; only that record's id is stored on the task.
    */
   public void setModel(Model model) {
      try {
         scoringService.setModel(dto.getId(), ((MetadataDTO) model.getRemoteObject()).getId());
      } catch (AuthorizationException e) {
         new InfoListener().exceptionThrown(e);
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
   }

   /**
    * Only a ScoringTaskType is accepted; anything else, null included, raises a ServiceException
    * with a localized message that the catch below reports, so the caller never sees it thrown.
    */
   public void setScoringTaskType(Object scoringTaskType) {
      try {
         if (scoringTaskType instanceof ScoringTaskType) {
            Map<String, Object> props = new HashMap<String, Object>();
            props.put("ScoringTaskType", scoringTaskType);
            scoringService.setProperties(dto.getId(), props);
         } else {
            throw new ServiceException(RB.getString("ScoringTaskImpl.ErrorTheExpectedObjTypeOfScoringTaskWasNotReceived.txt"));
         }
      } catch (AuthorizationException e) {
         new InfoListener().exceptionThrown(e);
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
   }

   /**
    * Same check and message as setScoringTaskType, stored under a different property key.
    */
   public void setScoringTaskExecutionType(Object scoringTaskExecutionType) {
      try {
         if (scoringTaskExecutionType instanceof ScoringTaskType) {
            Map<String, Object> props = new HashMap<String, Object>();
            props.put("ScoringTaskExecutionType", scoringTaskExecutionType);
            scoringService.setProperties(dto.getId(), props);
         } else {
            throw new ServiceException(RB.getString("ScoringTaskImpl.ErrorTheExpectedObjTypeOfScoringTaskWasNotReceived.txt"));
         }
      } catch (AuthorizationException e) {
         new InfoListener().exceptionThrown(e);
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
   }

   /**
    * The table must wrap a TableDTO; any other remote object fails the cast, which is reported
    * like a service failure.
    */
   public void setInputDataSource(Table inputTable) {
      try {
         TableDTO tableDTO = (TableDTO) inputTable.getRemoteObject();
         scoringService.setInputDS(dto.getId(), tableDTO);
      } catch (AuthorizationException e) {
         new InfoListener().exceptionThrown(e);
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
   }

   /**
    * Same cast and handling as setInputDataSource, stored as the output data set.
    */
   public void setOutputTable(Table outputTable) {
      try {
         TableDTO tableDTO = (TableDTO) outputTable.getRemoteObject();
         scoringService.setOutputDS(dto.getId(), tableDTO);
      } catch (AuthorizationException e) {
         new InfoListener().exceptionThrown(e);
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
   }

   /**
    * Both lists go to the service unchanged with the task id.
    */
   public void setOutputDataMapPair(List from, List to) {
      try {
         scoringService.setOutputDataMap(dto.getId(), from, to);
      } catch (AuthorizationException e) {
         new InfoListener().exceptionThrown(e);
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
   }

   public void setDescription(String description) {
      try {
         scoringService.setDescription(dto.getId(), description);
      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }
   }

   public String getType() {
      return "ScoringTask";
   }

   /**
    * Goes through getName, so printing a task may call the service and throws when the metadata
    * record is null.
    */
   public String toString() {
      return getName();
   }

   /**
    * The parent record of the task becomes its version; null when there is no parent or the lookup
    * fails. executeScoringJob and schedulingScoringJob need a non-null result here.
    */
   public Version getTrack() {
      Version t = null;
      try {
         MetadataDTO parent = scoringService.getParent(dto.getId());
         if (parent != null) {
            t = new VersionImpl(parent);
         }
      } catch (AuthorizationException e) {
         new InfoListener().exceptionThrown(e);
      } catch (Throwable t1) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t1);
      }
      return t;
   }

   public Icon getIcon() {
      return ServerObj.ICON_SCORING_TASK;
   }

   /**
    * Updates action states before building the popup so the menu reflects the current schedule.
    */
   public JMenu getMenu() {
      updateActions();
      return UIFactory.createMenu("scoring-task-popup");
   }

   /**
    * Turns off folder creation, copy and rename for tasks, turns on execute, save and quick check,
    * and passes the scoring job action to the application frame's toolbar, which must be an
    * MDSApp.
    */
   public void updateActions() {
      super.updateActions();

      newFolder.setEnabled(false);
      newFolderToolbar.setEnabled(false);
      copy.setEnabled(false);
      rename.setEnabled(false);
      ((MDSApp) App.getAppFrame()).modifyExecuteOnToolBar(executeScoringJob);
      executeScoringJob.setEnabled(true);
      saveScoring.setEnabled(true);
      quickCheck.setEnabled(true);
      // Scheduling and schedule deletion are toggled opposite each other from the job status
      // query: true enables scheduling and disables deletion, false the reverse. Each call makes a
      // remote query.
      if (isEnableScheduleScoringJob()) {
         scheduleScoringJobToolbar.setEnabled(true);

         scheduleScoringJob.setEnabled(true);

         deleteScheduleScoringJob.setEnabled(false);

      } else {
         scheduleScoringJobToolbar.setEnabled(false);

         scheduleScoringJob.setEnabled(false);

         deleteScheduleScoringJob.setEnabled(true);

      }

   }

   /**
    * Builds a job request from the task's name and unique id only. A service error is reported and
    * yields false, which enables deletion in updateActions.
    */
   private boolean isEnableScheduleScoringJob() {
      addJobService();
      MmJobDTO jobDto = new MmJobDTO();
      jobDto.setJobName(dto.getName());
      jobDto.setJobUuid(dto.getUuid());
      boolean status = false;
      try {
         status = jobManagementService.queryScoringTaskJobStatus(jobDto);
      } catch (MMServiceException ex) {
         new ExceptionListener().exceptionThrown(getMMServiceExceptionMessage(ex), ex);

      }
      return status;
   }

   /**
    * Same preference as getProductionResultSetDataModel: the output data set id, else the key. An
    * empty string comes back if the first call throws; if it returns null and the second call
    * throws, null comes back.
    */
   public String getDataSourceSBIP() {

      String targetSBIP = "";
      String scoringFolderSBIP = dto.getId();
      try {
         targetSBIP = scoringService.getOutputDSSBIP(scoringFolderSBIP);
         if (targetSBIP == null || targetSBIP.length() < 1) {
            targetSBIP = scoringService.getOutputDSKey(scoringFolderSBIP);
         }

      } catch (Throwable t) {
         String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, t);
      }

      return targetSBIP;
   }

   /**
    * Builds the same result file id as getResultSetDataModel without reading any data; on failure
    * it prints the trace and returns null without a report.
    */
   public ResultsetInfo getResultSetDataModelInfo() {
      ResultsetInfo rsi = null;
      try {
         String scoringFolderSBIP = dto.getId();
         String outputTableName = scoringService.getOutputDBTableName(scoringFolderSBIP);
         String scoreTableName = outputTableName.substring(outputTableName.indexOf('.') + 1);

         String sbipEnding = "/" + scoreTableName + ".sas7bdat (MMContent)";

         String targetSBIP = scoringFolderSBIP.replace("(ScoringTask)", sbipEnding);
         rsi = RepositoryImpl.getInstance().getResultsetInfo(targetSBIP);
      } catch (Throwable t) {

         t.printStackTrace();
      }
      return rsi;
   }

   public MmJobDTO getScoringJobCode() {
      return (com.ralnoro.analytics.app.mds.api.RepositoryImpl.getScoringJobCode(dto.getId()));
   }

   /**
    * Only a status of Completed, in any letter case, fetches the stored job log from the
    * repository; any other status starts from an empty record. Each of the four location and
    * version fields still null becomes MM_JOB_NA, so all four hold a value before the log is sent.
    */
   public MmJobDTO updateScoringJobLog(MmJobStatus jobStatus) throws MMServiceException {
      MmJobDTO jobLog = null;
      if ("Completed".equalsIgnoreCase(jobStatus.getJobStatus())) {
         jobLog = (com.ralnoro.analytics.app.mds.api.RepositoryImpl.updateScoringJobLog(dto.getId(), jobStatus));
         if (jobLog.getLogLocation() == null) {
            jobLog.setLogLocation("MM_JOB_NA");
         }
         if (jobLog.getLogVersion() == null) {
            jobLog.setLogVersion("MM_JOB_NA");

         }
         if (jobLog.getOutputLocation() == null) {
            jobLog.setOutputLocation("MM_JOB_NA");

         }
         if (jobLog.getOutputVersion() == null) {
            jobLog.setOutputVersion("MM_JOB_NA");
         }
      } else {
         jobLog = new MmJobDTO();
         jobLog.setLogLocation("MM_JOB_NA");
         jobLog.setLogVersion("MM_JOB_NA");
         jobLog.setOutputLocation("MM_JOB_NA");
         jobLog.setOutputVersion("MM_JOB_NA");
      }

      // Identity, status and dates come from the status passed in, overwriting whatever the
      // repository record held.
      jobLog.setJobId(jobStatus.getJobId());
      jobLog.setJobName(jobStatus.getJobName());
      jobLog.setStatus(jobStatus.getJobStatus());
      jobLog.setStartDate(jobStatus.getStartDate());
      jobLog.setEndDate(jobStatus.getEndDate());
      jobLog.setWebDavID(dto.getId());
      jobLog.setWebDavPath(dto.getSmmPath());
      // Only the first summary is copied, flag by flag, into a new object; an empty list leaves
      // the summary unset. The list itself must not be null.
      List<MmLogSummary> logSummaryList = jobStatus.getLogSummary();
      if (logSummaryList.size() > 0) {
         MmLogSummary logSummary = logSummaryList.get(0);
         if (logSummary != null) {
            jobLog.setLogSummary(new MmLogSummary());
            jobLog.getLogSummary().setApplicationErrors(logSummary.isApplicationErrors());
            jobLog.getLogSummary().setApplicationMessages(logSummary.isApplicationMessages());
            jobLog.getLogSummary().setSASErrors(logSummary.isSASErrors());
            jobLog.getLogSummary().setSASWarnings(logSummary.isSASWarnings());
         }
      }
      // Uses the job client without creating it, as noted on the field.
      jobManagementService.updateJobLog(jobLog);
      return jobLog;
   }

   /**
    * Fills the request with the task, its version and its project, then deploys it and waits. A
    * null version or project fails before the try and reaches the caller, while deployment errors
    * are reported and give null.
    */
   public MmJobStatus executeScoringJob(MmJobDTO jobDto) {
      addJobService();
      jobDto.setJobName(dto.getName());
      jobDto.setJobUuid(dto.getUuid());
      Version mmVersion = getTrack();
      jobDto.setVersionName(mmVersion.getName());
      jobDto.setVersionUuid(mmVersion.getUniqueID());
      Project mmProj = mmVersion.getProjectTask();
      jobDto.setProjectName(mmProj.getName());
      jobDto.setProjectUuid(mmProj.getUniqueID());
      String scoringtaskId = dto.getId();
      jobDto.setWebDavID(dto.getId());
      log.debug("SchedulingScoringJob scoring task id " + scoringtaskId);
      String scoringtaskPath = dto.getSmmPath();
      jobDto.setWebDavPath(scoringtaskPath);
      log.debug("SchedulingScoringJob scoring task path : " + scoringtaskPath);
      MmJobStatus status = null;
      try {
         // The returned status goes straight to updateScoringJobLog; if that update fails, the
         // failure is reported but the status is still returned.
         status = jobManagementService.deployMMScoringJobImmediateWait(jobDto);
         updateScoringJobLog(status);
      } catch (MMServiceException e) {
         e.printStackTrace();
         new ExceptionListener().exceptionThrown(e.getMessage(), e);
      } catch (IllegalStateException ex) {
         ex.printStackTrace();
         new ExceptionListener().exceptionThrown(ex.getMessage(), ex);
      } catch (Exception e) {
         e.printStackTrace();
         new ExceptionListener().exceptionThrown(e.getMessage(), e);
      }

      return status;
   }

   /**
    * Created lazily once. Without a job management URL, the client is built from the model
    * management URL and the security context; without either, it is the client's configured service.
    */
   private void addJobService() {
      if (jobManagementService == null) {
         if (MDSApp.jobManagementServiceUrl == null && MDSApp.modelManagementServiceUrl != null) {
            jobManagementService = ServiceClientFactory.getJobManagementService(false, MDSApp.modelManagementServiceUrl,
                  MDSApp.securityContext);
         } else {
            jobManagementService = ServiceClientFactory.getJobManagementService();
         }
      }

   }

   /**
    * Unlike executeScoringJob, generic exceptions here are only printed, not reported; each
    * failure gives null.
    */
   public MmJobStatus getJobStatus(MmJobDTO jobDto) {
      addJobService();

      MmJobStatus status = null;

      try {
         status = jobManagementService.getMMJobStatus(jobDto);
      } catch (MMServiceException e) {
         e.printStackTrace();
         new ExceptionListener().exceptionThrown(e.getMessage(), e);
      } catch (IllegalStateException ex) {
         ex.printStackTrace();
         new ExceptionListener().exceptionThrown(ex.getMessage(), ex);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return status;
   }

   /**
    * Creates the client if needed before handing it out.
    */
   public JobManagementServiceInterface getJobService() {
      addJobService();
      return jobManagementService;

   }

   /**
    * Fills the request as executeScoringJob does, deploys it on the scheduler, then caches and
    * stores the returned scheduling details. Service errors are reported with the localized text
    * from getMMServiceExceptionMessage.
    */
   public MmJobStatus schedulingScoringJob(MmJobDTO jobDto, SASFolder sASFolder, SchedulerServerInfo schedulerServer, BatchServerInfo batchServer,
         TriggerEventInfo triggerEvent) {
      addJobService();
      jobDto.setJobName(dto.getName());
      jobDto.setJobUuid(dto.getUuid());
      Version mmVersion = getTrack();
      jobDto.setVersionName(mmVersion.getName());
      jobDto.setVersionUuid(mmVersion.getUniqueID());
      Project mmProj = mmVersion.getProjectTask();
      jobDto.setProjectName(mmProj.getName());
      jobDto.setProjectUuid(mmProj.getUniqueID());
      String scoringtaskId = dto.getId();
      jobDto.setWebDavID(dto.getId());
      log.debug("SchedulingScoringJob scoring task id " + scoringtaskId);
      String scoringtaskPath = dto.getSmmPath();
      jobDto.setWebDavPath(scoringtaskPath);
      log.debug("SchedulingScoringJob scoring task path : " + scoringtaskPath);
      MmJobStatus status = null;
      try {
         status = jobManagementService.deployMMScoringJobScheduling(jobDto, sASFolder, schedulerServer, batchServer, triggerEvent);
         // A null status, or one missing any of its three job infos, throws here and lands in the
         // generic catch, leaving the cache as it was.
         updateSchedulingProperties(status);
      } catch (MMServiceException e) {
         e.printStackTrace();
         new ExceptionListener().exceptionThrown(getMMServiceExceptionMessage(e), e);
      } catch (IllegalStateException ex) {
         ex.printStackTrace();
         new ExceptionListener().exceptionThrown(ex.getMessage(), ex);
      } catch (Exception e) {
         e.printStackTrace();
         new ExceptionListener().exceptionThrown(e.getMessage(), e);
      }

      return status;
   }

   /**
    * Each of these getters loads the cache when it is null; after a remote failure an empty map is
    * cached, so every key then reads as null until something replaces the map.
    */
   public String getJESJobName() {
      if (schedulingProperties == null) {
         schedulingProperties = getSchedulingProperties();
      }
      return schedulingProperties.get("JES_JobName");
   }

   public String getJESJobId() {
      if (schedulingProperties == null) {
         schedulingProperties = getSchedulingProperties();
      }
      return schedulingProperties.get("JES_JobID");
   }

   public String getJFJobName() {
      if (schedulingProperties == null) {
         schedulingProperties = getSchedulingProperties();
      }
      return schedulingProperties.get("JF_JobName");
   }

   public String getJFJobId() {
      if (schedulingProperties == null) {
         schedulingProperties = getSchedulingProperties();
      }
      return schedulingProperties.get("JF_JobID");
   }

   public String getJFFlowName() {
      if (schedulingProperties == null) {
         schedulingProperties = getSchedulingProperties();
      }
      return schedulingProperties.get("JF_FlowName");
   }

   public String getJFFlowSASFolderPath() {
      if (schedulingProperties == null) {
         schedulingProperties = getSchedulingProperties();
      }
      return schedulingProperties.get("JF_FlowSASFolderPath");
   }

   public String getJFFlowId() {
      if (schedulingProperties == null) {
         schedulingProperties = getSchedulingProperties();
      }
      return schedulingProperties.get("JF_FlowID");
   }

   /**
    * The scheduler server is read from the flow entry, while the batch server below comes from the
    * job entry.
    */
   public String getSchedulerServerName() {
      if (schedulingProperties == null) {
         schedulingProperties = getSchedulingProperties();
      }
      return schedulingProperties.get("JF_FlowServerName");
   }

   public String getBatchServerName() {
      if (schedulingProperties == null) {
         schedulingProperties = getSchedulingProperties();
      }
      return schedulingProperties.get("JF_JobServerName");
   }

   /**
    * Occurrences are the flow's trigger display text.
    */
   public String getSchedulerOccurrences() {
      if (schedulingProperties == null) {
         schedulingProperties = getSchedulingProperties();
      }
      return schedulingProperties.get("JF_FlowTrigger");
   }

   /**
    * Only RemoteException is caught, printed, and turned into an empty map; other exceptions reach
    * the caller.
    */
   private Map<String, String> getSchedulingProperties() {
      try {
         return scoringService.getSchedulingProperties(dto.getId());
      } catch (RemoteException e) {
         e.printStackTrace();
      }
      return new HashMap<String, String>();
   }

   /**
    * Rebuilds the cache from three job infos, JES job, JF job and JF flow, with five fields each,
    * fifteen keys in all, then saves it on the service. The cache is replaced before the save, so
    * a failed save leaves local values the service does not hold.
    */
   private void updateSchedulingProperties(MmJobStatus status) {

      schedulingProperties = new HashMap<String, String>();
      MmJobInfo jobInfo = status.getJESJobInfo();
      schedulingProperties.put("JES_JobID", jobInfo.getId());
      schedulingProperties.put("JES_JobName", jobInfo.getName());
      schedulingProperties.put("JES_JobSASFolderPath", jobInfo.getPath());
      schedulingProperties.put("JES_JobServerName", jobInfo.getServerName());
      schedulingProperties.put("JES_JobTrigger", jobInfo.getTriggerDisplay());

      jobInfo = status.getJFJobInfo();
      schedulingProperties.put("JF_JobID", jobInfo.getId());
      schedulingProperties.put("JF_JobName", jobInfo.getName());
      schedulingProperties.put("JF_JobSASFolderPath", jobInfo.getPath());
      schedulingProperties.put("JF_JobServerName", jobInfo.getServerName());
      schedulingProperties.put("JF_JobTrigger", jobInfo.getTriggerDisplay());

      jobInfo = status.getJFFlowInfo();
      schedulingProperties.put("JF_FlowID", jobInfo.getId());
      schedulingProperties.put("JF_FlowName", jobInfo.getName());
      schedulingProperties.put("JF_FlowSASFolderPath", jobInfo.getPath());
      schedulingProperties.put("JF_FlowServerName", jobInfo.getServerName());
      schedulingProperties.put("JF_FlowTrigger", jobInfo.getTriggerDisplay());

      // update the schedule properties
      try {
         scoringService.updateSchedulingProperties(dto.getId(), schedulingProperties);
      } catch (RemoteException e) {
         e.printStackTrace();
         new ExceptionListener().exceptionThrown(e.getMessage(), e);
      } catch (ServiceException e) {
         e.printStackTrace();
         new ExceptionListener().exceptionThrown(e.getMessage(), e);
      }

   }

   /**
    * Reloads the cache from the service, then, only if a JES job id is stored, asks for that job's
    * status and writes the job log when the service says it is not yet updated. An empty id, as
    * deleteScheduledJob leaves, is not null and still triggers the query. Errors are only printed;
    * null comes back when no id is stored or the status query fails.
    */
   public MmJobStatus refreshSchedulingProperties() {
      addJobService();
      MmJobStatus jobStatus = null;
      schedulingProperties = getSchedulingProperties();
      String jobId = getJESJobId();
      if (jobId != null) {
         MmJobDTO jobDTO = new MmJobDTO();
         jobDTO.setJobId(jobId);
         jobDTO.setJobName(getJESJobName());
         try {
            jobStatus = jobManagementService.getMMJobStatus(jobDTO);
            if (!jobStatus.isJobLogUpdated()) {
               updateScoringJobLog(jobStatus);
            }
         } catch (MMServiceException ex) {
            ex.printStackTrace();
         } catch (Exception ex) {
            ex.printStackTrace();
         }
      }

      return jobStatus;
   }

   /**
    * A null or empty JF job id means nothing is scheduled, and null is returned without calling
    * the service. Otherwise the flow, JF job and JES job ids go to the delete call.
    */
   public MmJobStatus deleteScheduledJob() {
      if (getJFJobId() == null || getJFJobId().length() == 0) {
         log.debug("no scheduled job");
         return null;
      }
      log.debug("delete a scheduled job");
      addJobService();
      MmJobStatus status = null;
      try {
         status = jobManagementService.deleteScheduledJob(getJFFlowId(), getJFJobId(), getJESJobId());
         // The same fifteen keys that updateSchedulingProperties writes are kept but set empty, so
         // the getters return an empty string after a delete and the check above treats that as
         // nothing scheduled.
         schedulingProperties = new HashMap<String, String>();
         schedulingProperties.put("JES_JobID", "");
         schedulingProperties.put("JES_JobName", "");
         schedulingProperties.put("JES_JobSASFolderPath", "");
         schedulingProperties.put("JES_JobServerName", "");
         schedulingProperties.put("JES_JobTrigger", "");

         schedulingProperties.put("JF_JobID", "");
         schedulingProperties.put("JF_JobName", "");
         schedulingProperties.put("JF_JobSASFolderPath", "");
         schedulingProperties.put("JF_JobServerName", "");
         schedulingProperties.put("JF_JobTrigger", "");

         schedulingProperties.put("JF_FlowID", "");
         schedulingProperties.put("JF_FlowName", "");
         schedulingProperties.put("JF_FlowSASFolderPath", "");
         schedulingProperties.put("JF_FlowServerName", "");
         schedulingProperties.put("JF_FlowTrigger", "");
         // The local cache is already cleared by the time this save runs, even if the save then
         // fails.
         scoringService.updateSchedulingProperties(dto.getId(), schedulingProperties);

      } catch (MMServiceException e) {
         // Each failure is both logged and reported; status stays null only when the delete call
         // itself failed.
         log.error(e.getMessage(), e);
         new ExceptionListener().exceptionThrown(e.getMessage(), e);
      } catch (RemoteException e) {
         log.error(e.getMessage(), e);
         new ExceptionListener().exceptionThrown(e.getMessage(), e);
      } catch (ServiceException e) {
         log.error(e.getMessage(), e);
         new ExceptionListener().exceptionThrown(e.getMessage(), e);
      }

      return status;
   }

   /**
    * Prefers a localized text keyed by the exception type, so a type T looks up
    * mmservice.exception.T.txt. If that lookup throws, the type's own message is kept; without a
    * type, the exception's message is used.
    */
   private String getMMServiceExceptionMessage(MMServiceException ex) {
      ExceptionType exType = ex.getExceptionType();
      String message = exType == null ? ex.getMessage() : exType.getMessage();
      if (exType != null) {
         String type = exType.getType();
         try {
            message = RB.getString("mmservice.exception." + type + ".txt");
         } catch (Exception ex1) {
            //ignore it, use the default message
         }
      }
      return message;
   }
}
