/*
 * Holds application-wide static busy state: a parent window, a busy flag, and helpers that show or
 * hide a WaitWindow and swap cursors. The constructor only stores the parent in a static field, so
 * an instance must be created before the overloads that use that field and before
 * forceDisposeWaitWindow. Both synchronized setBusy overloads call WaitWindow only when the
 * requested state differs from the current flag, so repeated calls with the same state do nothing.
 * They share that single flag even when a different parent is passed.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.apps.session.visuals.WaitWindow;

import java.awt.Cursor;
import java.awt.Window;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ModalBusyStateIndicator {

    /**
     * Static, so the most recently constructed instance sets the parent for every caller.
     */
    static Window _window; /* the parent window */
    static boolean busyState = false;
    static Window busyWindow;

    private static Logger logger = Logger.getLogger(ModalBusyStateIndicator.class.getName());

    public ModalBusyStateIndicator(Window window) {
        _window = window;
    }

    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");
    /**
     * The default title and message are read once, when the class is loaded.
     */
    private static String DEFAULT_PROGRESS_TITLE = rb.getString("BusyStateIndicator.default.processing.title");

    private static String DEFAULT_PROGRESS_MESSAGE = rb.getString("BusyStateIndicator.default.processing.message.txt");

    /**
     * Shows or hides the wait window for the parent window.
     */
    public static synchronized void setBusy(boolean busy, String message, String title) {
        if (busy != busyState) {
            busyState = busy;
            // The exception is created only to capture the call stack; each frame is logged at
            // INFO level, once per change of state.
            Exception e = new Exception();
            logger.log(Level.INFO, "Wait Window caller info - BEGIN");
            logger.log(Level.INFO, "Wait Window MESSAGE = " + message + " STATE = " + busy);
            for (int i = 0; i < e.getStackTrace().length; i++) {
                logger.log(Level.INFO, "WaitWindow.setBusy() called from " + e.getStackTrace()[i].toString());
            }
            logger.log(Level.INFO, "Wait Window caller info - END");

            WaitWindow.setBusy(busy, message, _window);
            // When hiding, any WaitWindow still owned by the parent is disposed as well.
            if (!busy)
                forceDisposeWaitWindow();

        }
    }

    /**
     * Shows or hides the wait window with the default message.
     */
    public static void setBusy(boolean busy) {

        setBusy(busy, DEFAULT_PROGRESS_MESSAGE, DEFAULT_PROGRESS_TITLE);
    }

    /**
     * Shows or hides the wait window for the given parent.
     */
    public static synchronized void setBusy(boolean busy, String title, String message, Window parent) {
        // Unlike the three-argument overload, this one logs nothing and does not dispose owned
        // wait windows when hiding.
        if (busy != busyState) {
            busyState = busy;
            WaitWindow.setBusy(busy, message, parent);

        }
    }

    /**
     * Sets the cursor of the parent window.
     * 
     * @param c
     *            The Cursor, or null for the default cursor
     */
    public static void setCursor(Cursor c) {
        // Does nothing until the constructor has stored a parent; a null cursor becomes the
        // default cursor.
        if (_window != null) {
            if (c == null)
                c = Cursor.getDefaultCursor();
            _window.setCursor(c);
        }
    }

    /**
     * Sets the cursor.
     * 
     * @param busy
     *            true=busy, false=not busy.
     */
    public static void setCursorBusy(boolean busy) {
        if (busy)
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        else
            setCursor(null);
    }

    /**
     * Sets the cursor.
     * 
     * @param busy
     *            true=busy, false=not busy.
     */
    public static void setCursorBusy(boolean busy, Window parent) {
        if (busy) {
            if (parent != null) {
                parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // The parent is also disabled, so it ignores input until a matching call with
                // false enables it again.
                parent.setEnabled(false);
            }
        } else {
            if (parent != null) {
                parent.setCursor(Cursor.getDefaultCursor());
                parent.setEnabled(true);
            }
        }

    }

    public static void forceDisposeWaitWindow() {
        // Scans the parent's owned windows and disposes only those that are WaitWindow instances.
        for (int i = 0; i < _window.getOwnedWindows().length; i++) {
            Window child = _window.getOwnedWindows()[i];
            if (child instanceof WaitWindow) {
                ((WaitWindow) child).dispose();
            }
        }
    }
}
