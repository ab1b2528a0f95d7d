package com.ralnoro.analytics.mfg.warranty.core.analysis;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis.AnalysisReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches one or more AnalysisInfo by analysis ID
 */
public class FetchAnalysisRecordCommand extends BaseCommand
{
   /**
    * Built in the constructor and handed to the job once, in preprocess.
    */
   private FetchAnalysisRecordTask _task;

   /**
    * Creates a new FetchAnalysisRecordCommand command to retrieve one analysis
    *
    * @param si session info
    * @param analId analysis ID of analysis to fetch
    */
   public FetchAnalysisRecordCommand(SessionInfo si, ID analId)
   {
      super(si);

      // Rejected early so the task always has exactly one of its two ID fields set.
      if (analId == null) {
         throw new IllegalArgumentException("null analId");
      }

      _task = new FetchAnalysisRecordTask(getSessionInfo(), analId);
   }


   /**
    * Creates a new FetchAnalysisRecordCommand command
    *
    * @param si session info
    * @param analIds list of ID analysis IDs of analyses to fetch
    */
   public FetchAnalysisRecordCommand(SessionInfo si, List analIds)
   {
      super(si);
      
      // Both null and empty lists are rejected here, not inside the task.
      if (analIds == null
          || analIds.isEmpty())
      {
         throw new IllegalArgumentException("null or emtpy analIds");
      }

      _task = new FetchAnalysisRecordTask(getSessionInfo(), analIds);
   }


   @Override
   protected List preprocess()
      throws WarrantyException
   {
      ArrayList tasks = new ArrayList(1);
      tasks.add(_task);
      // The field is cleared after hand-off, so a second preprocess call would return a list
      // holding null.
      _task = null;
      return tasks;
   }


   @Override
   protected Object postprocess(JobInterface job)
      throws WarrantyException
   {
      Object result = null;

      try
      {
         // Expects the task's result under "itcSqlResult". For one ID this is a single record or
         // null; for a list it is the reader's list.
         result = job.getInterTaskResult("itcSqlResult");
      }
      catch (QueuingException e)
      {
         throw new WarrantyException("Failed to retrieve results in postprocess",
                                     e);
      }

      return result;
   }

   //--------------------------------------------------------------------------

   /**
    * Retrieves one or more AnalysisInfo object by analysis ID or IDs
    */
   static class FetchAnalysisRecordTask extends BaseSqlTask
   {
      // One of:
      private ID _analId;
      /**
       * Exactly one of _analId and _analIds is set; _analId is checked first.
       */
      private List _analIds;


      /**
       * Creates a new FetchAnalysisRecordTask task
       *
       * @param si session info
       * @param analId analysis ID of analysis to fetch
       */
      public FetchAnalysisRecordTask(SessionInfo si, ID analId)
      {
         super(si);
         _analId = analId;
      }


      /**
       * Creates a new FetchAnalysisRecordTask task
       *
       * @param si session info
       * @param analIds list of ID analysis IDs of analyses to fetch
       */
      public FetchAnalysisRecordTask(SessionInfo si, List analIds)
      {
         super(si);
         _analIds = analIds;
      }


      @Override
      protected Object doExecute(Connection dbx)
         throws WarrantyException
      {
         AnalysisReader reader = new AnalysisReader(getSQLUtil(), dbx);

         if (_analId != null)
         {
            // The single ID is wrapped in a one-element list because the reader takes only lists.
            // Only the first record returned is used.
            ArrayList analIds = new ArrayList(1);
            analIds.add(_analId);

            List analyses =
               reader.readAnalysisRecords(analIds, MetadataCache.isCachingActive());

            if (analyses != null && !analyses.isEmpty())
            {
               return analyses.get(0);
            }
            else // Not found
            {
               return null;
            }
         }
         else // List of analysis IDs
         {
            // The reader's list is returned as is and may be empty.
            return reader.readAnalysisRecords(_analIds, MetadataCache.isCachingActive());
         }
      }
   }
}
