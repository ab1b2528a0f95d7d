/*
 * Runs a stored process that deletes the result files of a set of analyses, passing a fixed module
 * name and a comma-delimited list of analysis IDs. The IDs come from a constructor argument or, if
 * none was given, from an inter-task result stored under this class's name. The parameters are
 * inserted before the run and removed after it, and removal errors are only logged.
 */
package com.ralnoro.analytics.mfg.warranty.core.analysis;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSynchronousStoredProcessTask;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.Collection;
import java.util.HashSet;

/**
 * Deletes the result files of one or more analyses
 */
public class DeleteAnalysisResultTask extends BaseSynchronousStoredProcessTask
{
   private static final String MODULE_PARAM_NAME = "s_module";
   private static final String MODULE_PARAM_VALUE = "UTIL_DELETEANALYSISFILES";
   private static final String ANALYSIS_ID_LIST_PARAM_NAME = "p_analysisID";

   private static final String[] STP_PARAM_NAMES = new String[]{
      MODULE_PARAM_NAME,
      ANALYSIS_ID_LIST_PARAM_NAME,
   };

   /**
    * Stays null when a constructor receives null or an empty collection, which makes
    * defineJustInTimeInterTaskResults fall back to the inter-task result.
    */
   private Collection _analIds; // of ID objects

   /**
    * Creates a new Analysis Result Delete instance.
    */
   public DeleteAnalysisResultTask(SessionInfo si) throws QueuingException
   {
      super(si,
            Configuration.SAS_STP_DRIVER_PROGRAM_STORED_PROCESS_PATH.getValue(),
            STP_PARAM_NAMES);
   }

   /**
    * Creates a new Analysis Result Delete instance with context data.
    */
   public DeleteAnalysisResultTask(SessionInfo si, Collection analIds)
      throws QueuingException
   {
      this(si);

      // An empty collection is treated the same as null.
      if (analIds != null
         && !analIds.isEmpty())
      {
         _analIds = analIds;
      }
   }

   /**
    * Creates a new Analysis Result Delete instance with context data.
    */
   public DeleteAnalysisResultTask(SessionInfo si, ID analId) 
      throws QueuingException
   {
      this(si);

      if (analId != null)
      {
         // A single ID is wrapped in a one-element set so both constructors share the same list
         // formatting later.
         _analIds = new HashSet(1);
         _analIds.add(analId);
      }
   }

   @Override
   public void defineJustInTimeInterTaskResults()
      throws QueuingException
   {
      // The module parameter is inserted even when no analysis IDs are found.
      insertInterTaskResult(MODULE_PARAM_NAME, MODULE_PARAM_VALUE);

      if (_analIds == null)
      {
         // Fall back to the IDs stored as inter-task result: Collection<ID>
         _analIds = (Collection)getInterTaskResult(DeleteAnalysisResultTask.class.getName());
      }

      // If neither source yields IDs, the analysis-ID parameter is not inserted at all. With two
      // IDs, the string joins both with the "," delimiter passed here, in the collection's
      // iteration order.
      if (_analIds != null)
      {
         String analIdListStr = TextFormatter.createDelineatedListStringFromCollection(_analIds, ",");
         insertInterTaskResult(ANALYSIS_ID_LIST_PARAM_NAME, analIdListStr);
      }
   }

   @Override
   public void removeJustAfterTimeInterTaskResults()
   {
      try
      {
         removeInterTaskResult(MODULE_PARAM_NAME);
         // A failure removing the module parameter skips removal of the ID list.
         removeInterTaskResult(ANALYSIS_ID_LIST_PARAM_NAME);
      }
      catch (Exception e)
      {
         _logger.error("Failed to remove after-execution inter-task results: " +
               e.getLocalizedMessage());
      }
   }
}
