package com.ralnoro.iquery.metadata.business.impl.thread;

import java.util.ArrayList;
import java.util.List;

/**
 * The pool that owns the worker threads: a worker reports here when it is idle again after its work, and when it
 * stopped without being told to.
 */
class ThreadPool
{
   /**
    * The worker finished its work and can take a new assignment.
    */
   void readyForNewAssignment( final WorkerThread worker )
   {
      synchronized( _idleWorkers )
      {
         if( !_idleWorkers.contains( worker ) )
         {
            _idleWorkers.add( worker );
         }
      }
   }

   /**
    * The worker stopped without being told to; it takes no more work from this pool.
    */
   void workerPhonesInSick( final WorkerThread worker )
   {
      synchronized( _idleWorkers )
      {
         _idleWorkers.remove( worker );
      }
   }

   private final List<WorkerThread> _idleWorkers = new ArrayList<WorkerThread>();
}
