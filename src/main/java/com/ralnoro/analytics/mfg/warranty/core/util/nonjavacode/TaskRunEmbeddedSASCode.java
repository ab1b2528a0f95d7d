package com.ralnoro.analytics.mfg.warranty.core.util.nonjavacode;

import com.ralnoro.analytics.mfg.queue.wsps.TaskWspsSas;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.SASLogLineItem;
import com.ralnoro.analytics.mfg.queueapi.client.SASLogSummary;

import java.util.List;
import java.util.StringTokenizer;

/**
 * This class abstracts out the portions of a Job that will execute embedded SAS
 * code loaded from a resource file.
 */
public class TaskRunEmbeddedSASCode extends TaskWspsSas
   {
   // ================================================================================================================
   // ----------------------------------------------------------------------------------------------------------------
   // BELOW CODE IS INTERNAL SUPPORT FOR THE WARRANTY ANALYSIS APPLICATION
   // ================================================================================================================

   /**
    * Embedded SAS module for job density, run with preface lines such as the
    * START_DATE, END_DATE, THRESHCOUNT and THRESHVALUES macro variables.
    */
   public static final String SASMODULE_JOB_DENSITY = "JobDensity.sas";

   /**
    * Embedded SAS module for job density detail.
    */
   public static final String SASMODULE_JOB_DENSITY_DETAIL = "JobDensityDetail.sas";

   // ================================================================================================================
   // INTERNAL
   // ================================================================================================================

   private String             embeddedModuleName           = null;
   /**
    * Stays null when the one-argument constructor is used, which adds no preface lines.
    */
   private String[]           prefaceLines                 = null;

   // ================================================================================================================
   // CONSTRUCTORS
   // ================================================================================================================

   public TaskRunEmbeddedSASCode(String embeddedModuleName)
      {
      // The module name is also the superclass's first argument. No owning job is passed here.
      super(embeddedModuleName, null);
      this.embeddedModuleName = embeddedModuleName;
      }

   public TaskRunEmbeddedSASCode(String embeddedModuleName, String[] prefaceLines)
      {
      // Chaining sets the module name first, and the preface lines are assigned after it.
      this(embeddedModuleName);
      this.prefaceLines = prefaceLines;
      }

   // ================================================================================================================
   // ================================================================================================================

   /**
    * Since the SAS code resides in a resource file packaged with this class,
    * load up the Task's SAS code with the lines gleaned from this module.
    */
   @Override
   public String[] getSasCode()
      {
      String sasCode[] = null;
      try
         {
         // The resource is read again on every call, and nothing is cached between calls.
         sasCode = EmbeddedCodeLoader.getCodeFromFile(embeddedModuleName, prefaceLines);
         }
      catch (Exception e)
         {
         // Assert: can't ever occur if the module was included properly in the
         // .jar
         throw new RuntimeException("Failed to retrieve SAS code from embedded file: [" + embeddedModuleName + "]", e);
         }
      return sasCode;
      }

   @Override
   public void handleResults(SASLogSummary logSummary)
      {
      // Base result handling runs before the user messages are parsed into key and value pairs.
      super.handleResults(logSummary);

      //
      // application user messages in the log carry key=value pairs that are
      // passed on as inter-task results
      //
      try
         {
         List userMessages = logSummary.getApplicationUserMessages();
         int cnt = userMessages.size();
         for (int i = 0; i < cnt; i++)
            {
            SASLogLineItem item = (SASLogLineItem) userMessages.get(i);
            String message = item.getMessage();
            // Tokens pair up in order, so "A=1=B=2" yields A to 1 and B to 2. StringTokenizer
            // skips empty tokens, so "A==1" also yields A to 1. With an odd token count the last
            // key is dropped.
            StringTokenizer tokens = new StringTokenizer(message, "=");
            while (tokens.hasMoreTokens())
               {
               String key = tokens.nextToken();
               if (!tokens.hasMoreTokens())
                  {
                  // key without a value
                  break;
                  }
               String value = tokens.nextToken();
               // Values that QueueClientUtil.isEmpty reports as empty are not stored.
               if (!QueueClientUtil.isEmpty(value))
                  {
                  insertInterTaskResult(key, value);
                  }
               }
            }
         }
      catch (Exception e)
         {
         // A failure is recorded rather than thrown, and any remaining messages are not processed.
         setExecutionError(e);
         }
      }
   }
