/*
 * Decides which follow-on task should fetch the analysis-options XML and records the choice as two
 * Boolean inter-task results. With no Analysis result, both flags are FALSE. In stub-out mode, the
 * stub flag is set only after a reflectively loaded sample provider confirms sample XML exists for
 * the analysis type and session locale. Otherwise the stored-process flag is set. Each path that
 * writes the flags writes both, and at most one is TRUE.
 */
package com.ralnoro.analytics.mfg.warranty.core.analysis;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.stub.ISampleDynamicViews;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.task.TaskJava;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

/**
 * Determine which Analysis Options task to run
 */
public class DetermineAnalysisOptionsXMLTask extends TaskJava
{
   /**
    * Public keys under which the two Boolean flags are stored.
    */
   public static final String ITCPARAMNAME_RUN_FETCH_ANALYSIS_OPTIONS_XML_STP_TASK = 
                "FetchPopulatedProjectNodeHolderCommand.runFetchAnalysisOptionsXMLStpTask";
   public static final String ITCPARAMNAME_RUN_FETCH_ANALYSIS_OPTIONS_XML_STP_STUB_OUT_TASK = 
                "FetchPopulatedProjectNodeHolderCommand.runFetchAnalysisOptionsXMLStpStubOutTask";
   
   private SessionInfo _si;
   
   /**
    * Creates a new DetermineAnalysisOptionsXMLTask
    * @param si session info
    */
   public DetermineAnalysisOptionsXMLTask(SessionInfo si)
   {
      super(null); 
      // The session is used only for its locale in the stub-mode availability check.
      _si = si;
   }

   @Override
   public void execute() throws QueuingException
   {
      // The Analysis is looked up under the Analysis class name, as left by an earlier task.
      Analysis anal= (Analysis) getInterTaskResult(Analysis.class.getName());
      if (anal != null)
      {
         try
         {
            // A WarrantyException from the mode check or the stub path is rewrapped here as a
            // QueuingException.
            if (Configuration.isStubOutModeEnabled())
            { 
               executeInStubMode(anal);
            }
            else
            {
               insertInterTaskResult(ITCPARAMNAME_RUN_FETCH_ANALYSIS_OPTIONS_XML_STP_TASK, Boolean.TRUE);
               insertInterTaskResult(ITCPARAMNAME_RUN_FETCH_ANALYSIS_OPTIONS_XML_STP_STUB_OUT_TASK, Boolean.FALSE);
            }
         }
         catch (WarrantyException e)
         {
            throw new QueuingException("Problem determing which XML task to run" , e);
         }
      }
      else
      {
         // Without an Analysis, neither XML task is selected.
         insertInterTaskResult(ITCPARAMNAME_RUN_FETCH_ANALYSIS_OPTIONS_XML_STP_TASK, Boolean.FALSE);
         insertInterTaskResult(ITCPARAMNAME_RUN_FETCH_ANALYSIS_OPTIONS_XML_STP_STUB_OUT_TASK, Boolean.FALSE);
      }
   }

   private void executeInStubMode(Analysis anal) throws WarrantyException
   {
      try
      {
         // The provider is loaded by name and built with its no-arg constructor, so any loading,
         // instantiation or cast failure is caught below and wrapped in a WarrantyException.
         Class theClass = Class.forName("com.ralnoro.analytics.mfg.warranty.core.dview.SampleDynamicViews");
         ISampleDynamicViews stub = (ISampleDynamicViews)theClass.newInstance();
         if (! stub.isSampleAnalysisOptionsXMLAvailable(anal.getAnalysisType(), _si.getLocale()))
         {
            // This QueuingException is caught by the catch below, wrapped in a WarrantyException,
            // and then wrapped again in a QueuingException by execute; in that case no flags are
            // written.
            throw new QueuingException("Sample Analysis option xmls are not available to run in stub mode for Analysis Type" +
                  anal.getAnalysisType());
         }
         else
         {
            insertInterTaskResult(ITCPARAMNAME_RUN_FETCH_ANALYSIS_OPTIONS_XML_STP_TASK, Boolean.FALSE);
            insertInterTaskResult(ITCPARAMNAME_RUN_FETCH_ANALYSIS_OPTIONS_XML_STP_STUB_OUT_TASK, Boolean.TRUE);
         }
      }
      catch (Exception exp)
      {
         throw new WarrantyException("Error while excecuting in stub mode" , exp);
      }     
   }
}
