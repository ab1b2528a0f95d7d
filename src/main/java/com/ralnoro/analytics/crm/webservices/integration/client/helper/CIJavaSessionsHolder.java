package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.webservices.integration.client.DummyBean;
import com.ralnoro.ci.services.common.services.CIJavaSession;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.ApplicationContext;

/**
 * Manages a static collection of CIJavaSessions for subsequent
 * logout by a background thread once they are no longer live, as
 * well as retrieval by session id during normal work across
 * multiple calls that use the same logged in CIJavaSession.
 */
public class CIJavaSessionsHolder implements Runnable
{
   /**
    * Installs the shared list and starts the single cleanup thread. It is called only from
    * validate, which holds the class lock, so only one thread is ever started.
    */
   private static void start( List<CIJavaSessionHolder> x_guardedSessions )
   {
      s_guardedSessions = x_guardedSessions;

      Thread thread = new Thread( new CIJavaSessionsHolder() );

      thread.setDaemon( true );

      thread.start();
   }

   /**
    * Null until the first validate. After that it is never reassigned, which is what lets the list
    * itself serve as its lock.
    */
   private static List<CIJavaSessionHolder> s_guardedSessions = null;

   /**
    * Lazily creates the list and the cleanup thread on first use of any public entry point.
    */
   private static synchronized void validate()
   {
      if ( s_guardedSessions == null )
      {
         List<CIJavaSessionHolder> guardedSessions = new ArrayList<CIJavaSessionHolder>();

         start( guardedSessions );
      }
   }

   /**
    * Pause between cleanup passes. A holder that stops being live is logged out roughly one pass
    * later.
    */
   private static final long SLEEP_MILLIS = 1000;

   @Override
   public void run()
   {
      //
      // Forever
      //
      while (true)
      {
         //
         // For each session on the list
         //
         processSessions();
      
         //
         // Rest a while
         //
         try
         {
            // An interrupt ends this thread.
            Thread.sleep( SLEEP_MILLIS );
         }
         catch (InterruptedException ex)
         {
            Thread.currentThread().interrupt();
            return;
         }
      }
   }

   /**
    * One cleanup pass. Live holders stay in the shared list, and the rest are logged out after the
    * lock is released.
    */
   private void processSessions()
   {
      List<CIJavaSessionHolder> discardList = new ArrayList<CIJavaSessionHolder>();

      //
      // Protect the shared list of sessions
      //
      synchronized( s_guardedSessions )
      {
         //
         // Build a new list of non-expired
         // (non-idle) sessions that we want to keep
         //
         List<CIJavaSessionHolder> dummyList = new ArrayList<CIJavaSessionHolder>();

         for( CIJavaSessionHolder sessionHolder : s_guardedSessions )
         {
            // instanceof is false for null, so a null holder, or a holder with a null session, is
            // dropped from the list without any logout.
            if ( (sessionHolder instanceof CIJavaSessionHolder) &&
                  (sessionHolder.getSession() instanceof CIJavaSession) )
            {
               dummyList.add( sessionHolder );
            }
         }

         //
         // Ok to kill off original collection
         // by collecting all kept sessions
         //
         s_guardedSessions.clear();

         //
         // Put only non-stale sessions back
         // in original object
         //
         for( CIJavaSessionHolder sessionHolder : dummyList )
         {
            // A holder stays in the shared list only while isLive returns true.
            if ( sessionHolder.isLive() )
            {
               s_guardedSessions.add( sessionHolder );
            }
            else
            {
               discardList.add( sessionHolder );
            }
         }
      }

      //
      // Discard non-kept sessions
      // outside of protection.
      // A long running process touching
      // a CIJavaSession would keep the
      // thread busy waiting ages in
      // sync above.
      //
      for( CIJavaSessionHolder sessionHolder : discardList )
      {
         // Logout runs outside the lock so that a slow logout does not block callers waiting on
         // the list. Each holder has its own try, so one failed logout does not stop the others. A
         // failed logout is not retried, because the holder is already off the list.
         try
         {
            CIJavaSession session = sessionHolder.getSession();
            session.logoutRemoteSession();
         }
         catch (Throwable ex)
         {
            int debugPoint = 0;
         }
      }
   }

   /**
    * Allows a CI Java Session to be added. Returns null for a
    * null session.
    */
   private static synchronized CIJavaSessionHolder holdSession( CIJavaSession x_session )
   {
      // Returns null for a null session. Otherwise the new holder is both listed and returned.
      CIJavaSessionHolder returnSessionHolder = null;

      if ( x_session != null )
      {
         validate();

         CIJavaSessionHolder sessionHolder = new CIJavaSessionHolder( x_session );

         //
         // Protect the shared list
         //
         synchronized( s_guardedSessions )
         {
            s_guardedSessions.add( sessionHolder );
         }

         returnSessionHolder = sessionHolder;
      }

      return returnSessionHolder;
   }

   /**
    * Allows a CI Java Session to be retrieved by ID during a particular
    * client request.
    * 
    */
   public static synchronized CIJavaSession retrieveSession( String x_cIJavaSessionHolderId )
   {
      // Returns null for a null id or when nothing matches. The first matching holder wins.
      CIJavaSession returnSession = null;

      validate();

      if ( x_cIJavaSessionHolderId != null )
      {
         validate();

         synchronized( s_guardedSessions )
         {
            //
            // Return the session that matches the sessionId requested
            //
            for( CIJavaSessionHolder sessionHolder : s_guardedSessions )
            {
               if ( sessionHolder.getId().equals( x_cIJavaSessionHolderId ) )
               {
                  returnSession = sessionHolder.getSession();
                  break;
               }
            }
         }
      }

      return returnSession;
   }

   /**
    * Only marks the matching holders. The actual logout happens on a later cleanup pass. Prints
    * "!" to standard output when no holder matched.
    */
   public static synchronized void discardSession( String x_cIJavaSessionHolderId )
   {
      validate();

      if ( x_cIJavaSessionHolderId != null )
      {
         validate();

         boolean debugSessionFound = false;

         // Protect the shared list
        synchronized( s_guardedSessions )
         {
            //
            // Discard all sessions that matches the sessionID requested
            //
            for( CIJavaSessionHolder sessionHolder : s_guardedSessions )
            {
               if ( sessionHolder.getId().equals( x_cIJavaSessionHolderId ) )
               {
                  //
                  // Leave the CIJavaSession intact.
                  // Rely on cleanup thread to logout
                  // seesion.
                  // Make holder discardable.
                  //
                  sessionHolder.discard();
                  
                  debugSessionFound = true;
               }
            }
         }

         if ( debugSessionFound == false )
         {
            System.out.println( "!" );
         }
      }

   }

   /**
    * Runs under the class lock, so the parent-context swap and login of two callers cannot
    * interleave. A failed login propagates, and nothing is held.
    */
   public static synchronized CIJavaSessionHolder getNewCIJavaSession( String x_userName, String x_passWord )
   {
      // A valid parent context is needed to make a CI Java Session
      validate();

      ApplicationContext ctx = DummyBean.getInstance().getApplicationContext();

      // These are static calls, so the parent context is shared by everything using the factory.
      // It is replaced before each new session is created.
      BusinessInterfaceFactory.clearParentContext();
      BusinessInterfaceFactory.setParentContext(ctx);

      // login the new session
      CIJavaSession session = CIJavaSession.newSession( x_userName, x_passWord, ctx );
      session.loginRemoteSession();

      // The returned holder's id is what retrieveSession and discardSession expect later.
      CIJavaSessionHolder returnSessionHolder = holdSession( session );

      return returnSessionHolder;
   }
}
