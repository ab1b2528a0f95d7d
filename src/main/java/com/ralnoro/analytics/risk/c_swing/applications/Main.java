/*
 * Starts the Swing client and sets up its debugging. main pushes an EventQueueProxy, installs a
 * RiskSystemManager, scans the arguments for -sspi, calls setupDebug, builds the session and main
 * view, and dispatches a StartupCommand. setupDebug reads RiskUIDebug options to raise the root
 * log4j level, optionally tee System.out and System.err into a file, and register shutdown hooks
 * that close that file or report JDBC objects still open. It also installs a default
 * uncaught-exception handler that chains to the previous one. The three static streams are shared
 * between setupDebug and its file-closing shutdown hook.
 */
package com.ralnoro.analytics.risk.c_swing.applications;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.log.OutputStreamMulticaster;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.util.TrackJDBCStatementClosing;
import com.ralnoro.analytics.risk.c_midtier.util.TrackResultSetClosing;
import com.ralnoro.analytics.risk.c_shared.RiskUIDebug;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.models.SessionFactory;
import com.ralnoro.analytics.risk.c_swing.commands.Command;
import com.ralnoro.analytics.risk.c_swing.commands.CommandDispatcher;
import com.ralnoro.analytics.risk.c_swing.commands.StartupCommand;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskLookAndFeel;
import com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt;
import com.ralnoro.analytics.risk.c_swing.util.RiskSystemManager;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class Main
{
    /**
     * These stay null unless a debug file name is configured; the shutdown hook reads them at JVM
     * exit, so they are static rather than local.
     */
    protected static OutputStream _debugOut = null;
    protected static PrintStream  _debugOutStream = null;
    protected static PrintStream  _debugErrStream = null;

    /*
     * Event queue proxy that reports exceptions left unhandled during event dispatch.
     */
    public static class EventQueueProxy extends EventQueue {
        /**
         * Every AWT event goes through this override once the proxy is pushed, so a Throwable
         * thrown by any event handler reaches the prompt instead of escaping dispatch.
         */
        @Override
        protected void dispatchEvent(AWTEvent newEvent) {
          try {
            super.dispatchEvent(newEvent);
          }
          catch (Throwable t) {
            UnhandledExceptionPrompt.handleUnhandledException(null, t);
          }
        }
      }
    
    public static void main(String[] args)
    {
        try
        {
            // Startup Sequence
            // Create the EventQueue proxy
            EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
            // After push, events posted to the system queue are dispatched by the proxy.
            queue.push(new EventQueueProxy());
            // Create the SwingSystem installing it with the system manager
            RiskSystemManager manager = new RiskSystemManager();
            AbstractSystemManager.installSystemManager(manager);
            // The -sspi argument selects an SSPI startup.
            boolean sspi = false;
            // A null args array counts as zero arguments, so the loop is skipped and sspi stays
            // false.
            int end = (args != null) ? args.length : 0;
            for (int i = 0; i < end; i++)
            {
                // The match ignores case and null entries are skipped, so "-SSPI" also sets the
                // flag and repeating it changes nothing.
                if ( (args[i] != null) && (args[i].equalsIgnoreCase("-sspi")))
                    sspi = true;
            }
            // This runs before the session is created, so output written from here on already goes
            // through the replaced System.out and System.err when a debug file is set.
            setupDebug();
            // Create the session factory and the session.
            SessionFactory factory = SessionFactory.newFactory();
            Session session = factory.newSession();
            // The session is given the Swing creator, so the submit helpers it builds are
            // SubmitHelperForSwing instances.
            session.setSubmitHelperCreator(new SwingSubmitHelperCreate() );
            // Set the look-and-feel
            RiskLookAndFeel.setLookAndFeel();
            // Create the main view explicitly with Swing
            MainView view = new MainView(session);
            // Create the appropriate startup command.
            Command cmd = new StartupCommand(sspi);
            // Dispatch the startup command
            CommandDispatcher.dispatchCommand(cmd, null, view, 2);
        }
        catch (Exception ex)
        {
            // An Exception is shown in the prompt, printed, and ends the JVM with status -1; any
            // other Throwable is only printed and main returns.
            UnhandledExceptionPrompt.handleUnhandledException(null, ex);
            ex.printStackTrace();
            System.exit(-1);
        }
        catch (Throwable thr){
            thr.printStackTrace();
        }

    }
    
    /**
     * If the Risk.dump.debugToFileName debuggingOption is set, all debug messages are
     * also written to the indicated file besides std.err and std.out.
     */
    public static void setupDebug(){
        RiskUIDebug debug = new RiskUIDebug();
        debug.loadDefaultValues();
        // The root level becomes DEBUG if any one of these seven options is on; otherwise the
        // level is left as it was.
        if (debug.isOn("Risk.dump.jdbc")
            || debug.isOn("Risk.dump.envLoadMsg")
            || debug.isOn("Risk.dump.loginStatusMsg")
            || debug.isOn("Risk.dump.sascode.submitted")
            || debug.isOn("Risk.dump.isession")
            || debug.isOn("Risk.dump.connect")
            || debug.isOn("Risk.dump.promptBuilder.busy"))
        {
            Logger.getRootLogger().setLevel(Level.DEBUG);
        }

        try{
            String fileName = debug.getValue("Risk.dump.debugToFileName");
            
            // A null or empty name skips file logging, and no closing hook is registered.
            if (!StringUtility.isNullOrEmpty(fileName)) {
                boolean overwriteSetting = debug.isOn("Risk.dump.debugToFile.overwrite");
                
                System.out.println("Writing to log file: " + fileName
                    + (overwriteSetting ? " overwriting previous file."  : ""));
                
                // The overwrite option is inverted into FileOutputStream's append flag: overwrite
                // on gives append false and truncates the file, overwrite off gives append true.
                boolean appendToFile = !overwriteSetting;
                _debugOut = new FileOutputStream(fileName, appendToFile);
                _debugOutStream = new PrintStream(_debugOut);
                // Both print streams wrap the same FileOutputStream, so standard output and error
                // messages interleave in one file.
                _debugErrStream = new PrintStream(_debugOut);
                
                // The multicast stream is installed as System.out below, so each write reaches
                // both the console and the debug file.
                PrintStream outDebugStream
                    = OutputStreamMulticaster.add(System.out, _debugOutStream);
                
                PrintStream errDebugStream
                    = OutputStreamMulticaster.add(System.err, _debugErrStream);
                
                System.setOut(outDebugStream);
                System.setErr(errDebugStream);

                // Each close sits in its own try, so one failure does not stop the remaining
                // streams from being closed.
                Thread shutdownHook = new Thread(){
                    @Override
                    public void run(){
                        try{
                            if (_debugOutStream != null){
                                try{
                                    _debugOutStream.flush();
                                    _debugOutStream.close();
                                } catch (Throwable thr){}
                            }
                            
                            if(_debugErrStream != null){
                                try{
                                    _debugOutStream.close();
                                    _debugErrStream.close();
                                } catch (Throwable thr){}
                            }
                            
                            if (_debugOut != null){
                                try{
                                    _debugOut.flush();
                                    _debugOut.close();
                                } catch (Throwable thr){}
                            }
                        } catch (Throwable thr){
                            thr.printStackTrace();
                        }
                    }
                };
                // Registered only on the file path, since without a file the three fields stay
                // null.
                Runtime.getRuntime().addShutdownHook(shutdownHook);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        
        try {
            // A failure while reading this option or registering the hook is swallowed, so JDBC
            // leak tracking never blocks startup.
            boolean debugSQLOn = new RiskUIDebug().isOn("Risk.dump.jdbc.leftOpen");
            
            if (debugSQLOn){
                Thread shutdownHook = new Thread(){
                    @Override
                    public void run(){
                        try{
                            System.out.println("\n\nApp Closing \n\n");
                            // At shutdown this prints the keys of result sets and statements that
                            // were never closed.
                            TrackResultSetClosing.printOpenKeys();
                            TrackJDBCStatementClosing.printOpenKeys();
                        } catch (Throwable thr){
                            thr.printStackTrace();
                        }
                    }
                };
                Runtime.getRuntime().addShutdownHook(shutdownHook);
            }
        } catch (Throwable thr){ }
        
        // mainHandler is captured when this handler is created, before
        // setDefaultUncaughtExceptionHandler runs, so it holds the earlier handler and chaining
        // does not call this handler recursively.
        Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler(){
            Thread.UncaughtExceptionHandler mainHandler
                = Thread.getDefaultUncaughtExceptionHandler();
            @Override
            public void uncaughtException(Thread t, Throwable e)
            {
                System.err.println("An unhandled exception occured... "
                    + (e == null ? "null" : e.getMessage()));

                e.printStackTrace();
                if (mainHandler != null)
                    mainHandler.uncaughtException(t, e);
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}
