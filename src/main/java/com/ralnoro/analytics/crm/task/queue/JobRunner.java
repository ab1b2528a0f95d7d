/*
 * Runs one unit of a job under the job's locale and, if the job is finished afterwards, fires a
 * JobCleanupRunner. Nested finally blocks make sure the locale is cleared, the timing is logged
 * and teardownExecutionContext is called even when the unit or the cleanup throws. An exception
 * from the unit still propagates to the caller after all of this.
 */
package com.ralnoro.analytics.crm.task.queue;

import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.task.client.Job;
import com.ralnoro.analytics.crm.task.client.JobUnit;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.Locale;

/**
 * Runs a single job unit and fires the job's cleanup once the job is finished
 */
public class JobRunner implements Runnable
{

    private final Job j;
    private final JobUnit ju;
    private final Log log;

    JobRunner(Job j, JobUnit ju, Log log)
    {
        super();
        this.j = j;
        this.ju = ju;
        this.log = log;
    }

    public void run()
    {
        StopWatch sw = new StopWatch();
        sw.start();

        try
        {
            // Paired with teardownExecutionContext in the outermost finally, which runs even if
            // this setup throws.
            ju.setupExecutionContext();
            // The locale is read from the job's "Locale" property and cleared again in the inner
            // finally.
            LocaleHolder.setLocale((Locale) j.getProperty("Locale"));

            if (log.isDebugEnabled())
            {
                log.debug("Running job: " + ju.getLoggingName());
            }

            ju.run();
        }
        finally
        {
            try
            {
                try
                {
                    // Checked even when the unit threw, so a failing last unit still triggers
                    // cleanup.
                    if (j.isFinished())
                    {
                        JobCleanupRunner cleanup = new JobCleanupRunner(j, log);
                        cleanup.execute();
                    }
                }
                finally
                {
                    // Runs even if starting the cleanup throws.
                    LocaleHolder.clear();
                    sw.stop();

                    if (log.isDebugEnabled())
                    {
                        log.debug("Completed job: " + ju.getLoggingName() + " in " + sw.toString());
                    }
                }
            }
            finally
            {
                ju.teardownExecutionContext();
            }
        }
    }

    public JobUnit getJobUnit()
    {
        return ju;
    }

}
