package com.ralnoro.analytics.forecasting.swing.common;

import com.ralnoro.analytics.timeseries.apvisual.WaitWindowActionHandler;

import java.awt.Cursor;
import java.awt.Window;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * This class allows the program to show a busy indicator window while work is in progress and to
 * change the mouse cursor between "hour glass" (busy) and normal "arrow" (ready). Creating an
 * instance of this class associates the busy indicator with a particular window.
 */
public class BusyStateIndicator
{
   /**
    * Lock code of the caller that currently owns the busy state, or 0 when no one does. A caller
    * can end a lock-guarded busy state only with the same code it used to start it.
    */
   static long _lockCode = 0;

   /**
    * Keeps track of the Window parent of this BusyStateIndicator.
    */
   static Window _window;

   /**
    * This flag is shared by every overload. A setBusy call that does not change it is ignored, so
    * repeated "busy" or repeated "ready" requests do nothing.
    */
   static boolean busyState = false;

   /**
    * The Busy Window
    */
   static Window busyWindow;

   /**
    * The last message passed when the busy state changed
    */
   static String lastMessage;

   /**
    * The last title passed when the busy state changed
    */
   static String lastTitle;

   private static Logger logger = Logger.getLogger(BusyStateIndicator.class);
   private static ResourceBundle rb =
            ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.common.resources");

   /**
      * The WaitWindow of this BusyStateIndicator.
      */
   static NewBusyIndicatorWindow busyIndicatorWindow;


   /**
    * @param window The window to change the busy state on.
    */
   public BusyStateIndicator(Window window)
   {
      // All state is static, so constructing an instance rebinds the single shared parent window
      // and indicator window for every caller.
      _window = window;
      busyIndicatorWindow = new NewBusyIndicatorWindow(window);

   }

   private static String DEFAULT_PROGRESS_TITLE =
            rb.getString("BusystateIndicator.defaultProgress.title.txt");
   private static String DEFAULT_PROGRESS_MESSAGE =
            rb.getString("BusystateIndicator.defaultProgress.mesg.txt");

 

   /**
    * @return the _window
    */
   public static Window getWindow()
   {
      return _window;
   }

   /**
    * @param window the _window to set
    */
   public static void setWindow( Window window )
   {
      _window = window;
   }

   /**
    * Central transition. It records the message and title for later reuse by setBusy(boolean,
    * true), logs the caller's stack, then shows or hides the indicator window. It is synchronized
    * so that concurrent callers each see a complete transition.
    */
   public static synchronized void setBusy(final boolean busy, final String message, final String title)
   {
      if(busy != BusyStateIndicator.busyState)
      {
         lastMessage = message;
         lastTitle = title;
         BusyStateIndicator.busyState = busy;
         // The exception is never thrown. It only captures the current stack so the caller chain
         // can be logged.
         Exception e = new Exception();
         logger.info("Wait Window caller info - BEGIN");
         logger.info("Wait Window MESSAGE = " + message + " STATE = " + busy);

         for(int i = 0; i < e.getStackTrace().length; i++)
         {
            logger.info("WaitWindow.setBusy() called from " + e.getStackTrace()[i].toString());
         }
         logger.info("Wait Window caller info - END");
         if( busyIndicatorWindow != null )
         {
         busyIndicatorWindow.setBusy(busy, title, message);
         }
         else
         {
        	   // The indicator window is disposed and cleared on every hide, so it is recreated
        	   // here against the current _window.
        	   BusyStateIndicator.busyIndicatorWindow = new NewBusyIndicatorWindow(BusyStateIndicator._window);
        	   BusyStateIndicator.busyIndicatorWindow.setBusy(busy, title, message);
         }

         if( !busy )
         {
            // Disposing after hiding means each busy period gets a fresh indicator window.
            forceDisposeWaitWindow();
         }
      }
   }

   /**
    * If already busy, the process runs at once on the calling thread and its exceptions are only
    * printed. Otherwise the indicator is turned on later on the event thread while the process
    * runs on a SwingWorker thread.
    */
   public static void setBusy(final boolean busy, final String message, final String title, final CodeExecutor process)
   {
      if(BusyStateIndicator.busyState)
      {
         try
         {
            process.run();
         }
         catch ( Exception e )
         {
            e.printStackTrace();
         }
      }
      else
      {
         // invokeLater and worker.execute are not ordered with respect to each other, so the
         // process may start before the indicator appears.
         SwingUtilities.invokeLater(new Runnable()
         {
            public void run()
            {
               BusyStateIndicator.setBusy(busy, message, title);
            }
         });

         SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>()
         {
            @Override
            protected Object doInBackground() throws Exception
            {
               process.run();
               return null;
            }

            @Override
            protected void done()
            {
               // done() runs on the event dispatch thread whether the process finished or threw.
               // It restores the default texts instead of the message and title given here.
               BusyStateIndicator.setBusy(false);
            }
         };

         worker.execute();
      }
   }

   /**
    * Like the four-argument form, but guarded by lockCode. The indicator is turned on only when no
    * lock is held, and off only by the holder of this code.
    */
   public static synchronized void setBusy(final boolean busy, final long lockCode, final String message, final String title, final CodeExecutor process)
   {
      if(BusyStateIndicator.busyState)
      {
         try
         {
            process.run();
         }
         catch ( Exception e )
         {
            e.printStackTrace();
         }
      }
      else
      {
         SwingUtilities.invokeLater(new Runnable()
         {
            public void run()
            {
               // The lock is checked when this runs on the event thread, not at call time. If
               // another code took the lock in between, nothing is shown.
               if( busy && BusyStateIndicator._lockCode == 0 )
               {
                  BusyStateIndicator._lockCode = lockCode;
                  BusyStateIndicator.setBusy(busy, message, title);
               }
               else if( !busy && BusyStateIndicator._lockCode == lockCode )
               {
                  BusyStateIndicator._lockCode = 0;
                  BusyStateIndicator.setBusy(busy, message, title);
               }
            }
         });

         SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>()
         {
            @Override
            protected Object doInBackground() throws Exception
            {
               process.run();
               return null;
            }

            @Override
            protected void done()
            {
               BusyStateIndicator.setBusy(false, lockCode);
            }
         };

         worker.execute();
      }
   }

   /**
    * Lock-guarded transition. A busy request while any code holds the lock, or a ready request
    * with a different code, is ignored.
    */
   public static synchronized void setBusy(final boolean busy, final long lockCode, final String message, final String title)
   {
      if(busy && BusyStateIndicator._lockCode == 0)
      {
         BusyStateIndicator._lockCode = lockCode;
         BusyStateIndicator.setBusy(busy, message, title);
      }
      else if(!busy && BusyStateIndicator._lockCode == lockCode)
      {
         BusyStateIndicator._lockCode = 0;
         BusyStateIndicator.setBusy(busy, message, title);
      }
   }

   public static synchronized void setBusy(final boolean busy, final long lockCode, final CodeExecutor process)
   {
      if(BusyStateIndicator.busyState)
      {
         try
         {
            process.run();
         }
         catch ( Exception e )
         {
            e.printStackTrace();
         }
      }
      else
      {
         SwingUtilities.invokeLater(new Runnable()
         {
            public void run()
            {
			 	BusyStateIndicator.setBusy(busy, lockCode);
            }
         });

         SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>()
         {
            @Override
            protected Object doInBackground() throws Exception
            {
               process.run();
               return null;
            }

            @Override
            protected void done()
            {
               BusyStateIndicator.setBusy(false, lockCode);
            }
         };

         worker.execute();
      }
   }

   public static synchronized void setBusy(final boolean busy, final long lockCode)
   {
      if( busy && BusyStateIndicator._lockCode == 0 )
      {
         BusyStateIndicator._lockCode = lockCode;
         setBusy(busy, DEFAULT_PROGRESS_MESSAGE, DEFAULT_PROGRESS_TITLE);
      }
      else if( !busy && BusyStateIndicator._lockCode == lockCode )
      {
         BusyStateIndicator._lockCode = 0;
         setBusy(busy, DEFAULT_PROGRESS_MESSAGE, DEFAULT_PROGRESS_TITLE);
      }
   }

   /**
    * Codes are the current time in milliseconds, so two calls within the same millisecond return
    * the same code. Either holder can then release the other's lock.
    */
   public static long obtainLockCode()
   {
      return System.currentTimeMillis();
   }

   public static void setBusy(final boolean busy, final CodeExecutor process)
   {
      if(BusyStateIndicator.busyState)
      {
         try
         {
            process.run();
         }
         catch ( Exception e )
         {
            e.printStackTrace();
         }
      }
      else
      {
         SwingUtilities.invokeLater(new Runnable()
         {
            public void run()
            {
               BusyStateIndicator.setBusy(busy);
            }
         });

         SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>()
         {
            @Override
            protected Object doInBackground() throws Exception
            {
               process.run();
               return null;
            }

            @Override
            protected void done()
            {
               BusyStateIndicator.setBusy(false);
            }
         };

         worker.execute();
      }
   }

   public static void setBusy(final boolean busy)
   {
      setBusy(busy, DEFAULT_PROGRESS_MESSAGE, DEFAULT_PROGRESS_TITLE);
   }

   /**
    * With usePreviouslySetValues, the message and title last recorded by the three-string setBusy
    * are reused. They are null if none has been recorded yet.
    */
   public static void setBusy(final boolean busy, final boolean usePreviouslySetValues)
   {
      if(usePreviouslySetValues)
      {
         setBusy(busy, lastMessage, lastTitle);
      }
      else
      {
         setBusy(busy);
      }
   }
   /**
    * Sets the busy state to (busy) and shows or hides the busy indicator window accordingly. If no
    * busy indicator window exists yet, one is created for the given parent.
    *
    * @param busy the current busy state of this <code>BusyStateIndicator</code>
    */
   public static void setBusy(final boolean busy, final String message, final String title, Window parent)
   {
      // Unlike the three-string form, this neither records lastMessage/lastTitle nor logs. parent
      // is used only when no indicator window exists; an existing window keeps its own parent.
      if(busy != BusyStateIndicator.busyState)
      {
         BusyStateIndicator.busyState = busy;

			if ( BusyStateIndicator.busyIndicatorWindow != null )
			{
				BusyStateIndicator.busyIndicatorWindow.setBusy(busy, title, message);
			}
			else
			{
				BusyStateIndicator.busyIndicatorWindow = new NewBusyIndicatorWindow(parent);
				BusyStateIndicator.busyIndicatorWindow.setBusy(busy, title, message);
			}

         if( !busy )
         {
            forceDisposeWaitWindow();
         }
      }
   }

   /**
    * Forwards the handler and statusRequired to the indicator window. This form does not update
    * lastMessage/lastTitle either.
    */
   public static void setBusy(final boolean busy, final String message, final String title, final WaitWindowActionHandler handler, final boolean statusRequired)
   {
      if(busy != BusyStateIndicator.busyState)
      {
         BusyStateIndicator.busyState = busy;

         if ( BusyStateIndicator.busyIndicatorWindow != null )
         {
        	 BusyStateIndicator.busyIndicatorWindow.setBusy(busy, title, message, handler, statusRequired);
         }
         else
         {
        	 BusyStateIndicator.busyIndicatorWindow = new NewBusyIndicatorWindow(BusyStateIndicator._window);
        	 BusyStateIndicator.busyIndicatorWindow.setBusy(busy, title, message, handler, statusRequired);
         }

         if( !busy )
         {
            forceDisposeWaitWindow();
         }
      }
   }

   /**
    * Sets the cursor of the _window to the given cursor (cursor). This method does not care about
    * the busy state of this <code>BusyStateIndicator</code>.
    *
    * @param cursor the cursor to change the _window to
    */
   public static void setCursor(final Cursor cursor)
   {
      // With no parent window set, the call does nothing.
      if ( BusyStateIndicator._window != null )
      {
         Cursor c = cursor;


         // Use the default cursor if null cursor given
         if ( c == null )
         {
            c = Cursor.getDefaultCursor();
         }

         // Set the _window cursor
         BusyStateIndicator._window.setCursor(c);
      }
   }

   /**
    * Sets the cursor of the current _window to the given busy state (busy). This method does not
    * care about the current busy state of this <code>BusyStateIndicator</code>.
    *
    * @param busy the busy state of the <code>BusyStateIndicator</code>
    */
   public static void setCursorBusy(boolean busy)
   {
      if ( busy )
      {
         setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      }
      else
      {
         setCursor(null);
      }
   }

   /**
    * Sets the cursor of the given _window (parent) to the given busy state (busy). This method does
    * not care about the current busy state of this <code>BusyStateIndicator</code>.
    *
    * @param busy the busy state of the <code>BusyStateIndicator</code>
    * @param parent the _window to change the cursor busy state on
    */
   public static void setCursorBusy(boolean busy, Window parent)
   {
      if ( busy )
      {
         if ( parent != null )
         {
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Disabling the window blocks input to it while busy. Only the ready branch re-enables
            // it, so calls must be paired.
            parent.setEnabled(false);
         }
      }
      else
      {
         if ( parent != null )
         {
            parent.setCursor(Cursor.getDefaultCursor());
            parent.setEnabled(true);
         }
      }
   }

   /**
    * Does nothing when no indicator window exists. Clearing the field makes the next setBusy
    * create a new window.
    */
   public static void forceDisposeWaitWindow()
   {
      if( busyIndicatorWindow != null )
      {
         busyIndicatorWindow.dispose();
         busyIndicatorWindow = null;
      }
   }

}
