package com.ralnoro.iquery.metadata.business.impl.thread;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * A single worker thread managed by a {@link ThreadPool}.
 * @note This class <b>is thread safe</b>.
 */
final class WorkerThread extends Thread implements WorkerThreadInterface
{
   public WorkerThread( final ThreadPool myPool, final String name )
   {
      super( name );
      setDaemon( true );
      _myPool = myPool;
      // start() comes last so the new thread sees _myPool already set.
      start();
   }

   /**
    * A job assignment is where we hand the worker a runnable associated with
    * the client's request.  Implements {@link WorkerThreadInterface#executeAsynchronously(Runnable)}.
    */
   public void executeAsynchronously( final Runnable work )
   {
      synchronized( _lock )
      {
         _currentWork = work;

         // This runs on the caller's thread, so the caller's context is captured. It is done under
         // _lock so reestablishSecurityContext sees it.
         captureSecurityContext(); // carried over to the worker thread when the work runs

         _lock.notifyAll();
      }
   }

   /**
    * "Joins" the caller of this method with the worker thread.
    * Implements {@link WorkerThreadInterface#waitForWorkToComplete(Runnable)}.
    */
   @Override
   public void waitForWorkToComplete( final Runnable previousWorkAssignment )
   {
      if( previousWorkAssignment == null )
      {
         return;
      }

      try
      {
         synchronized( _lock )
         {
            // Returns once the worker clears or replaces this runnable. A null runnable returns at
            // once.
            while( _currentWork == previousWorkAssignment )
            {
               _lock.wait();
            }
         }
      }
      catch( InterruptedException e )
      {
         Thread.currentThread().interrupt();
      }
   }

   @Override
   public void waitForWorkToComplete( final Runnable previousWorkAssignment, final long timeoutMSec )
   {
      if( previousWorkAssignment == null )
      {
         return;
      }

      try
      {
         synchronized( _lock )
         {
            final long now = now();
            final long expire = now + timeoutMSec;

            for( long now2 = now; _currentWork == previousWorkAssignment && now2 < expire; now2 = now() )
            {
               // wait(0) would wait with no limit, so the wait time never drops below 1 ms.
               final long waitTime = Math.max( 1L, expire - now2 );

               _lock.wait( waitTime );
            }
         }
      }
      catch( InterruptedException e )
      {
         Thread.currentThread().interrupt();
      }
   }

   private static long now()
   {
      return System.currentTimeMillis();
   }

   /**
    * Waits for assignment of new "work" from the master pool.
    */
   private void waitForNewWork()
   {
      try
      {
         synchronized( _lock )
         {
            while( _currentWork == null && _dying == false )
            {
               _lock.wait();
            }
         }
      }
      catch( InterruptedException e )
      {
         ;
      }
   }

   private void doCurrentWorkNow()
   {
      if( _currentWork != null )
      {
         try
         {
            reestablishSecurityContext();

            _currentWork.run();
         }
         catch( Throwable t )
         {
            StringBuffer msg = new StringBuffer( 200 );

            msg.append( "\n** client of THREAD POOL threw unexpected exception" )
               .append( "\n** " + t.getClass().getName() )
               .append( "\n** " + ( t.getMessage() != null ? t.getMessage() : "" ) )
               .append( "\n** work item class: " + _currentWork.getClass() );

            try
            {
               msg.append( "\n** work item toString(): " + _currentWork.toString() );
            }
            catch( RuntimeException e ) // note: catch RuntimeException flavors only.
            {
               /*
                * we can't let a client-generated RTException interfere with
                * recording the error we are now trying to properly report!
                */
               msg.append( "--worker toString() threw exception too [" ).append( e ).append( "]" );
            }

            if( _logger.isEnabledFor( Level.ERROR ) )
            {
               _logger.error( msg.toString() );
            }

            if( _logger.isDebugEnabled() )
            {
               _logger.debug( msg.toString(), t );
            }

            /*
             * no matter what, we must do the complete work-finished logic in
             * the following finally block.
             */
         }
         finally
         {
            synchronized( _lock )
            {
               cleanseThread();

               // Clearing to null is what releases callers blocked in waitForWorkToComplete, and
               // it lets waitForNewWork block again.
               _currentWork = null; // work completed.
               _lock.notifyAll();
            }
         }

         // Called outside _lock, after this work has been cleared, so the pool only sees the
         // worker as ready once it is idle.
         _myPool.readyForNewAssignment( this );
      }
   }

   private void cleanseThread()
    {
       // clearContext() eliminates the security context of this thread and clears the
       // authentication reference, enabling garbage collection.
       SecurityContextHolder.clearContext();

       // remove the information that is retained for this Thread
       _securityContext = null;
    }

   private void captureSecurityContext()
   {
      //obtain current security context
      _securityContext = SecurityContextHolder.getContext();
   }

   private void reestablishSecurityContext()
   {
      synchronized( _lock )
      {
         if( _securityContext != null )
         {
            SecurityContextHolder.setContext( _securityContext );
         }
      }
   }

   @Override
   public void run()
   {
      for(;;)
      {
         waitForNewWork();

         // An interrupt also ends waitForNewWork with no work. With _dying still false, that case
         // is reported to the pool as sick.
         if( _currentWork == null ) // then we were told to kill the worker
         {
            break;
         }

         doCurrentWorkNow();
      }

      if( _dying )
      {
         // this worker is dying, but not from phoning in sick.
      }
      else
      {
         // The worker stopped without being told to; inform the pool.
         _myPool.workerPhonesInSick( this );
      }
   }

   void terminateWhenCurrentWorkCompletes()
   {
      // Any work already assigned still runs; the worker exits on its next idle check.
      synchronized( _lock )
      {
         //mark current thread for death
         _dying = true;

         // wake the worker so it notices that it must stop
         _lock.notifyAll();
      }
   }

   private Object _lock = new Object();

   private Runnable _currentWork;

   /**
    *  Arranges for this worker to go away when the current "work" assignment
    *  completes.
    */
   private boolean _dying;

   private ThreadPool _myPool;

   private SecurityContext _securityContext;

   private static final Logger _logger = Logger.getLogger( WorkerThread.class );
}
