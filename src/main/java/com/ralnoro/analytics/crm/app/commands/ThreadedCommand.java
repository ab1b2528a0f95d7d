package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.event.EventManager;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * This class provides support for command classes that need to perform some
 * functionality in both the AWT event-dispatch thread and a worker thread.
 * Subclasses will override the executeThreaded() method to provide the code that
 * is to run in the worker thread. Before the worker thread executes,
 * events are disabled in the AWT event-dispatch thread. Next the preExecute()
 * method executes in the event-dispatch thread. Next the worker thread executes.
 * Finally the postExecute() method executes in the event-dispatch thread.
 * The application should remain in the working state during the execution.
 * The listener of this command will receive a final "finished" action event
 * indicating that the command has finished executed.
 */
public abstract class ThreadedCommand
    extends BaseCommand
{
    private List _listeners = new ArrayList();
    private boolean _threaded = true;
    private boolean _errorOccurred = false;
    
    /**
     * {@inheritDoc}
     * 
     * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#executeImpl(java.lang.Object)
     */
    public final void executeImpl(Object args)
    {
        Runnable r = new ExecuteRunnable(args);
        // A new thread is started only when threading is on and the caller is the event thread.
        // Otherwise the whole sequence runs on the caller's thread, including executeThreaded().
        if(_threaded && SwingUtilities.isEventDispatchThread())
        {
            Thread t = new Thread(r);
            t.start();
            t = null;
        }
        else
        {
            r.run();
        }
        r = null;   // For GC
    }
    
    /**
     * Set to <code>false</code> if not to run in a separate thread.
     */
    public void setThreaded(boolean threaded)
    {
        _threaded = threaded;
    }
    
    /**
     * Returns <code>true</code> if execute() failed because of an exception.
     * @return <code>true</code> if execute() failed because of an exception.
     */
    public boolean errorOccurred() {
    	return _errorOccurred;
    }
    
    public void addActionListener(ActionListener l)
    {
        _listeners.add(l);
    }
    
    public void removeActionListener(ActionListener l)
    {
        _listeners.remove(l);
    }
    
    /**
     * Return TRUE if application-level command and FALSE if dialog-level.
     */
    protected boolean changeAppWorkingState()
    {
        // This is called both at the start and at the end of a run. An override must return the
        // same value both times, or the working state is not restored.
        return true;
    }
    
    /**
     * Sets the waiting state of the given dialog, or of the dialog containing the given component.
     */
    protected void setDialogWaitingState(Object comp, boolean waiting)
    {
        if(comp instanceof BaseDialog)
        {
            ((BaseDialog)comp).setWaitingState(waiting);
        }
        else if(comp instanceof JComponent)
        {
            // A component whose top-level ancestor is not a BaseDialog is silently ignored. Any
            // other argument type throws.
            Container cont = ((JComponent)comp).getTopLevelAncestor();
            if(cont instanceof BaseDialog)
            {
                ((BaseDialog)cont).setWaitingState(waiting);
            }
        }
        else
        {
            throw new IllegalArgumentException("Argument not a BaseDialog or JComponent.");
        }
    }
    
    /**
     * Subclasses should override this method to perform their pre-execute activities.
     * Normally this is code that needs to execute on the AWT event-dispatch thread.
     * Application is in working state while this method executes.
     */
    protected void preExecute(Object args)
        throws Exception
    {
        // Subclasses may override if needed
    }
    
    /**
     * Subclasses should override this method to perform their execute activities.
     * Normally this is code that needs to execute on a worker thread such as CPU-intensive
     * or service calls that may take time to complete. Application is in working state while
     * this method executes.
     */
    protected abstract void executeThreaded(Object args)
        throws Exception;

    /**
     * Subclasses should override this method to perform their post-execute activities.
     * Normally this is code that modifies UI components and needs to execute on the AWT
     * event-dispatch thread. Application is in working state while this method executes.
     */
    protected void postExecute(Object args)
        throws Exception
    {
        // Subclasses may override if needed
    }
    
    /**
     * Subclasses should override this method to release allocated resources.
     * This code will always execute regardless of any exception thrown in
     * preExecute(), execute() or postExecute().
     */
    protected void cleanup(Object args)
    {
        // Subclasses may override if needed
    }
    
    private void setEventsBlocked(boolean block)
    {
        // Blocking is skipped on the event thread, which is the case when the command runs inline
        // there.
        if(!SwingUtilities.isEventDispatchThread())
        {
            EventManager.getInstance().setEventsBlocked(block);
        }
    }
    
    private void fireActionEvent(String cmd)
    {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd);
        // Iterating backwards notifies listeners in reverse registration order. A listener can
        // also remove itself during notification without another being skipped.
        for(int i = _listeners.size() - 1; i >= 0; i--)
        {
            ((ActionListener)_listeners.get(i)).actionPerformed(event);
        }
    }
    
    private static final String CMD_FINISHED = "finished";
    
    /*-------------------------------------------------------------------------
     | Private relay class executes in worker thread.
     -------------------------------------------------------------------------*/
    private class ExecuteRunnable implements Runnable {
        private Object _args;
        /**
         * These are fields, not locals, so that the anonymous Runnables below can set them.
         */
        private boolean _preExecuteError;
        private boolean _executeError;
        
        public ExecuteRunnable(Object args) {
            _args = args;
        }

        public void run() {
    		// Reset for every run, so errorOccurred() reflects only the latest execution.
    		_errorOccurred = false;
            setEventsBlocked(true);
            if(changeAppWorkingState()) {
                setWorkingState(true);
            }
            
            _preExecuteError = false;
            _executeError = false;
            
            // Pre-execute (executed on event-dispatch thread)
            AppHelper.runOnEventThread(new Runnable() {
                public void run() {
                    try {
                        preExecute(_args);
                    } catch(Exception e) {
                    	_preExecuteError = true;
                    	_errorOccurred = true;
                        ErrorHandlerFactory.getInstance().handleException(e);
                    }
                }
            });
            
            // Execute (run in worker thread if possible)
            if(!_preExecuteError) {
                try {
                    executeThreaded(_args);
                } catch(Exception e) {
                	_executeError = true;
                	_errorOccurred = true;
                    ErrorHandlerFactory.getInstance().handleException(e);
                }
            }
            
            // Update UI (executed on event-dispatch thread)
            if(!_preExecuteError && !_executeError ) {
                AppHelper.runOnEventThread(new Runnable() {
                    public void run() {
                        try {
                            postExecute(_args);
                        } catch(Exception e) {
                        	_errorOccurred = true;
                            ErrorHandlerFactory.getInstance().handleException(e);
                        }
                    }
                });
            }

            // Always execute the cleanup code after all other code finishes.
            AppHelper.runOnEventThread(new Runnable() {
                public void run() {
                    try {
                        cleanup(_args);
                        // The "finished" event fires only if cleanup() did not throw.
                        fireActionEvent(CMD_FINISHED);
                    } catch(Exception e) {
                    	_errorOccurred = true;
                        ErrorHandlerFactory.getInstance().handleException(e);
                    }
                }
            });
            setEventsBlocked(false);
            if(changeAppWorkingState()) {
                setWorkingState(false);
            }
            _args = null;   // For GC
        }
    }
}
