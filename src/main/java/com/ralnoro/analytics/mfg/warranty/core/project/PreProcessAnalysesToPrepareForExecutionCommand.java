/*
 * Builds the job task list that prepares a batch of analysis runs before they execute. preprocess
 * puts one task that fills in analysis types on the run contexts ahead of one preparation task per
 * context. Both kinds of task work on the same context objects, so what the first writes into them
 * is visible to the others. postprocess yields nothing, so the command's effect lies in the
 * changes to the contexts and in the work of the preparation tasks.
 */
package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.analysis.AnalysisRunContextInterface;
import com.ralnoro.analytics.mfg.warranty.core.analysis.AnalysisRunListenerInterface;
import com.ralnoro.analytics.mfg.warranty.core.analysis.RunAnalysisPrepTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis.AnalysisReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Command to perform pre-analysis-runtime preparation
 * 
 */
public class PreProcessAnalysesToPrepareForExecutionCommand extends BaseCommand
{
   /**
    * Shared by reference with the inner task, which updates these same context objects that the
    * preparation tasks receive.
    */
   private List                    _runContexts;
   private AnalysisRunListenerInterface _listener;

   /**
    * Construct a new command
    * 
    * @param si Session information
    * @param runContexts Context in which analysis will be run
    * @param listener Listener for run events
    */
   public PreProcessAnalysesToPrepareForExecutionCommand(SessionInfo si, List runContexts, AnalysisRunListenerInterface listener) {
      super(si);
      _runContexts = runContexts;
      _listener = listener;
   }

   /**
    * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand#preprocess()
    */
   protected List preprocess() throws WarrantyException {
      List tasks = new ArrayList();
      
      // Populate the analysis types of analysis ids
      TaskInterface task = new ReadAnalysisTypesForAnalysisIdsTask(getSessionInfo());
      
      // The type-reading task goes first in the list, ahead of every preparation task.
      tasks.add(task);
      
      // An empty context list yields a list holding only the type-reading task.
      for (int i = 0; i < _runContexts.size(); i++) {
         AnalysisRunContextInterface analysisContext = (AnalysisRunContextInterface)_runContexts.get(i);

         // Prepare data, input datatables, scripts, and output datatables
         task = new RunAnalysisPrepTask(getSessionInfo(), analysisContext, _listener);
         // One preparation task per context, in list order, all sharing the same listener.
         tasks.add(task);
         
      }
      
      
      return tasks;
   }

   /**
    * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand#postprocess(com.ralnoro.analytics.mfg.warranty.queue.JobInterface)
    */
   protected Object postprocess(JobInterface job) throws WarrantyException {
      // Returns null regardless of the job, so no result is delivered from it.
      return null;
   }

   /**
    * A non-static inner class, so it reads the enclosing command's _runContexts rather than
    * holding its own copy.
    */
   private class ReadAnalysisTypesForAnalysisIdsTask extends BaseSqlTask 
   {
      public ReadAnalysisTypesForAnalysisIdsTask(SessionInfo si) {
         super(si);
      }

      protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException {
         AnalysisReader reader = new AnalysisReader(new SQLUtil(getSessionInfo(), this), dbx);
         // Updates the context objects in place over the given connection; the task returns null.
         reader.updateRunContextsWithAnalysisTypes(_runContexts);
         return null;
      }
   }
}
