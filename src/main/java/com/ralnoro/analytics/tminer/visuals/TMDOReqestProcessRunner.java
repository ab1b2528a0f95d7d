package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.apps.session.visuals.WaitWindow;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * TMDOReqestProcessRunner runs a process while showing a wait window
 */
public class TMDOReqestProcessRunner
{

    /** The main process to run */
    private TMProcess _process;

    /** The error that occurred (if any) */
    private Throwable _error;

    /** Runs the process */
    private Runnable _runner;

    /** The parent component */
    private Component _parent;

    /** The message to display */
    private String _message;

    /** The wait window */
    private Window _window;

    /**
     * Run the process showing a wait window, then update the viewers
     *
     * @param process The process to run
     * @param message The message to display in the wait window
     * @param parent The parent component of the wait window
     * @return true if no error occurred
     */
    public static boolean run(TMProcess process, String message, Component parent,TMAction action)
    {
        // Viewers are updated in the finally block, whether or not the process fails.
        TMDOReqestProcessRunner runner = new TMDOReqestProcessRunner(process, message, parent);
        try
        {
            // _requestError is static, so it holds the outcome of the latest run or runProcess
            // call.
            _requestError = null;
            runner.runProcess();
        }
        catch (Throwable t)
        {
            _requestError = t;
            TextMiningUtility.handleException(t);
            return false;
        } finally {
        	TMService.updateViewers(action);
        }

        return true;
    }

    /**
     * Like run, but it does not update the viewers.
     */
    public static boolean runProcess(TMProcess process, String message, Component parent,TMAction action)
    {
        TMDOReqestProcessRunner runner = new TMDOReqestProcessRunner(process, message, parent);
        try
        {
            _requestError = null;
            runner.runProcess();
            return true;
        }
        catch (Throwable t)
        {
            _requestError = t;
            TextMiningUtility.handleException(t);
            return false;
        }

    }

    /**
     * Creates a new process runner
     *
     * @param process The process to run
     * @param message The message to display in the wait window
     * @param parent The parent component of the wait window
     */
    public TMDOReqestProcessRunner(TMProcess process, final String message, Component parent)
    {
        _process = process;
        _message = message;
        _parent = parent;

        // Any Throwable from the process is stored so that runProcess can rethrow it after the
        // wait window returns.
        _runner = new Runnable()
        {
            public void run()
            {
                try
                {
                    _process.run();
                }
                catch (Throwable t)
                {
                    _error = t;
                }
            }
        };
    }

    /**
     * Run the process
     *
     * @throws Throwable the error that occurred in the process
     */
    public void runProcess() throws Throwable
    {
        Window window = null;

        // A Window parent is used as is. Another component is resolved to its window. A null
        // parent gives a null window.
        if (_parent != null)
        {
            if (_parent instanceof Window)
                window = (Window)_parent;
            else
                window = SwingUtilities.windowForComponent(_parent);
        }

        Window theWindow = window;

            WaitWindow.show(theWindow, _message, _message, _runner);
        // _error is read right after show returns. A stored error is rethrown to the caller.
        if (_error != null)
            throw _error;
    }

    /**
     * @return the error that occurred (if any)
     */
    public Throwable getError()
    {
        return _error;
    }
    
    private static Throwable _requestError;
    public static Throwable getRequestError()
    {
        return _requestError;
    }
}
