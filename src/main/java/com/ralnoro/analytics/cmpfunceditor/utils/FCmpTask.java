package com.ralnoro.analytics.cmpfunceditor.utils;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmpfunceditor.app.BusyMechanism;
import com.ralnoro.analytics.cmpfunceditor.app.UIUtilities;
import com.ralnoro.analytics.cmpfunceditor.visuals.StatusBar;

import java.awt.Component;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

/**
 * A task which runs its work in three steps: initial work on the Swing thread, work on its own background
 * thread and completion work on the Swing thread. Once a step fails, the remaining steps are skipped.
 */

public abstract class FCmpTask extends Thread {

    static int count = 0;
    /**
     * These values are passed to getErrorMsg and getStatusErrorMsg to tell which step failed.
     */
    public static final int STEP_PRE_SWING = 0;
    public static final int STEP_BACKGROUND = 1;
    public static final int STEP_POST_SWING = 2;

    private String _statusBarStartText = null;
    private String _statusBarCompleteText = null;
    private StatusBar _statusBar = null;
    private String _defaultErrorMsg = null;
    private String _defaultStatusErrorMsg = null;
    private Integer _statusKey = null; // Status bar key
    private Component _windowComponent = null;
    private BusyMechanism _busyMechanism = null;
    /**
     * Set by any failed step. run() checks it between steps, so the remaining steps are skipped.
     */
    private boolean _quit = false;
    /**
     * The first recorded failure. While it is set, doOnBackgroundThread skips the subclass work.
     */
    protected Exception _fatalException = null;

    /**
     * A null BusyMechanism makes run() fail the first step with a NullPointerException, because
     * setBusy(true) is called on it unguarded there.
     */
    public FCmpTask (String name, BusyMechanism b) {
        super(name);
        _busyMechanism = b;
    }

    public FCmpTask (String name, String defaultErrorMsg, StatusBar statusBar, String statusBarDefaultStartText,
            String statusBarDefaultCompleteText, String statusBarDefaultErrorText, BusyMechanism b) {
        this(name, b);
        setDefaultErrorMsg(defaultErrorMsg);
        setDefaultStatusErrorMsg(statusBarDefaultErrorText);
        setStatusBarStartActionText(statusBarDefaultStartText);
        setStatusBarCompleteActionText(statusBarDefaultCompleteText);
        setStatusBar(statusBar);
    }

    /**
     * Get the things started on the Swing thread before the background work.
     * 
     * @return Any initialization value
     * @see #completedSwingWork()
     */
    protected Object initialSwingWork () throws Exception {
        return null;
    }

    /**
     * Implementers can override this method to finish their work on the Swing thread. It is called once the
     * background work has completed successfully. This code should be side-effect free and complete quickly.
     * 
     * @see #initialSwingWork()
     */
    protected void completedSwingWork () throws Exception {

    }

    /**
     * Handle failure of any step on the Swing thread: stops the busy indicator, logs the exception and shows
     * the error message.
     * 
     * @param e
     *            Exception which triggered failure
     * @param step
     *            Step at which the failure occurred
     * @see #getErrorMsg(Exception, int)
     */
    protected void failedSwingWork (final Exception e, int step) {
        try {// Stop any displayed busy animation
            _busyMechanism.setBusy(false);

        } catch (Throwable t) {
        }

        try {
            // Do some error logging (just to be safe, catch possible null pointer exception)
            String logMsg = "";
            if (e != null && e.getMessage() != null) {
                logMsg = e.getMessage();
            }
            
            AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, logMsg, e);
        } catch (Throwable t) {
        }

        // The default getErrorMsg never returns blank text (a null default message still yields
        // "null"). This fallback is reached only through overrides.
        String errorMsg = getErrorMsg(e, step);
        if (errorMsg == null || errorMsg.trim().length() == 0) {
            // Attempt to get generic message
            errorMsg = ResourceManager.getString("FCmp.generic.fail.txt");
        }

        UserMessage.showErrorMessage(this.getComponent(), errorMsg);
    }

    /**
     * Override this method to return your error contents of the actual exception. It defaults to the default
     * error message followed by the exception's message.
     * 
     * @param exception
     *            Exception which triggered the failure
     * @param step
     *            Indication at which step this is occurring (PRE, DURING, POST)
     * @return Error message to display
     */
    protected String getErrorMsg (Exception exception, int step) {
        // E.g. "Save failed" and an exception message "disk full" give "Save failed\n\ndisk full".
        return this._defaultErrorMsg + "\n\n" + (exception != null ? exception.getMessage() : "");
    }

    /**
     * Set the default error message. This value will be prepended to the exception contents
     * 
     * @param errorMsg
     *            Default error message
     */
    protected void setDefaultErrorMsg (String errorMsg) {
        this._defaultErrorMsg = errorMsg;
    }

    /**
     * Override this method if any status message to be displayed due to failure should be computed dynamically.
     * 
     * @param t
     *            Exception which triggered the failure
     * @param step
     *            Indication at which step this is occurring (PRE, DURING, POST)
     * @return Status bar text or null.
     */
    protected String getStatusErrorMsg (Exception t, int step) {
        return this._defaultStatusErrorMsg;
    }

    /**
     * Set the default status error message shown in the status bar on failure.
     * 
     * @param errorMsg
     *            Default status error message
     */
    protected void setDefaultStatusErrorMsg (String errorMsg) {
        this._defaultStatusErrorMsg = errorMsg;
    }

    /**
     * Action text associated with initializing the task to be displayed in the status bar
     * 
     * @return Message used to indicate an action has been initiated
     */
    protected String getStatusBarStartActionText () {
        return _statusBarStartText;
    }

    /**
     * Action text associated with the completion of task. To be called when task was successful and completed.
     * 
     * @return Message indicate the action taken has completed successfully
     */
    protected String getStatusBarCompleteActionText () {
        return _statusBarCompleteText;
    }

    /**
     * Action text to be used, e.g. Retrieve is to be displayed, to be overridden as needed.
     * 
     * @param text
     *            Message used to indicate an action has been initiated
     */
    protected void setStatusBarStartActionText (String text) {
        _statusBarStartText = text;
    }

    /**
     * Action text associated with the completion of task. To be called when task was successful and completed,
     * e.g. Retrieve completed successfully is to be displayed, to be overridden as needed.
     * 
     * @param text
     *            Message indicate the action taken has completed successfully
     */
    protected void setStatusBarCompleteActionText (String text) {
        _statusBarCompleteText = text;
    }

    /**
     * Status bar input
     * 
     * @return Status bar object which will be used to broadcast back user activities.
     */
    protected StatusBar getStatusBar () {
        return _statusBar;
    }

    /**
     * Set the status bar object
     * 
     * @param sb
     *            Status bar object
     */
    protected void setStatusBar (StatusBar sb) {
        _statusBar = sb;
    }

    /**
     * Returns the component associated with this commands.
     * 
     * @return
     *  The component associated with this commands.
     */
    protected Component getComponent () {
        return this._windowComponent;
    }

    /**
     * Returns true if this <code>FCmpTask</code> failed, in which case subsequent steps are skipped.
     * 
     * @return
     *  true if <code>FCmpTask</code> failed, false otherwise
     */
    protected boolean getFailed () {
        return _quit;
    }

    /**
     * Set the component associated with this commands
     * 
     * @param c
     *            The component associated with this commands
     */
    public void setComponent (Component c) {
        this._windowComponent = c;
    }

    /**
     * Runs on the Swing thread: shows the start text in the status bar, then calls initialSwingWork().
     * 
     * @throws Exception
     */
    protected final void doFirstOnSwingThread () throws Exception {
        // Stop any prior actions and indicate start.
        String stBarText = this.getStatusBarStartActionText();
        // The status key is assigned only when both text and status bar exist. Otherwise later
        // status updates receive a null key.
        if (stBarText != null && this.getStatusBar() != null) {
            UIUtilities.updateBusyMessage(this.getStatusBar(), stBarText);
            this._statusKey = this.getStatusBar().addStatus(stBarText, 1, 1);

        }

        // initialSwingWork work
        initialSwingWork();
    }

    /**
     * Runs on the task's own thread: calls fCmpDoOnBackgroundThread() unless a fatal exception has occurred.
     * 
     * @throws Exception
     */
    protected final Object doOnBackgroundThread () throws Exception {
        Object retval = null;

        // The return value is always null; subclass results must be kept in fields.
        if (_fatalException == null) {
            fCmpDoOnBackgroundThread();
        }

        return retval;
    }

    /**
     * Sub-classes of <code>FCmpTask</code> will implement fCmpDoOnBackgroundThread() to
     * add specific functionality. It runs off the Swing thread.
     * 
     * @throws Exception
     */

    protected abstract void fCmpDoOnBackgroundThread () throws Exception;

    /**
     * Runs on the Swing thread after successful background work: stops the busy indicator, calls
     * completedSwingWork() and shows the completion text in the status bar.
     * 
     * @throws Exception
     */
    protected final void doLastOnSwingThread () throws Exception {

        try {// Stop any displayed busy animation
            // The busy indicator stops before completedSwingWork, so it stops even if that method
            // throws.
            _busyMechanism.setBusy(false);

        } catch (Throwable t) {
        }

        // Invoke swing work
        completedSwingWork();

        // All steps completed successfully
        String stBarText = this.getStatusBarCompleteActionText();
        if (stBarText != null && this.getStatusBar() != null) {
            this.getStatusBar().updateStatus(this._statusKey, stBarText, 2, 1);
        }

    }

    /**
     * Logs and reports a failure of the background step.
     * 
     * If null is passed in, it defaults to _fatalException; otherwise the exception passed as an argument is used.
     */
    protected void failedBackgroundWork (final Exception e) {
        // With a null argument and no recorded fatal exception, the getMessage call below throws a
        // NullPointerException.
        Exception useme = e;
        if (useme == null) {
            useme = this._fatalException;
        }

        AbstractSystemManager.getInstance().getLogger().log(Level.INFO,
                "Error in doOnBackgroundThread, FCmpTask <" + this.getName() + ">");
        AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE,
                (useme.getMessage() == null ? "null" : useme.getMessage()), useme);

        displayFailedMsg(useme, STEP_BACKGROUND);
    }

    /**
     * Logs and reports a failure of the first Swing step.
     * 
     * If null is passed in, it defaults to _fatalException; otherwise the exception passed as an argument is used.
     */
    protected void failedFirstSwingWork (final Exception e) {
        Exception useme = e;
        if (useme == null) {
            useme = this._fatalException;
        }

        AbstractSystemManager.getInstance().getLogger().log(Level.INFO,
                "Error in doFirstOnSwingThread, FCmpTask <" + this.getName() + ">");
        AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE,
                (useme.getMessage() == null ? "null" : useme.getMessage()), useme);

        displayFailedMsg(useme, STEP_PRE_SWING);
    }

    /**
     * Logs and reports a failure of the last Swing step.
     * 
     * If null is passed in, it defaults to _fatalException; otherwise the exception passed as an argument is used.
     */
    protected void failedLastSwingWork (final Exception e) {
        Exception useme = e;
        if (useme == null) {
            useme = this._fatalException;
        }

        AbstractSystemManager.getInstance().getLogger().log(Level.INFO,
                "Error in doLastOnSwingThread, FCmpTask <" + this.getName() + ">");
        AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE,
                (useme.getMessage() == null ? "null" : useme.getMessage()), useme);

        displayFailedMsg(useme, STEP_POST_SWING);
    }

    /**
     * Safe to call from any thread: the update is posted to the Swing thread and reuses the key
     * from doFirstOnSwingThread.
     */
    protected void updateStatusWithFailure (final Exception t, final int step) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {

                String failureStatus = FCmpTask.this.getStatusErrorMsg(t, step);

                if (FCmpTask.this.getStatusBar() != null) {
                    if (failureStatus != null && failureStatus.trim().length() != 0) {
                        FCmpTask.this.getStatusBar().updateStatus(FCmpTask.this._statusKey, failureStatus, 2, 3);
                    } else {
                        FCmpTask.this.getStatusBar().updateStatus(FCmpTask.this._statusKey, 2, 3);
                    }

                }
            }
        });
    }

    /**
     * _quit is set before anything is posted, so run() sees it at once and skips later steps. The
     * status update is queued ahead of the dialog, so it runs first.
     */
    protected void displayFailedMsg (final Exception t, final int step) {
        // Signal failure and quit
        this._quit = true;
        final int displayStep = step;

        // Update status bar
        updateStatusWithFailure(t, displayStep);

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                failedSwingWork(t, displayStep); // For display of an actual dialog and so on
            }
        });
    }

    protected void setBusyMechanism (BusyMechanism busyMech) {
        _busyMechanism = busyMech;
    }

    protected void busy (boolean makeBusy) {
        if (_busyMechanism != null) {
            _busyMechanism.setBusy(makeBusy);
        }
    }

    protected void setBreakOnFailure (boolean t) {
        // No operation yet
    }

    protected boolean failed () {
        return this._quit;
    }

    /**
     * Must run on the task's own thread, started via start(). On the Swing thread, invokeAndWait
     * throws an Error that the catch below does not handle.
     */
    public void run () {
        try {
            Runnable r = new Runnable() {
                public void run() {
                    // Stop any prior actions and indicate start.
                    try {
                        try {
                            FCmpTask.this._busyMechanism.setBusy(true);
                            doFirstOnSwingThread();
                        } catch (Exception e) {
                            try {
                                AbstractSystemManager.getInstance().getLogger().log(Level.FINE,
                                        "fcmp task do first on swing thread failure.", e);
                            } catch (Throwable t) {
                            }

                            _fatalException = e;
                            _quit = true;
                            failedFirstSwingWork(e);
                        }

                    } catch (Throwable t) {
                        // Only unchecked throwables can reach here, since checked exceptions are
                        // caught above.
                        throw t;
                    }

                }
            };

            // This blocks until the first step is done, so the _quit check below sees its outcome.
            // A failure inside surfaces as InvocationTargetException and goes to the outer catch.
            SwingUtilities.invokeAndWait(r); // Run on the swing thread

            // Don't do background work if there has been a problem
            if (!_quit) {
                try {
                    doOnBackgroundThread(); // Do background work
                } catch (Exception e) {
                    try {
                        AbstractSystemManager.getInstance().getLogger().log(Level.FINE,
                                "fcmp task do background thread failure.", e);
                    } catch (Throwable t) {
                    }

                    _fatalException = e;
                    _quit = true;
                    failedBackgroundWork(e);
                }

                // This is checked again because a failed background step sets _quit.
                if (!_quit) {
                    // Don't do last bit of swing work if there has been a problem
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {

                            try { // Streamline all swing work through this
                                try {
                                    doLastOnSwingThread();
                                } catch (Exception e) {
                                    try {
                                        AbstractSystemManager.getInstance().getLogger().log(Level.FINE,
                                                "fcmp task do last swing failure.", e);

                                    } catch (Throwable t) {
                                    }

                                    // _quit is not set here, since no step follows the last one.
                                    _fatalException = e;
                                    failedLastSwingWork(e);
                                }

                            } catch (Throwable t) {
                                throw t;
                            }
                        }
                    });
                }
            }

        } catch (Exception e) {
            // The earliest recorded exception is kept. Any failure reaching here is reported as a
            // last-step failure, whatever step it came from.
            if (_fatalException == null) {
                _fatalException = e;
            }

            try { // Attempt to call last swing work with background error
                failedLastSwingWork(_fatalException);

            } catch (Exception e2) {
                try {
                    AbstractSystemManager.getInstance().getLogger().log(Level.FINE,
                            "fcmp task failed last swing work.", e2);
                } catch (Throwable t) {
                }
            }
        }
    }
}
