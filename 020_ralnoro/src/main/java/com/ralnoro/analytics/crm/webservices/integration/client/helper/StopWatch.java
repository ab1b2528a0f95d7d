package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import java.text.DecimalFormat;
import java.text.FieldPosition;

/**
 * A simple StopWatch class that can be used to log elapsed time of some
 * piece of code.
 * Example
 * StopWatch watch = new StopWatch() to construct the watch.
 * watch.start()         to start time
 * watch.stop()          to stop time 
 * watch.getElapsedTime  to get the elapsed time in milliseconds
 * watch.reset()         to reset the stop watch to start over again.
 * 
 *
 */
public class StopWatch
{

   // this is the time when the stop watch starts
   private long startTime = -1;

   // this is the time kept at the stop watch stops
   private long stopTime = -1;

   // is the stop watch currently running
   private boolean running = false;

   // called to start the stop watch created prior to this call
   public StopWatch start()
   {
      // Restarting discards the earlier start time. Time does not accumulate across stop and
      // start.
      this.startTime = System.currentTimeMillis();
      this.running = true;
      return this;
   }
   
   // called to stop the stopwatch.
   public StopWatch stop()
   {
      this.stopTime = System.currentTimeMillis();
      this.running = false;
      return this;
   }

   // get the elapsed time in milliseconds
   public long getElapsedTime()
   {
      // -1 means never started, or reset, so the elapsed time is 0.
      if (startTime == -1)
      {
         return 0;
      }
      else if (running)
      {
         // While running, measures up to the current moment.
         return System.currentTimeMillis() - startTime;
      }
      else
      {
         return stopTime - startTime;
      }
   }

 
   // reset to let stopwatch be start from the start
   public StopWatch reset()
   {
      startTime = -1;
      stopTime = -1;
      running = false;
      return this;
   }

   
   // get the string for the elapsed time
   @Override
   public String toString()
   {
      StringBuffer result = new StringBuffer();
      FieldPosition fieldPos = new FieldPosition(0);

      // Milliseconds converted to seconds. For example, 95500 ms is 95.5 s, which prints as "1
      // minute 35.5 seconds", and 30000 ms prints as "30 seconds".
      double elapsed = ((double)getElapsedTime()) / 1000;
      // Uses the default locale, so the decimal separator and grouping vary between machines.
      DecimalFormat format = new DecimalFormat();

      if (elapsed < 60)
      {
         result = format.format(elapsed, result, fieldPos);
         if (elapsed < 2 && elapsed >= 1)
         {
            result.append(" second");
         }
         else
         {
            result.append(" seconds");
         }
      }
      else
      {
         double minutes = Math.floor(elapsed / 60);
         double seconds = elapsed - minutes * 60;

         result = format.format(minutes, result, fieldPos);
         // Here elapsed is at least 60, so minutes is at least 1, and exactly 1 takes the
         // singular.
         if (minutes < 2)
         {
            result.append(" minute ");
         }
         else
         {
            result.append(" minutes ");
         }

         result = format.format(seconds, result, fieldPos);
         if (seconds < 2 && seconds >= 1)
         {
            result.append(" second");
         }
         else
         {
            result.append(" seconds");
         }
      }

      return result.toString();
   }
}
