/*
 * Runs submitted tasks through a replaceable pending queue instead of handing each one straight to
 * the pool. execute adds the task to swappableQueue and calls submitToPool. submitToPool gives the
 * one shared QueueExecuteHandler to the parent executor only while tasks are pending and
 * queueSize() is below the core pool size. Each handler run polls one task and schedules a further
 * handler both before and after running it, so the pool keeps draining the queue while tasks and
 * capacity remain. Every read or swap of swappableQueue happens while holding the queueHandler
 * monitor.
 */
package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.ContextHelper;
import com.ralnoro.analytics.crm.task.event.MonitorEvent;
import com.ralnoro.analytics.crm.task.event.MonitorEventManager;
import com.ralnoro.analytics.crm.task.queue.EvenDistributionJobQueue;

import java.util.concurrent.BlockingQueue;

public class ThreadPoolPriorityExecutorImpl extends ManagedThreadPoolExecutorImpl implements ThreadPoolPriorityExecutor
{
    private static final long serialVersionUID = 1L;
    /**
     * The single handler instance serves two roles: it is the lock guarding swappableQueue and the
     * Runnable given to the parent pool. The pool may hold several submissions of this same object
     * at once.
     */
    private final QueueExecuteHandler queueHandler = new QueueExecuteHandler();
    /**
     * Pending tasks. setBackingQueue replaces this queue wholesale, so every access must hold the
     * queueHandler lock.
     */
    private BlockingQueue<Runnable> swappableQueue = new EvenDistributionJobQueue();
    

    
    
    // disable this interface
    public void execute(Runnable task, long startTimeout) 
    {
        throw new UnsupportedOperationException();
    }
    @Override
    public void execute(Runnable task) 
    {
        synchronized( queueHandler )
        {
            swappableQueue.add(task);
        }
        
        // Called after the lock is released here; submitToPool takes the lock again itself. The
        // task runs only when some handler later polls it.
        submitToPool("exe");
    }

    
    

    public void setBackingQueue( BlockingQueue<Runnable> queue )
    {
        if ( null == queue )
            return;
        
        // transition from one queue to another
        synchronized( queueHandler )
        {        
            // Tasks still pending are moved to the new queue before the swap, so none are lost. A
            // null argument was already ignored above, leaving the current queue in place.
            swappableQueue.drainTo(queue);
            swappableQueue = queue;
        }
    }

    @Override
    public void updateThreadPoolSize(int ps) 
    {
        try 
        {
            super.updateThreadPoolSize(ps);
        }
        finally
        {
            // Runs in finally so waiting tasks get another chance at a handler even if resizing
            // fails. Each call adds at most one handler; any further ones are added as running
            // handlers call submitToPool.
            submitToPool("update");
        }
        
    }
   
        
    
    
    
    // termination exception catcher
    @Override
    protected void checkEarlyTermination()
    {
        try 
        {
            super.checkEarlyTermination();
        }
        catch( ManagedThreadPoolExecutorImpl.EarlyTerminationException e )
        {
            Thread t = Thread.currentThread();
            try{
                MonitorEventManager.getInstance().sendThreadEvent(t.getName(), MonitorEvent.Action.TERMINATED );
            }
            catch( ApplicationException ae)
            {
                boolean debugme = false;
            }
            
            // The event is best effort: a failed send is swallowed and the original termination
            // exception is rethrown.
            throw e;
        }
    }


    
    
    
    private void submitToPool( String context )
    {
        synchronized( queueHandler )
        {
            // Example: with a core size of 4, queueSize() at 2 and one task pending, a handler is
            // submitted. With queueSize() at 4 nothing is submitted, and the task waits for a
            // running handler's next call here.
            if ( !swappableQueue.isEmpty() && ( queueSize() < this.getCorePoolSize() ))
            {
                // TODO: validate the count
                int nextSize = queueSize()+1;
                
                if ( this.getLog().isDebugEnabled(7))
                    this.getLog().debug( context + " submitted: " + nextSize + "/" + this.getCorePoolSize() );
    
                super.execute(queueHandler);    // queue up a queue handler
            }                    
        }
    }

    // the iterator that pulls objects out of the swappable queue
    private class QueueExecuteHandler implements Runnable    
    {
        public void run()
        {
            try
            {
                ContextHelper.clear();
                Runnable r = null;
                // Here this is the queueHandler object, so polling shares the lock that execute
                // and setBackingQueue use.
                synchronized( this )
                {
                    getLog().debug(7,"Polling the swappable queue" );
                    r = swappableQueue.poll();
                    if ( null != r )
                    {
                        // Scheduled before r runs, so another pending task can start in parallel
                        // instead of waiting for r to finish.
                        submitToPool("prer");  // queue for additional time
                    }
                }

                if ( null != r )
                {
                    try 
                    {
                        r.run();
                    }
                    finally
                    {
                        // Runs in finally so a task that throws still lets the handler chain
                        // continue.
                        submitToPool("postr");
                    }
                }
            }
            finally
            {
                // ContextHelper is cleared both before and after the task, so a pooled thread
                // carries no context from one task into the next.
                ContextHelper.clear();
            }
        }
    }
}
