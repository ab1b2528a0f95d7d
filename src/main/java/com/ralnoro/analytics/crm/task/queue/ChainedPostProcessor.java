/*
 * Runs a chain of runnables one after another: the target first, then runNext, where a nested
 * ChainedPostProcessor is unwrapped in a loop rather than called recursively. A Throwable from any
 * step is logged and the chain continues with the next step. execute hands the whole chain to the
 * task cleanup executor and runs it on the calling thread only if that submission throws.
 */
package com.ralnoro.analytics.crm.task.queue;

import com.ralnoro.analytics.crm.cm.PublisherBase;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.ExecutableRunnable;

import edu.umd.cs.findbugs.annotations.NonNull;

/**
 * This class allows a series of Runnable objects to be optionally chained and run sequentially
 */
public class ChainedPostProcessor implements ExecutableRunnable
{
    private final Log log;
    final Runnable target;
    final Runnable runNext;

    public ChainedPostProcessor(Log log, @NonNull Runnable target, Runnable runNext)
    {
        this.log = log;
        this.target = target;
        this.runNext = runNext;
    }

    public void run()
    {
        Runnable current = target;
        // A local copy, so walking the chain never changes this object's fields and run can be
        // repeated.
        Runnable runNext = this.runNext;

        while (null != current)
        {
            try
            {
                current.run();
            }
            catch (Throwable t)
            {
                if (null != log)
                {
                    log.error("Problem running: ", t);
                }
            }

            // Handle this without recursive code, then eventually loop again
            if (runNext instanceof ChainedPostProcessor)
            {
                ChainedPostProcessor nextChain = (ChainedPostProcessor) runNext;
                current = nextChain.target;
                runNext = nextChain.runNext;
            }
            else
            {
                current = runNext;
                // Clearing runNext makes the loop stop after this last runnable.
                runNext = null; // Will end after running current
            }
        }
    }

    public void execute()
    {
        try
        {
            WebAppContext.getTaskManagerBean().getTaskCleanupExecutor().execute(this);
        }
        catch (Exception e)
        {
            if (null != log)
            {
                log.warn("Error firing chained post processor, running inline:", e);
            }
            // The thread's pseudo-sync publish flag is set to false only for the inline run and
            // set to true again afterwards.
            PublisherBase.setPublishPseudoSyncThisThread(false);
            run();
            PublisherBase.setPublishPseudoSyncThisThread(true);
        }
    }

}
