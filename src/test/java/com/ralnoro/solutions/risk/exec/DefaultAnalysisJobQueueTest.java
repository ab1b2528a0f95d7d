/*
 * Checks that a job added to a `DefaultAnalysisJobQueue` from inside another job's completion
 * event runs exactly once, as does the job that finished. A listener reacts only to
 * `JOB_COMPLETED` events. It adds the second job when the first completes and releases a latch
 * when the second completes. The test then drains the executor and compares each job's run count.
 */
package com.ralnoro.solutions.risk.exec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/**
 * A user's job queue hands its jobs one at a time, in the order they came, to the executor that all queues share.
 */
class DefaultAnalysisJobQueueTest
{
    /** A job that counts its runs and ends completed. */
    private static class CountingJob extends AbstractAnalysisJob
    {
        /**
         * Atomic because the executor thread increments the count and the test thread reads it.
         */
        final AtomicInteger runs = new AtomicInteger();

        public void run()
        {
            runs.incrementAndGet();
            // The job moves through `RUNNING` to `COMPLETED` within a single run.
            setStatus(ExecutionStatus.RUNNING);
            setStatus(ExecutionStatus.COMPLETED);
        }

        public ExecutionContext getExecutionContext() { return null; }
        public void cancel() { }
        public float getProgress() { return 0; }
    }

    @Test
    void runsAJobOnceWhenTheNextIsAddedAsItCompletes() throws Exception
    {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        final DefaultAnalysisJobQueue queue = new DefaultAnalysisJobQueue("user", executor);
        final CountingJob first = new CountingJob();
        final CountingJob second = new CountingJob();
        final CountDownLatch secondDone = new CountDownLatch(1);
        queue.addQueueListener(new JobQueueListener()
        {
            public void queueStatusChanged(JobQueueEvent event)
            {
                if (!JobQueueEvent.JOB_COMPLETED.equals(event.getEventType()))
                    return;
                if (event.getJob() == second)
                    secondDone.countDown();
                else
                    try { queue.addJob(second); } catch (ExecutorNotAvailableException e) { throw new IllegalStateException(e); }
            }
        });

        queue.addJob(first);
        // Bounded wait, so a lost completion fails the test instead of hanging it.
        assertTrue(secondDone.await(10, TimeUnit.SECONDS));
        // Shutting down and awaiting termination lets any extra run of either job finish before
        // the counts are read.
        executor.shutdown();
        assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));
        // A count of 2 would mean that adding the second job during the first one's completion
        // started the first job again.
        assertEquals(1, first.runs.get());
        assertEquals(1, second.runs.get());
    }
}
