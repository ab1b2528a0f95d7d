/*
 * Queues a synchronous stored-process run that copies one analysis's results to a new analysis and
 * data filter. The source ID, target ID, target filter ID and copy-subset flag come from a context
 * object at construction. If any ID is missing, they come instead from the Object[] result left by
 * CopyAnalysisDefinitionTask. defineJustInTimeInterTaskResults publishes these values under the
 * same names the base class receives as stored-process parameters, and
 * removeJustAfterTimeInterTaskResults deletes them after the run. Results of the run itself are
 * ignored.
 */
package com.ralnoro.analytics.mfg.warranty.core.analysis;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSynchronousStoredProcessTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.storedproc.Result;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.RunningException;

/**
 * Copies one analysis's results to a target analysis
 */
public class CopyAnalysisResultTask extends BaseSynchronousStoredProcessTask
{
   /**
    * Each *_PARAM_NAME constant is used both as a stored-process parameter name given to the base
    * class and as the inter-task result key its value is stored under, so renaming one changes
    * both.
    */
   private static final String MODULE_PARAM_NAME = "s_module";
   private static final String MODULE_PARAM_VALUE = "UTIL_COPYANALYSIS";
   private static final String NEW_ANALYSIS_ID_PARAM_NAME = "p_analysisID";
   private static final String NEW_FILTER_ID_PARAM_NAME = "p_newDSID";
   private static final String ORIG_ANALYSIS_ID_PARAM_NAME = "p_basedOnANLID";
   private static final String COPY_FILTER_SUBSET_PARAM_NAME = "p_copyFilterSubset";

   /**
    * Every entry gets a value inserted in defineJustInTimeInterTaskResults and is removed again in
    * removeJustAfterTimeInterTaskResults.
    */
   private static final String[] STP_PARAM_NAMES = new String[]{
      MODULE_PARAM_NAME,
      NEW_ANALYSIS_ID_PARAM_NAME,
      NEW_FILTER_ID_PARAM_NAME,
      ORIG_ANALYSIS_ID_PARAM_NAME,
      COPY_FILTER_SUBSET_PARAM_NAME,
   };

   /**
    * These stay null with the session-only constructor and are then filled from the
    * CopyAnalysisDefinitionTask result.
    */
   private ID _srcAnalId;
   private ID _newAnalId;
   private ID _newDataFilterId;
   private boolean _copyFilterSubset;

   /**
    * Creates a new CopyAnalysisResultTask.
    */
   public CopyAnalysisResultTask(JobInterface factoryJob, SessionInfo si, CopyAnalysisResultContextInterface context)
   {
      super(si,
            Configuration.SAS_STP_DRIVER_PROGRAM_STORED_PROCESS_PATH.getValue(),
            STP_PARAM_NAMES);
      super.setOwningJob(factoryJob);
      
      // Context values may be null; a single null ID later makes the task discard all three and
      // use the inter-task result instead.
      _srcAnalId = context.getSourceAnalysisId();
      _newAnalId = context.getNewAnalysisId();
      _newDataFilterId = context.getNewDataFilterId();
      _copyFilterSubset = context.copyFilterSubset();
   }

   /**
    * Creates a new CopyAnalysisResultTask.
    */
   public CopyAnalysisResultTask(SessionInfo si)
   {
      // Leaves every ID null and _copyFilterSubset false, so defineJustInTimeInterTaskResults
      // always takes the inter-task fallback for tasks built this way.
      super(si,
            Configuration.SAS_STP_DRIVER_PROGRAM_STORED_PROCESS_PATH.getValue(),
            STP_PARAM_NAMES);
   }

   @Override
   public boolean getCreatesTemporaryWorkArtifactsForDownstreamUseTask()
   {
      return false;
   }

   @Override
   public String getResultName()
   {
      return "itcParamIgnore";
   }

   @Override
   public void doHandleResults(Result[] results) throws RunningException
   {
      // No-op
   }

   @Override
   public void defineJustInTimeInterTaskResults()
      throws QueuingException
   {
      // The constructor values are used only when all three IDs are present; if even one is null,
      // all three are replaced.
      if (_srcAnalId != null
            && _newAnalId != null
            && _newDataFilterId != null)
      {
         // Use context
      }
      else // Try retrieving inter-task results
      {
         // Result from CopyAnalysisDefinitionTask: Object[analID:ID,analysis:Analysis]
         Object[] interTaskResult = (Object [])
            getInterTaskResult(CopyAnalysisDefinitionTask.class.getName());
         
         // On the fallback path the filter subset is never copied, whatever flag the context
         // supplied.
         _copyFilterSubset = false;
         // Index 0 must hold the source ID and index 1 the new Analysis, so fewer than two
         // elements is rejected before either cast.
         if (interTaskResult == null
               || interTaskResult.length < 2)
         {
            throw new IllegalArgumentException("invalid interTaskResult array: " +
                  interTaskResult);
         }

         _srcAnalId = (ID) interTaskResult[0];
         
         if (_srcAnalId == null)
         {
            throw new IllegalArgumentException("null srcAnalId inter-task result");
         }

         // One Analysis object supplies both the target analysis ID and the target data filter ID,
         // and both must be non-null.
         Analysis analysis = (Analysis) interTaskResult[1];
         
         if (analysis == null
               || analysis.getAnalysisId() == null
               || analysis.getDataFilterId() == null)
         {
            throw new IllegalArgumentException("invalid analysis inter-task result: " +
                  analysis);
         }

         _newAnalId = analysis.getAnalysisId();
         _newDataFilterId = analysis.getDataFilterId();
      }
      
      // IDs are passed as their internal string form, and the boolean flag is converted by
      // SQLUtil.createBooleanSQLColumnValue before insertion.
      insertInterTaskResult(MODULE_PARAM_NAME, MODULE_PARAM_VALUE);
      insertInterTaskResult(NEW_ANALYSIS_ID_PARAM_NAME,
                            _newAnalId.getInternalRep());
      insertInterTaskResult(NEW_FILTER_ID_PARAM_NAME,
                            _newDataFilterId.getInternalRep());
      insertInterTaskResult(ORIG_ANALYSIS_ID_PARAM_NAME,
                            _srcAnalId.getInternalRep());
      insertInterTaskResult(COPY_FILTER_SUBSET_PARAM_NAME,
                            SQLUtil.createBooleanSQLColumnValue(_copyFilterSubset));
   }

   @Override
   public void removeJustAfterTimeInterTaskResults()
   {
      // Any removal failure is logged rather than rethrown, so cleanup never raises out of this
      // method; a failure part way through leaves the later parameters in place.
      try
      {
         removeInterTaskResult(MODULE_PARAM_NAME);
         removeInterTaskResult(NEW_ANALYSIS_ID_PARAM_NAME);
         removeInterTaskResult(NEW_FILTER_ID_PARAM_NAME);
         removeInterTaskResult(ORIG_ANALYSIS_ID_PARAM_NAME);
         removeInterTaskResult(COPY_FILTER_SUBSET_PARAM_NAME);
      }
      catch (Exception e)
      {
         _logger.error("Failed to remove after-execution inter-task results: " +
               e.getLocalizedMessage());
      }
   }
}
