package com.ralnoro.analytics.crm.task.queue;

import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.ExecutableRunnable;
import com.ralnoro.analytics.crm.task.client.Job;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.Locale;

/**
 * Completes a finished job, normally on the task cleanup executor
 */
public class JobCleanupRunner implements ExecutableRunnable
{

    private final Job j;
    private final Log log;

    JobCleanupRunner(Job j, Log log)
    {
        super();
        this.j = j;
        this.log = log;
    }

    public void run()
    {
        try
        {
            // The job's Locale is held for this thread while completeJob runs. It is cleared in
            // finally so a reused executor thread does not keep it.
            LocaleHolder.setLocale((Locale) j.getProperty("Locale"));
            j.completeJob();
        }
        catch (Exception e)
        {
            // Since we are executing this on another thread, it's best not to throw an exception upward from here.
            if (null != log)
            {
                log.error("Exception completing job:", e);
            }
        }
        finally
        {
            LocaleHolder.clear();
        }
    }

    /**
     * Typically runs on an external thread, though will run synchronously if the job asks for inline
     * post processing, or an error submitting this prevents proper execution in another thread.
     */
    public void execute()
    {
        boolean executeInline = false;
        try
        {
            // Any non-null postProcessInline value forces inline cleanup, whatever the value is.
            if (null == j.getProperty("postProcessInline"))
            {
                WebAppContext.getTaskManagerBean().getTaskCleanupExecutor().execute(this);
            }
            else
            {
                executeInline = true;
            }
        }
        catch (Exception e)
        {
            if (null != log)
            {
                log.warn("Error firing cleanup job, cleaning up inline:", e);
            }
            // A failed submit still completes the job, on the caller's thread.
            executeInline = true;
        }

        if (executeInline)
        {
            run();
        }
    }

}
