package com.ralnoro.iquery.metadata.business.impl.thread;

/**
 * A worker of the thread pool: it runs one piece of work at a time on its own thread, and a caller can wait until
 * the work it handed over is done.
 */
interface WorkerThreadInterface
{
   /**
    * Hands the work to the worker, which runs it on its own thread.
    */
   void executeAsynchronously( Runnable work );

   /**
    * Waits until the worker is no longer running the given work (at once when it is <code>null</code>).
    */
   void waitForWorkToComplete( Runnable previousWorkAssignment );

   /**
    * Waits as {@link #waitForWorkToComplete(Runnable)} does, at most the given number of milliseconds.
    */
   void waitForWorkToComplete( Runnable previousWorkAssignment, long timeoutMSec );
}
