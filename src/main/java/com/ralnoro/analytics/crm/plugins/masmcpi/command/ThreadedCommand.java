package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.error.ErrorHandlerFactory;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.workspace.OpRequestUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Runs a command in stages: preExecute, then executeThreaded, then postExecute, then cleanup and a
 * "finished" event. The pre, post and cleanup stages run on the dispatch thread. executeThreaded
 * runs on a worker thread only when started from the dispatch thread with threading on.
 */
public abstract class ThreadedCommand extends AbstractCommand {

    private List _listeners = new ArrayList();
    /**
     * When false, executeImpl always runs every stage in the caller's thread, even on the dispatch
     * thread.
     */
    private boolean _threaded = true;
    private static final String CMD_FINISHED = "finished";

    /** Executes the command.  Catches and handles any exceptions. */
    public void execute(Object runParams) {
        try {
            executeImpl(runParams);
        }
        catch (Exception e) {
            // Each stage's errors are handled inside ExecuteThread, so this catch sees only what
            // escapes executeImpl itself.
            ErrorHandlerFactory.getInstance().getErrorHandler( e ).handleException( e, this );
        }
    }

    /** Runs the command in a new thread when called on the dispatch thread, otherwise in the calling thread. */
    public final void executeImpl(Object runParams) {
        // One object serves both paths. start() runs it on a new thread; run() runs it in the
        // caller, which then blocks until cleanup and the finished event are done.
        Thread t = new ExecuteThread(runParams);
        if (_threaded && SwingUtilities.isEventDispatchThread()) {
            t.start();
        }
        else {
            t.run();
        }
    }

    /** Set the threaded option.  Typically set to true. */
    public void setThreaded(boolean b) {
        _threaded = b;
    }

    /** Add listener to the list.  Execution events are sent to these listeners. */
    public void addActionListener(ActionListener l) {
        _listeners.add(l);
    }

    /** Remove the listener from the list. */
    public void removeActionListener(ActionListener l) {
        _listeners.remove(l);
    }

    /** Override this method if you want to show a progress bar while executing. */
    protected boolean showProgressBar() { return false; }

    /** Override this method if you want to show progress message while executing. */
    protected String getProgressBarMessage() { return ""; }

    /** Subclass should override this method if any pre processing steps are needed.
     *  This is run in dispatch thread so it should be fast. This method is optional.
     */
    protected void preExecute(Object runParams) throws Exception {}

    /** Method that can be overridden with executable code. */
    protected abstract void executeThreaded(Object runParams) throws Exception;

    /** Subclass should override this method if any post processing steps are needed.
     *  This is run in dispatch thread so it should be fast. This method is optional.
     */
    protected void postExecute(Object runParams) throws Exception {}

    /** Subclass should override this method if any cleanup is needed.
     *  This is run in dispatch thread so it should be fast. This method is optional.
     */
    protected void cleanup(Object runParams) {}

    private void setEventsBlocked(boolean b) {
        if (!SwingUtilities.isEventDispatchThread()) {
        }
    }

    /** Fires an event. */
    private void fireActionEvent(String cmd) {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd);
        // Listeners are called last-registered first. The backward index stays valid if a listener
        // removes itself during the callback.
        for(int i = _listeners.size() - 1; i >= 0; i--) {
            ActionListener l = (ActionListener)_listeners.get(i);
            l.actionPerformed(event);
        }
    }

    private class ExecuteThread extends Thread {
        private Object _runParams;
        /**
         * Set by the stage runnables on the dispatch thread and read by this thread after
         * invokeAndWait returns.
         */
        private boolean _preExecuteError;
        private boolean _executeError;

        public ExecuteThread(Object runParams) {
            _runParams = runParams;
        }

        public void run() {
            setEventsBlocked(true);
            _preExecuteError = false;
            _executeError = false;

            // Pre execution.
            Runnable preRunnable = new Runnable() {
                public void run() {
                    try {
                        preExecute(_runParams);
                    }
                    catch (Exception e) {
                        // A failed preExecute skips both the main execution and postExecute, but
                        // cleanup still runs.
                        _preExecuteError = true;
                        ErrorHandlerFactory.getInstance().getErrorHandler( e ).handleException( e, this );
                    }
                }
            };
            // Already on the dispatch thread, the hook is called directly, because Swing forbids
            // invokeAndWait from the dispatch thread.
            if (SwingUtilities.isEventDispatchThread()) {
                preRunnable.run();
            }
            else {
                try {
                    SwingUtilities.invokeAndWait(preRunnable);
                }
                catch (InterruptedException e) {}
                catch (InvocationTargetException e) {}
            }

            // Run the main execute() method.
            if (!_preExecuteError) {
                try {
                    // Here executeThreaded runs inside ThreadedProgress, which only records its
                    // exception. The exception is rethrown so it is handled like one from the
                    // plain path.
                    if (showProgressBar()) {
                        ThreadedProgress progress =
                            new ThreadedProgress(_runParams);
                        getProgressIndicator().execute(progress);
                        
                        if (progress.getException() != null)
                            throw progress.getException();
                    }
                    else {
                        executeThreaded(_runParams);
                    }
                }
                catch (Exception e) {
                    _executeError = true;
                    ErrorHandlerFactory.getInstance().getErrorHandler( e ).handleException( e, this );
                }
            }


            // Post execution.
            if (!_preExecuteError && !_executeError) {
                Runnable postRunnable = new Runnable() {
                    public void run() {
                        try {
                            postExecute(_runParams);
                        }
                        catch (Exception e) {
                            ErrorHandlerFactory.getInstance().getErrorHandler( e ).handleException( e, this );
                        }
                    }
                };
                if (SwingUtilities.isEventDispatchThread()) {
                    postRunnable.run();
                }
                else {
                    try {
                        SwingUtilities.invokeAndWait(postRunnable);
                    }
                    catch (InterruptedException e) {}
                    catch (InvocationTargetException e) {}
                }
            }

            // Clean up.
            Runnable cleanupRunnable = new Runnable() {
                public void run() {
                    cleanup(_runParams);
                    fireActionEvent(CMD_FINISHED);
                }
            };
            if (SwingUtilities.isEventDispatchThread()) {
                cleanupRunnable.run();
            }
            else {
                try {
                    SwingUtilities.invokeAndWait(cleanupRunnable);
                }
                catch (InterruptedException e) {}
                catch (InvocationTargetException e) {}
            }

            setEventsBlocked(false);
        }
    }

    private OpRequestUI getProgressIndicator() {
        OpRequestUI opRequestUI = new OpRequestUI(MainConsole.getWorkspace(), 
            getProgressBarMessage(), 
            SMCResources.getString("Common.ProgressMessage.title"));
        opRequestUI.setDelayBeforeProgressCancelDialog(0);
        return opRequestUI;
    }

    /**
     * Runnable cannot throw checked exceptions, so the exception is stored and the caller checks
     * it after the indicator's execute returns.
     */
    private class ThreadedProgress implements Runnable {
        private Object _runParams;
        private Exception _exception;
        
        public ThreadedProgress(Object runParams) {
            _runParams = runParams;
        }
        
        public void run() {
            try {
                executeThreaded(_runParams);
            }
            catch (Exception e) {
                _exception = e;
            }                
        }
        
        public Exception getException() {
            return _exception;
        }
    }
}
