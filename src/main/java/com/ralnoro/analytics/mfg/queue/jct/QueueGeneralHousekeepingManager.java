/*
 * Runs housekeeping work units on a background thread until told to stop. Each pass sleeps 30
 * seconds, or 5 seconds while background processing is switched off. It then runs, in registration
 * order, each unit that has never run or whose run interval has passed. A failing unit is logged
 * and the loop goes on; notifyStopThread ends the loop and wakes the sleeping thread.
 */
package com.ralnoro.analytics.mfg.queue.jct;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobManager;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * A runnable that periodically runs the registered housekeeping work units until it is told to stop.
 */
public class QueueGeneralHousekeepingManager implements Runnable
{
	private static Logger	_logger	=	Logger.getLogger(JobManager.class.getName());

   /**
    * Static, so one switch covers every instance; while it is false, no work unit runs and the
    * loop only polls.
    */
   private static volatile boolean  _allowThreadIterations  = false;

   public static void setAllowSystemBackgroundProcessing(boolean allowThreadIterations)
   {
      _allowThreadIterations  = allowThreadIterations;
   }

   private static final long LOCKED_OUT_SLEEP_INTERVAL_MILLISECONDS     = 5 * 1000;
	private static final long MILLIS_IN_A_HALF_MINUTE                    = 30 * 1000;

	/**
	 * Volatile so that a stop requested from another thread is seen by the loop.
	 */
	private volatile boolean								               _keepRunningThread;
   private Thread                             _owningThread;

   private List<HousekeepingWorkUnitInterface> workUnits = new ArrayList<HousekeepingWorkUnitInterface>();

	public QueueGeneralHousekeepingManager()
	{
      _keepRunningThread   = true;
	}

	public void registerWorkUnit(HousekeepingWorkUnitInterface workUnit)
	{
		workUnits.add(workUnit);
	}

	/**
	 * Must be given the thread running this object, or notifyStopThread cannot cut its sleep
	 * short.
	 */
	public void setOwningThread(Thread owningThread)
	{
		_owningThread	=	owningThread;
	}

	public void notifyStopThread()
	{
		_keepRunningThread	= false;
      if(_owningThread != null)
      {
         // Interrupting ends the sleep early; the flags are then checked again, so no unit runs
         // and the loop exits.
         _owningThread.interrupt();
      }
	}

	public void run()
	{
		while(_keepRunningThread)
		{
			try
			{
            try
            {
               long  sleepInterval  = MILLIS_IN_A_HALF_MINUTE;

               if(!_allowThreadIterations)
               {
                  sleepInterval  = LOCKED_OUT_SLEEP_INTERVAL_MILLISECONDS;
               }

               Thread.sleep(sleepInterval);
            }
            catch(InterruptedException ie)
            {
            }

            // Both flags are checked before each unit, so a stop or lockout takes effect between
            // units.
            for(int i = 0; _keepRunningThread && _allowThreadIterations && (i < workUnits.size()); i++)
            {
               long  millisRightNow    = System.currentTimeMillis();

               HousekeepingWorkUnitInterface wui = workUnits.get(i);

               long  lastRun           = wui.getLastRun();
               long  runInterval       = wui.getRunInterval();

               // Example: lastRun 1000, runInterval 60000, now 61000 gives a difference of 60000,
               // which is not greater than the interval, so the unit waits for a later pass.
               if((lastRun <= 0) || ((millisRightNow - lastRun) > runInterval))
				   {
                  try
                  {
					      wui.doWork();
                  }
                  catch(Throwable t)
                  {
                     Throwable   rootCause   = QueueClientUtil.getRootCause(t);

                     Object[] failureArgs = { QueueClientUtil.formatDateTime(new Date(System.currentTimeMillis())), rootCause.getLocalizedMessage() };

                     QueueUtil.generateErrorBracket(_logger, RB.getStringResource("Queue.failedHousekeepingThread.fmt.txt"), failureArgs);

                     t.printStackTrace();
                  }
               }
            }
         }
         catch(Exception e)
         {
            Throwable   rootCause   = QueueClientUtil.getRootCause(e);

            Object[] failureArgs = { QueueClientUtil.formatDateTime(new Date(System.currentTimeMillis())), rootCause.getLocalizedMessage() };

            QueueUtil.generateErrorBracket(_logger, RB.getStringResource("Queue.failedHousekeepingThread.fmt.txt"), failureArgs);

            e.printStackTrace();
         }
      }

      // Reached only after a stop has been requested.
      Object[] formatArgs  = { QueueClientUtil.formatDateTime(new Date(System.currentTimeMillis())) };

      QueueUtil.generateDebugHeading(_logger, "Queue.terminatedJobTableSynchronization.fmt.txt", formatArgs);
	}
}
