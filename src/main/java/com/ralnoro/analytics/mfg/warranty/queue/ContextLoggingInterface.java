package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.warranty.queueapi.client.SASLogSummary;

/**
 * Lets a job record comments against itself, either as free text or as a summary of a SAS log.
 */
public interface ContextLoggingInterface
   {
   /**
    * Log a piece of text as a comment corresponding to this job.
    * 
    * @param commentText
    */
   public void logJobComment(String commentText);

   /**
    * Log a piece of text as a comment corresponding to this job.
    * 
    * @param logSummary
    */
   public void logJobComment(SASLogSummary logSummary);
   }
