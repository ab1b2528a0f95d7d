package com.ralnoro.analytics.cmp.ui.components.log;

/**
 * This interface defines a method that allows
 * for an observer to determine if the log view pane
 * has changed its log limit setting.
 */
public interface LogViewerObserver {
    /**
     * This method notifies implementors when
     * a particular log viewer from a {@link LogGroupPane} has changed
     * its log limit setting.
     * @param logLimit The log limit value to receive.
     */
    public void logLimitChanged(String logLimit);
} // end interface LogViewerObserver
