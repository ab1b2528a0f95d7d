package com.ralnoro.analytics.forecasting.swing.common;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.UnitCountLimitException;

import java.awt.event.ActionListener;
import java.net.ConnectException;
import java.net.SocketException;
import java.util.ResourceBundle;

import javax.swing.JDialog;

/**
 * Error handling for the Plugin environment.
 */
public class PluginErrorHandler {
  private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.common.resources");
  private static final int CONNECTION_FAILURE_EXIT_CODE = 1;
  private static final int APPLICATION_ERROR_EXIT_CODE = 2;
  private static Exception tempException = new Exception();

  /**
   * Construct a plugin error handler
   */
  PluginErrorHandler() {
    /* Purely Static class */
  }

  /**
   * Get the root cause of the given exception, if available
   * 
   * @param t the exception whose root cause is desired
   */
  public static Throwable getRootCause(Throwable t) {
    // A null input gives null; a throwable without a cause is its own root.
    Throwable cause = t;

    if (t != null) {
      while (t.getCause() != null) {
        t = t.getCause();
      }

      cause = t;
    }

    return cause;
  }

  /**
   * Check if any exception in the chain of causes of <code>t</code> is an instance of <code>cls</code>.
   * Returns the instance of <code>cls</code> or <code>null</code>.
   */
  public static Throwable search(Throwable t, Class cls) {
    Throwable found = null;

    if (t != null) {
      // The search starts at the first cause, so t itself is never matched; the outermost match
      // wins.
      for (Throwable cause = t.getCause(); cause != null; cause = cause.getCause()) {
        if (cls.isAssignableFrom(cause.getClass())) {
          found = cause;
          break;
        }
      }
    }

    return found;
  }

  /**
   * Shows error dialog with details of causing exception
   */
  public static void showErrorDialog(String msg, Throwable t) {
    GenericOptionPane.showErrorDialog(null, msg, rb.getString("FsApp.default.title"), t);
  }

  /**
   * Shows error dialog.
   */
  public static void showErrorDialog(String msg, Throwable t, ActionListener l) {
    // The null owner binds to the Frame overload. With no button options the dialog shows only the
    // default OK button, which disposes and then calls l.
    JDialog dialog = OkDetailsDialog.createDialog(null, msg, t, l, null);
    dialog.show();
  }

  /**
   * Handles Exceptions. Return value indicates if Exception has been handled.
   */
  public static boolean handleException(Throwable t) {
    boolean handled = false;
    boolean exitOnClose = false;
    int exitCode = 0;
    // The classification uses only the innermost cause.
    Throwable root = getRootCause(t);
    String errorMsg = null;
    ActionListener listener = null;

    // Handle server side connection exceptions
    if ((root instanceof ConnectException) || (root instanceof SocketException) || (root instanceof java.rmi.ConnectException)) {
      errorMsg = rb.getString("PluginErrorHandler.ConnectException.txt");
      // Only the root cause's trace is shown for connection failures.
      t = root;
      exitOnClose = true;
      exitCode = CONNECTION_FAILURE_EXIT_CODE;
    }
    // Handle errors, rather than exceptions
    else if (root instanceof Error) {
      errorMsg = rb.getString("PluginErrorHandler.SeriousError.txt");
      exitOnClose = true;
      exitCode = APPLICATION_ERROR_EXIT_CODE;

      if (root instanceof OutOfMemoryError) {
        errorMsg = rb.getString("PluginErrorHandler.OutOfMemoryError.txt");
        // The wrapper carries t's message and keeps the whole chain as its cause for the details.
        tempException = new Exception(t.getMessage(), t);
        t = tempException;
      }
    }
    else if (root instanceof UnitCountLimitException) {
      errorMsg = ((ForecastingException) root).getLocalizedMessage();
      // A null throwable means the dialog shows only the message, with no details.
      t = null;
    }

    // Need to display an error dialog?
    if (errorMsg != null) {
      GenericOptionPane.showErrorDialog(errorMsg, rb.getString("AppMainWindow.default.title.txt"), t);
      handled = true;
    }

    // Anything not matched above returns false without showing a dialog.
    return handled;
  }
}
