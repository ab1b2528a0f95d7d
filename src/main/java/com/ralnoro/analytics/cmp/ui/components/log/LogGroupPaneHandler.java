package com.ralnoro.analytics.cmp.ui.components.log;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;

import java.awt.Window;
import java.util.logging.Handler;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * This class is a <code>TextComponentLogHandler</code> that
 * takes a {@link LogGroupPane} as a member. When this handler
 * is put into a log group, it is associated
 * with the <code>LogGroupPane</code> that wraps the <code>JComponent</code>
 * used for this handler.
 */
public class LogGroupPaneHandler extends TextComponentLogHandler {
    /**
     * Set by the constructor and again by LogGroupPane.addNotify. It may be null.
     */
    private LogGroupPane _logGroupPane;

    static {
        ResourceManager.loadBundle(LogKeys.class);
    } // end static{}

    /**
     * This constructor gets the attached text component that will
     * consume the logrecords produced from this log handler.
     */
    public LogGroupPaneHandler(LogGroupPane logGroupPane, JTextComponent textComponent, Handler handler, int handleMode) {
        super(textComponent, handler, handleMode);
        this.setLogGroupPane(logGroupPane);
    } // end LogGroupPaneHandler(LogGroupPane, JTextComponent, Handler, int)

    /**
     * Set the <code>LogGroupPane</code> that is attached to this handler.
     * @param logGroupPane The <code>LogGroupPane</code> to assign to this handler.
     */
    void setLogGroupPane(LogGroupPane logGroupPane) {
        _logGroupPane = logGroupPane;
    } // end setLogGroupPane(LogGroupPane)

    /**
     * Retrieve the <code>LogGroupPane</code> that is attached to this handler.
     * @return The <code>LogGroupPane</code> attached to this handler or null.
     */
    private LogGroupPane getLogGroupPane() { return _logGroupPane; }

    /** 
     * This test controls whether the handler {@link #getLogHandler()}
     * is allowed to process log records from the text component.
     * @param textComponent The text component.
     * @return <code>true</code> if the handler and text component can consume
     * log records; <code>false</code>, otherwise.
     */
    protected boolean shouldComponentHandleLog(JTextComponent textComponent) {
        // This override is reached only in HANDLE_AS_NEEDED mode. A showing text component always
        // passes, whatever the suppression setting.
        if (super.shouldComponentHandleLog(textComponent)) {
            return true;
        }
        LogGroupPane logGroupPane = getLogGroupPane();
        // If the test fails but the log records should be suppressed until window is shown.
        if (AbstractSystemManager.getInstance().getLogGroupManager().suppressLogRecordsUntilWindowIsShown()) {
            if (logGroupPane != null) {
                // If window is already showing, then we should handle the log record.
                if (logGroupPane.isShowing()) {
                    return true;
                }
                // If window is not showing, then check if window is showing through parent.
                // Don't send log record through if it is not showing yet.
                Window w = SwingUtilities.getWindowAncestor(logGroupPane);
                // A pane not yet placed in any window has its records dropped.
                if (w == null) {
                    return false;
                }
                // isVisible also counts, so records flow once the window has been made visible,
                // even before it is displayed on screen.
                return w.isShowing() || w.isVisible();
            }
            // Without a log group pane, the log record is suppressed.
            return false;
        } // end if log records suppressed until handled.
        // Otherwise, log records are never suppressed until showing window so handle this log record.
        return true;
    } // end shouldComponentHandleLog(JTextComponent)

} // end LogGroupPaneHandler
