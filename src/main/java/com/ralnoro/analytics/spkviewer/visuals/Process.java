package com.ralnoro.analytics.spkviewer.visuals;

/**
 * A unit of work that is executed by a ProcessRunner.
 */
 public interface Process  {
   /**
    * Work run by ProcessRunner; whatever it throws is rethrown by runProcess.
    */
   public void run() throws Throwable;
 }
