package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.ei.EIAnalysisWriter;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterWriter;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Queued command object to persist an EI Analysis.
 */
public class PersistEIAnalysisCommand extends BaseCommand
{
   /**
    * Queues a series of SQL tasks to persist the given analysis.
    * After the analysis is persisted, a task is queued to update
    * the run group of the analysis.
    * @param sessionIfc the session information for the requesting session
    * @param anal the analysis object to persist
    */
   public PersistEIAnalysisCommand(SessionInfo sessionIfc, EIAnalysis anal)
   {
      super(sessionIfc);
      // Built first so that a null analysis or a null analysis id is rejected with
      // IllegalArgumentException before the next line dereferences the id.
      _taskPersistAnalysis = new PersistEIAnalysisTask(sessionIfc, anal, null);
      // Only this constructor queues the run group update. The three-argument constructor leaves
      // this task null, so preprocess skips it.
      _taskUpdateRunGroup = new InvokeUpdateRunGroupStoredProcTask(sessionIfc, anal.getAnalysisId().getInternalRep()); 
   }
   
   /**
    * Queues a series of SQL tasks to persist the given analysis.
    * If a data selection id is given, that data selection is copied
    * into the EI workspace and attached to the analysis before it is
    * persisted.  If the analysis is of type new model, another task
    * will be queued to add the new model metadata.
    * @param sessionIfc the session information for the requesting session
    * @param anal the analysis object to persist
    * @param dataSelectionId the id of the data selection to copy for
    * the analysis, or null
    */
   public PersistEIAnalysisCommand(SessionInfo sessionIfc, EIAnalysis anal, ID dataSelectionId)
   {
      super(sessionIfc);
      _taskPersistAnalysis = new PersistEIAnalysisTask(sessionIfc, anal, dataSelectionId);
      // The new model metadata task is queued only for NEWMODEL analyses and only through this
      // constructor. Other types queue just the persist task.
      if (EIType.isEIType(anal.getAnalysisType(), EIType.NEWMODEL))
      {
         _newModelMetadataTask = new NewModelMetadataStpTask(sessionIfc, anal.getAnalysisId(), NewModelMetadataStpTaskOperation.ADD);
      }
   }

   /**
    * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand#preprocess()
    */
   protected List preprocess() throws WarrantyException
   {
      // Order matters: the analysis is persisted first, and then the run group update or new model
      // metadata task runs against the stored row.
      ArrayList tasks = new ArrayList(2);
      tasks.add(_taskPersistAnalysis);
      // Each field is cleared once its task is in the list, so after preprocess the command no
      // longer refers to the tasks.
      _taskPersistAnalysis = null;
      if (_taskUpdateRunGroup != null)
      {
         tasks.add(_taskUpdateRunGroup);
         _taskUpdateRunGroup = null;
      }
      if (_newModelMetadataTask != null)
      {
         tasks.add(_newModelMetadataTask);
         _newModelMetadataTask = null;
      }

      return tasks;
   }

   /**
    * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand#postprocess(com.ralnoro.analytics.mfg.warranty.queue.JobInterface)
    */
   protected Object postprocess(JobInterface job) throws WarrantyException
   {
      List results = null;
      // This key must match the key a queued task uses when it inserts its inter-task result. The
      // list returned here is whatever was stored under it.
      String currentKey = "itcWarrantyLogErrors";
   
      try
      {
         results = (List)job.getInterTaskResult(currentKey);   
      }
      catch (QueuingException e)
      {
         // A queue failure on the lookup is rethrown as WarrantyException with the cause attached.
         throw new WarrantyException("Failed to retrieve results in postprocess", e);
      }

      return results;
   }

   private PersistEIAnalysisTask _taskPersistAnalysis;
   private InvokeUpdateRunGroupStoredProcTask _taskUpdateRunGroup;
   private NewModelMetadataStpTask _newModelMetadataTask;
   
   static class PersistEIAnalysisTask extends BaseSqlTask
   {
      public PersistEIAnalysisTask(SessionInfo si, EIAnalysis anal, ID dataSelectionId)
      {
         super(si);
         if ((anal == null) || (anal.getAnalysisId() == null))
         {
            // The analysis id is required because the enclosing command builds follow-up tasks
            // from it.
            throw new IllegalArgumentException("null analysis or id:"+anal);
         }
         _anal = anal;
         _dataSelectionId = dataSelectionId;
      }
      @Override
      protected Object doExecute(Connection dbx) throws WarrantyException
      {
         if (_dataSelectionId != null)
         {
            // The selection is read and copied on the same connection that persists the analysis,
            // so all three steps share the task's database work.
            DataFilterReader filterReader = new DataFilterReader(getSQLUtil(), dbx);
            DataFilter source = filterReader.readDataFilter(_dataSelectionId);
            DataFilterWriter filterWriter = new DataFilterWriter(getSQLUtil(), dbx);
            ID eiwsDSId = filterWriter.copyDataFilter(source, WorkspaceFlag.EI_WORKSPACE, false, new ArrayList(0), false);
            // This mutates the caller's analysis. The persisted analysis then points at the EI
            // workspace copy, not at the original data selection.
            _anal.setDataFilterId(eiwsDSId);
         }
         EIAnalysisWriter writer = new EIAnalysisWriter(getSQLUtil(), dbx);
         writer.persistAnalysis(_anal);
         return null;
      }
      private EIAnalysis _anal;
      private ID _dataSelectionId;
   }

}
