/*
 * Holds work for a thread pool as a blocking queue of runnables: plain runnables wait in FIFO
 * order and are always handed out before any job, while Job objects stay queued across many polls
 * and each poll yields one unit of work from one of them. To pick a unit, every unfinished job is
 * asked for an offer, offers already at their concurrency limit are dropped, and the rest are
 * sorted so the least busy job goes first. The chosen offer is accepted and its unit wrapped in a
 * JobRunner. Both lists are guarded by this queue's monitor, and offer notifies a thread waiting
 * in a timed poll.
 */
package com.ralnoro.analytics.crm.task.queue;

import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LogThreadContext;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.Job;
import com.ralnoro.analytics.crm.task.client.JobContext;
import com.ralnoro.analytics.crm.task.client.JobOffer;
import com.ralnoro.analytics.crm.task.client.JobQueue;
import com.ralnoro.analytics.crm.task.client.JobUnit;
import com.ralnoro.analytics.crm.util.StopWatch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Jobs per batch process are distributed amongst all available jobs
 *
 * All available job offers are sorted on every call to pick the next one.
 */
public class EvenDistributionJobQueue implements JobQueue
{

    /**
     * Non-Job runnables, served first-in first-out and removed as soon as they are handed out.
     */
    private final List<Runnable> externalRunnables;
    /**
     * Jobs stay here while they produce units; a job is removed when selection finds it finished,
     * or through remove, drainTo or clear.
     */
    private final List<Job> jobs;
    /**
     * Passed to every getJobOffer call; its compare treats any two units as equal.
     */
    private final Context context = new Context();
    private final OfferComparator comparator = new OfferComparator();

    public EvenDistributionJobQueue()
    {
        this.externalRunnables = new ArrayList<>();
        this.jobs = new ArrayList<>();
    }

    @Override
    public boolean add(Runnable e)
    {
        // offer always returns true, so this exception branch is not reached.
        if (!offer(e))
        {
            throw new IllegalStateException();
        }
        return true;
    }

    @Override
    public synchronized boolean offer(Runnable e)
    {
        // Job instances go to the job list to be split into units; anything else is queued as a
        // plain runnable.
        if (e instanceof Job)
        {
            jobs.add((Job)e);
        }
        else
        {
            externalRunnables.add(e);
        }
        // Wakes one thread blocked in the timed poll so it can poll again.
        notify();

        return true;
    }

    @Override
    public void put(Runnable e) throws InterruptedException
    {
        // Capacity is unbounded, so put never blocks.
        offer(e);
    }

    @Override
    public boolean offer(Runnable e, long timeout, TimeUnit unit) throws InterruptedException
    {
        // The timeout is ignored because offer always succeeds at once.
        return offer(e);
    }

    @Override
    public synchronized Runnable take() throws InterruptedException
    {
        Runnable rv = null;
        do
        {
            // Repeats 60-second timed polls until one returns work; the wait inside poll releases
            // the monitor, so offer can still add work meanwhile.
            rv = poll(60, TimeUnit.SECONDS);
        } while (null == rv);

        return rv;
    }

    @Override
    public synchronized Runnable poll(long timeout, TimeUnit unit) throws InterruptedException
    {
        Runnable rv = poll();

        if (null == rv)
        {
            // Waits once, until notified or timed out, then polls a single more time; if that
            // finds nothing, null is returned without waiting out the rest of the timeout.
            wait(unit.toMillis(timeout));
            rv = poll();
        }

        return rv;
    }

    @Override
    public synchronized Runnable poll()
    {
        return getNextBestRunnable(true);
    }

    /**
     * With markForExecution false, used by peek, the best offer is found but not accepted.
     */
    private synchronized Runnable getNextBestRunnable(boolean markForExecution)
    {
        if (!externalRunnables.isEmpty())
        {
            // Plain runnables skip the job selection entirely.
            return externalRunnables.remove(0);
        }

        if (!jobs.isEmpty())
        {
            StopWatch sw = new StopWatch();
            sw.start();

            // Read once per selection and used as the default concurrency limit for offers that
            // set none.
            EnvironmentDataDO edo = WebAppContext.getEnvironmentBean().getCachedEnvironmentData();
            List<WrappedJobOffer> offerSortCollection = new ArrayList<> (jobs.size());

            Iterator<Job> iter = jobs.iterator();
            while (iter.hasNext())
            {
                Job j = iter.next();
                // Finished jobs are dropped from the queue
                if (j.isFinished())
                {
                    // Removal also happens during peek, since it runs the same loop.
                    iter.remove();
                    continue;
                }

                JobOffer jo = j.getJobOffer(context);
                // A job with no offer right now is skipped but stays queued.
                if (null != jo)
                {
                    int override = jo.getMaximumConcurrentProcess();
                    // A positive per-offer limit wins, otherwise the environment's limit applies;
                    // e.g. override 0 and environment limit 4 give 4, so an offer with 4 running
                    // units is left out and one with 3 is kept.
                    int maximumConcurrentProcess = (0 < override ? override : edo.getMaximumConcurrentProcess());
                    if (jo.getConcurrentRunningUnits() < maximumConcurrentProcess)
                    {
                        WrappedJobOffer wjo = new WrappedJobOffer(j, jo);
                        offerSortCollection.add(wjo);
                    }
                }
            }

            if (offerSortCollection.isEmpty())
            {
                // Every job is finished, has no offer, or is at its limit; poll then waits for a
                // notify or the timeout.
                return null;
            }

            Collections.sort(offerSortCollection, comparator);

            // The first element is the best match element
            WrappedJobOffer o = offerSortCollection.get(0);
            if (markForExecution)
            {
                if (getLog().isDebugEnabled())
                {
                    LogThreadContext.begin();
                    LogThreadContext.setThreadNameLogging(true);

                    int override = o.getJobOffer().getMaximumConcurrentProcess();
                    int maximumConcurrentProcess = (0 < override ? override : edo.getMaximumConcurrentProcess());

                    StringBuilder b = new StringBuilder(128);
                    b.append("Running sequence ").append(o.getJob().getName()).append(" job ")
                            .append(o.getJobOffer().getOfferedUnit().getLoggingName()).append(" (")
                            .append(o.getJobOffer().getConcurrentRunningUnits() + 1L).append(" of max[")
                            .append(maximumConcurrentProcess).append("] with ").append(edo.getExecutionThreads())
                            .append(" system threads)");
                    getLog().debug(b);

                    LogThreadContext.end();
                }

                // Accepting is left out for peek, so peeking does not count toward the offer's
                // running units.
                o.getJobOffer().acceptJobOffer();
            }
            sw.stop();

            // Timing is logged only at the finer debug level 7.
            if (getLog().isDebugEnabled(7))
            {
                getLog().debug("Next JobUnit chosen in: " + sw.toString());
            }

            // A new JobRunner is built on each call, including for peek.
            return new JobRunner(o.getJob(), o.getJobOffer().getOfferedUnit(), getLog());
        }

        return null;
    }

    @Override
    public int remainingCapacity()
    {
        // The lists have no bound.
        return Integer.MAX_VALUE;
    }

    @Override
    public synchronized boolean remove(Object o)
    {
        // Plain runnables are checked first; the job list is searched only if nothing was removed
        // there.
        return externalRunnables.remove(o) || jobs.remove(o);
    }

    @Override
    public synchronized boolean contains(Object o)
    {
        return jobs.contains(o) || externalRunnables.contains(o);
    }

    /**
     * Moves all queued runnables and jobs into the given collection, removing them from this queue
     */
    @Override
    public synchronized int drainTo(Collection<? super Runnable> c)
    {
        if (null == c)
        {
            return 0;
        }

        if (c == this)
        {
            throw new IllegalArgumentException();
        }

        // Size is taken before the lists are cleared; plain runnables are added to the target
        // ahead of jobs.
        int size = jobs.size() + externalRunnables.size();
        c.addAll(externalRunnables);
        c.addAll(jobs);
        externalRunnables.clear();
        jobs.clear();

        return size;
    }

    @Override
    public int drainTo(Collection<? super Runnable> c, int maxElements)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Runnable remove()
    {
        Runnable rv = poll();
        if (null == rv)
        {
            throw new IllegalStateException();
        }

        return rv;
    }

    @Override
    public Runnable element()
    {
        Runnable rv = peek();
        if (null == rv)
        {
            throw new IllegalStateException();
        }

        return rv;
    }

    @Override
    public Runnable peek()
    {
        return getNextBestRunnable(false);
    }

    @Override
    public synchronized int size()
    {
        return externalRunnables.size() + jobs.size();
    }

    @Override
    public synchronized boolean isEmpty()
    {
        return jobs.isEmpty() && externalRunnables.isEmpty();
    }

    @Override
    public Iterator<Runnable> iterator()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object[] toArray()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public <T> T[] toArray(T[] a)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean containsAll(Collection<?> c)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public synchronized boolean addAll(Collection<? extends Runnable> c)
    {
        // Null or empty input returns false without adding anything.
        if (null == c || c.isEmpty())
        {
            return false;
        }

        for (Runnable r : c)
        {
            // add calls the synchronized offer; the monitor is reentrant, so this holds one lock
            // for the whole batch.
            add(r);
        }

        return true;
    }

    @Override
    public boolean removeAll(Collection<?> c)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(Collection<?> c)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public synchronized void clear()
    {
        externalRunnables.clear();
        jobs.clear();
    }

    public void dumpDisposition(StringBuilder b, int indentLevel, int logLevel)
    {
    }

    private class Context implements JobContext
    {
        @Override
        public int compare(JobUnit a, JobUnit b)
        {
            return 0;
        }
    }

    /**
     * Orders offers so the first after sorting is the best one to run next.
     */
    private class OfferComparator implements Comparator<WrappedJobOffer>
    {
        public int compare(JobOffer o1, JobOffer o2)
        {
            // Fewer running units sort first; on a tie, the smaller last completed unit value,
            // then the smaller time the last unit started. E.g. offers with 2 and 1 running units
            // give a positive result, so the one with 1 sorts first.
            long rv = o1.getConcurrentRunningUnits() - o2.getConcurrentRunningUnits();
            if (0 == rv)
            {
                rv = o1.getLastCompletedUnit() - o2.getLastCompletedUnit();
                if (0 == rv)
                {
                    rv = o1.getTimeLastStartedUnit() - o2.getTimeLastStartedUnit();
                }
            }

            // Reduces the long difference to its sign so the result fits the int compare contract.
            return (0 == rv ? 0 : (0 < rv ? 1 : -1));
        }

        @Override
        public int compare(WrappedJobOffer o1, WrappedJobOffer o2)
        {
            return compare(o1.getJobOffer(), o2.getJobOffer());
        }
    }

    /**
     * Keeps each offer paired with its job so the job is still known after sorting.
     */
    private class WrappedJobOffer
    {
        final Job j;
        final JobOffer jo;

        WrappedJobOffer(Job j, JobOffer jo)
        {
            this.j = j;
            this.jo = jo;
        }

        Job getJob()
        {
            return j;
        }

        JobOffer getJobOffer()
        {
            return jo;
        }
    }

    private Log _log;
    /**
     * The log is looked up lazily on first use unless setLog has already supplied one.
     */
    private synchronized Log getLog()
    {
        if (null == _log)
        {
            _log = LoggingService.getInstance().getLog(EvenDistributionJobQueue.class.getName());
        }
        return _log;
    }

    public synchronized void setLog(Log log)
    {
        _log = log;
    }

}
