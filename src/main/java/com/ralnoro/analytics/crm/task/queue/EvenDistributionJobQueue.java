/*
 * An unbounded blocking queue of Runnables that hands out plain runnables first, in arrival order,
 * and otherwise picks a unit of work from the registered Jobs. Each selection pass walks the Job
 * list and drops finished jobs. It asks each remaining job for an offer, keeps offers below their
 * concurrency cap, sorts them with OfferComparator and wraps the winner in a JobRunner. Jobs stay
 * in the list across passes, so one Job can supply many units until it reports finished. offer
 * notifies one waiter, which take and the timed poll wait on under this object's monitor.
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

public class EvenDistributionJobQueue implements JobQueue
{
    // watch out: synchronization uses the
    //            EvenDistributionJobQueue object monitor.
    //            All our methods show one of two behaivors:
    //
    //             1- Always synchronized blocks all statements
    //             2- Never synchronized - likely calls another
    //                method with item 1 behaivor
    //
    // Therefore, reading this class is a lot easier because we
    //  can always tell at the method level what the expected
    //  locking scheme is without resorting to reading deeper
    //  into the code.
    
    
    // watch out: These fields cannot be modified without
    //            first acquiring the EvenDistributionJobQueue
    //            object monitor.
    private final List<Runnable> externalRunnables = new ArrayList<Runnable>();
    /**
     * Jobs that remain registered. Unlike externalRunnables, an entry is not removed when chosen,
     * only when isFinished() is seen during a selection pass.
     */
    private final List<Job> jobs = new ArrayList<Job>();
    /**
     * Passed to every getJobOffer call; its compare treats all job units as equal.
     */
    private final Context context = new Context();
    private final OfferComparator comparator = new OfferComparator();

    @Override
    public boolean add(Runnable e)
    {
        // offer always returns true, so this exception is not reached through this class's own
        // offer.
        if (!offer(e)) throw new IllegalStateException();
        return true;
    }

    @Override
    public synchronized boolean offer(Runnable e)
    {
        // Job instances go to the scheduled list; any other Runnable joins the FIFO list that is
        // served first.
        if (e instanceof Job) jobs.add((Job)e);
        else externalRunnables.add(e);
        // Wakes one thread blocked in the wait() inside poll(timeout), which take also goes
        // through.
        notify();
        return true;
    }

    @Override
    public void put(Runnable e) throws InterruptedException
    {
        offer(e); // the queue has no bounds
    }

    @Override
    public boolean offer(Runnable e, long timeout, TimeUnit unit) throws InterruptedException
    {
        return offer(e);
    }

    /**
     * Loops on one-minute timed polls until something is returned. The wait inside poll releases
     * the monitor, so producers calling offer can still get in while this thread blocks.
     */
    @Override
    public synchronized Runnable take() throws InterruptedException
    {
        Runnable rv = null;
        do
        {
            rv = poll(60, TimeUnit.SECONDS); // wake every minute
        }
        while (null == rv);
        return rv;
    }

    @Override
    public synchronized Runnable poll(long timeout, TimeUnit unit) throws InterruptedException
    {
        Runnable rv = poll();
        if (null == rv)
        {
            // Waits once; a notify, the timeout or a spurious wake-up all lead to a single retry,
            // which may still return null.
            wait(unit.toMillis(timeout)); // wait for notify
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
     * With markForExecution false, the chosen offer is not accepted; this is how peek differs from
     * poll.
     */
    private synchronized Runnable getNextBestRunnable(boolean markForExecution)
    {
        if (!externalRunnables.isEmpty())
        {
            // Plain runnables are returned before any job is considered, oldest first.
            return externalRunnables.remove(0);
        }
        else if (!jobs.isEmpty())
        {
            StopWatch sw = new StopWatch();
            sw.start();
            // Environment data is read once per selection pass; it supplies the default
            // concurrency cap and the thread count shown in the log.
            EnvironmentDataDO edo = WebAppContext.getEnvironmentBean().getCachedEnvironmentData();
            getLog().debug("Time to getCachedEnvironmentData: " + sw.splitAndCreateString());
            List<WrappedJobOffer> offerSortCollection = new ArrayList<WrappedJobOffer>(jobs.size());
            Iterator iter = jobs.iterator();
            while (iter.hasNext())
            {
                Job j = (Job)iter.next();
                if (j.isFinished())
                {
                    getLog().debug("j.isFinished was true: " + sw.splitAndCreateString());
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // walking jobs.
                    iter.remove(); // watch out: use iterator to remove!
                    continue;
                }
                else
                {
                    getLog().debug("j.isFinished was false: " + sw.splitAndCreateString());
                }
                    // A null offer means the job has nothing to run now; it is skipped but kept in
                    // the list.
                    JobOffer jo = j.getJobOffer(context);
                    getLog().debug("j.getJobOffer: " + sw.splitAndCreateString());
                    if (null != jo)
                    {
                        // watch out: only allow the job to run if its
                        //            number of concurrent executions
                        //            is less than its own maximum, or
                        //            else the maximum set in the environment
                        int override = jo.getMaximumConcurrentProcess();
                        getLog().debug("j.getMaximimConcurrentProcess: " + sw.splitAndCreateString());
                        // A positive job-specific maximum wins; zero or less falls back to the
                        // environment value. With no override and an environment maximum of 4, an
                        // offer with 3 running units is kept and one with 4 is left out.
                        int maximumConcurrentProcess = (0 < override) ? override : edo.getMaximumConcurrentProcess().intValue();
                        getLog().debug("edo.getMaximimConcurrentProcess: " + sw.splitAndCreateString());
                        if (jo.getConcurrentRunningUnits() < maximumConcurrentProcess)
                        {
                            WrappedJobOffer wjo = new WrappedJobOffer(j, jo);
                            offerSortCollection.add(wjo);
                        }
                        getLog().debug("j.getConcurrentRunningUnits: " + sw.splitAndCreateString());
                    }
            }
            
            // Returns null when every job is finished, has no offer or is at its cap;
            // poll(timeout) then waits.
            if (offerSortCollection.isEmpty()) return null;
            
            // After sorting, index 0 holds the offer with the fewest running units, with ties
            // broken as OfferComparator describes.
            Collections.sort(offerSortCollection, comparator);
            getLog().debug("Collections.sort(offerSortCollection): " + sw.splitAndCreateString());
            
            WrappedJobOffer o = offerSortCollection.get(0);
            
            // finally, if the user asked us to mark
            //  the job unit as about to be run,
            //  do that here and return it
            if (markForExecution)
            {
                if (getLog().isDebugEnabled())
                {
                    LogThreadContext.begin();
                    LogThreadContext.setThreadNameLogging(true);
                    int override = o.getJobOffer().getMaximumConcurrentProcess();
                    int maximumConcurrentProcess = (0 < override) ? override : edo.getMaximumConcurrentProcess().intValue();
                    StringBuilder b = new StringBuilder(128);
                    b.append("Running sequence ").append(o.getJob().getName()).append(" job ").append(o.getJobOffer().getOfferedUnit().getLoggingName()).append(" (");
                    // The running count is shown plus one because the unit being logged has not
                    // yet been accepted.
                    b.append(o.getJobOffer().getConcurrentRunningUnits() + 1L).append(" of max[").append(maximumConcurrentProcess).append("]").append(" with ").append(edo.getExecutionThreads()).append(" system threads)");
                    getLog().debug(b);
                    LogThreadContext.end();
                }
                getLog().debug("logged: " + sw.splitAndCreateString());
                // The offer is accepted while the monitor is held, so the next selection pass sees
                // the updated running count.
                o.getJobOffer().acceptJobOffer();
                getLog().debug("acceptJobOffer: " + sw.splitAndCreateString());
            }
            sw.stop();
            if (getLog().isDebugEnabled(7))
            {
                getLog().debug("Next JobUnit chosen in: " + sw.toString());
            }
            // A new JobRunner pairs the job with the offered unit; the Job itself stays in jobs.
            return new JobRunner(o.getJob(), o.getJobOffer().getOfferedUnit(), getLog());
        }
        return null;
    }

    @Override
    public int remainingCapacity()
    {
        // The queue has no bound, which is why put and the timed offer never block.
        return Integer.MAX_VALUE;
    }

    @Override
    public synchronized boolean remove(Object o)
    {
        // Searches plain runnables first and stops at the first list that held the object.
        return externalRunnables.remove(o) || jobs.remove(o);
    }

    @Override
    public synchronized boolean contains(Object o)
    {
        return jobs.contains(o) || externalRunnables.contains(o);
    }

    @Override
    public synchronized int drainTo(Collection<? super Runnable> c)
    {
        // A null target drains nothing and leaves the queue intact; draining into the queue itself
        // is rejected.
        if (null == c) return 0;
        if (c == this) throw new IllegalArgumentException();
        // The size is taken before the lists are cleared, so the return value is the number of
        // elements moved; plain runnables land ahead of jobs in c.
        int size = jobs.size() + externalRunnables.size();
        // the elements are moved; the queue itself is cleared here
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
        if (null == rv) throw new IllegalStateException();
        return rv;
    }

    @Override
    public Runnable element()
    {
        Runnable rv = peek();
        if (null == rv) throw new IllegalStateException();
        return rv;
    }

    @Override
    public Runnable peek()
    {
        // Runs the same selection as poll but skips acceptJobOffer, and each call builds a new
        // JobRunner.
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
        if (null != c && !c.isEmpty())
        {
            for (Iterator<? extends Runnable> i = c.iterator(); i.hasNext();)
            {
                Runnable r = (Runnable)i.next();
                // Each element goes through add and offer, so one notify is issued per element and
                // each element is sorted into its list as usual.
                add(r);
            }
            return true;
        }
        return false;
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
     * Orders offers by ascending running-unit count, then ascending getLastCompletedUnit, then
     * ascending getTimeLastStartedUnit. Offers with 1 and 0 running units put the 0 first; with
     * both at 0, the smaller last-completed value wins.
     */
    private class OfferComparator implements Comparator<WrappedJobOffer>
    {
        public int compare(JobOffer o1, JobOffer o2)
        {
            long rv = o1.getConcurrentRunningUnits() - o2.getConcurrentRunningUnits();
            if (0L == rv)
            {
                rv = o1.getLastCompletedUnit() - o2.getLastCompletedUnit();
                if (0L == rv)
                {
                    rv = o1.getTimeLastStartedUnit() - o2.getTimeLastStartedUnit();
                }
            }
            // The long difference is reduced to -1, 0 or 1.
            return 0L == rv ? 0 : (0L < rv ? 1 : -1);
        }

        @Override
        public int compare(WrappedJobOffer o1, WrappedJobOffer o2)
        {
            return compare(o1.getJobOffer(), o2.getJobOffer());
        }
    }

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
     * Created lazily from LoggingService on first use, unless setLog has already supplied one.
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
