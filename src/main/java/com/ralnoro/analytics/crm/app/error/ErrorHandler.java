package com.ralnoro.analytics.crm.app.error;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.MAOptionPane;

import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Base class for handling exceptions and reporting information to a user.
 */
public abstract class ErrorHandler {

    /**
    * Default constructor.
    */
    public ErrorHandler() {
    }


    /**
    * Handles the specified exception.  Subclasses may implement this in a variety of ways
    * including logging, rethrowing, or displaying a dialog.
    */ 
    public abstract void handleException(Exception e);


    /**
    * Displays the specified message with the specified icon to the user.  This method is called
    * from protected utility methods.
    */
    protected void showMessage(String msg, int msgType, Exception error) {
        // No title and no shutdown button.
        showMessage(msg, null, msgType, error, false);
    }


    /**
    * Displays the specified message with the specified icon to the user.  This method is called
    * from protected utility methods.
    */
    protected void showMessage(String msg, String title, int msgType, Exception error, boolean showCloseButton) {

        Runnable r = new MessageRunnable(msg, title, msgType, error, showCloseButton);

        // On the event dispatch thread the dialog runs directly, because invokeAndWait would throw
        // there. Off that thread, the caller blocks until the modal dialog closes.
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            // the only way to safely display a modal dialog from a non-event dispatch thread,
            // such as a timer thread.
            try {
                SwingUtilities.invokeAndWait(r);
            } catch (Exception e) {
                // A failure while showing the message is logged and swallowed, and the caller
                // continues.
                AppLog.logError("Error displaying message in error handler.", e);
            }
        }
    }



    /**
    * Runnable class to display modal dialog, allows for execution on non-event dispatch thread.
    */
    private class MessageRunnable implements Runnable {
        String _msg;
        String _title;
        int _msgType;
        Exception _error;
        boolean _showCloseButton = false;

        public MessageRunnable(String msg, String title, int msgType, Exception error, boolean showCloseButton) {
            _msg = msg;
            _title = title;
            _msgType = msgType;
            _error = error;
            _showCloseButton = showCloseButton;
        }

        public void run() {
            Frame frame = AppHelper.getFrame();
            // Only ERROR_MESSAGE uses ErrorDialog, with no problem list. Every other message type
            // goes to the option pane.
            if (_msgType == JOptionPane.ERROR_MESSAGE) {
                ErrorDialog dialog = new ErrorDialog(frame, _msg, null, _error, _showCloseButton);
                // A null or empty title keeps the dialog's default title.
                if (!AppUtil.isEmpty(_title)) {
                    dialog.setTitle(_title);
                }
                AppHelper.showDialog(dialog);

            } else {
                MAOptionPane.showMessage(frame, _msg, _title, JOptionPane.DEFAULT_OPTION, _msgType);
            }
        }
   }

}
