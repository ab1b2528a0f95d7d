package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.OkDetailsDialog;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.net.ConnectException;
import java.net.SocketException;
import java.util.ResourceBundle;

/**
 * Dialogs are parented to the frame most recently passed to the constructor, which is null before
 * any instance exists.
 */
public class ApplicationErrorHandler {
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");

	private final static int CONNECTION_FAILURE_EXIT_CODE = 1;
	private final static int APPLICATION_ERROR_EXIT_CODE = 2;

	// A temporary throwable that can be used for error handling purposes.
	private static Exception tempException = new Exception();

	static Frame _frame = null;

	ApplicationErrorHandler(Frame frame) {
		_frame = frame;
	}

	/**
	 * Gets the root cause of a Throwable by searching the Throwable's cause list.
	 * 
	 * @param t The Throwable to get the root cause from.
	 * @return The root cause, or <code>null</code>.
	 */
	public static Throwable getRootCause(Throwable t) {
		// A null argument returns null; otherwise the last Throwable in the cause chain is
		// returned.
		if (t != null) {
			while (t.getCause() != null) {
				t = t.getCause();
			}
		}
		return t;
	}

	/**
	 * Searches the Throwable's cause list, looking for occurrence of the given class
	 * 
	 * @param t The Throwable to get the cause from.
	 * @param cls Class of expected cause.
	 *            
	 * @return The expected cause, or <code>null</code>.
	 */
	public static Throwable search(Throwable t, Class cls) {
		// The check starts at t's cause, never t itself. The first cause that is the given class
		// or a subclass wins.
		Throwable found = null;
		if (t != null) {
			Throwable cause = t.getCause();
			while (cause != null) {
				if (cls.isAssignableFrom(cause.getClass())) {
					found = cause;
					break;
				}
				cause = cause.getCause();
			}
		}
		return found;
	}

	static public void showErrorDialog(String msg, Throwable t) {
		GenericOptionPane.showErrorDialog(_frame, msg, rb.getString("FsApp.default.title.txt"), t);
	}

	static public void showErrorDialog(String msg, Throwable t, ActionListener l) {
		OkDetailsDialog.createDialog(_frame, msg, t, l, null).show();
	}

	/**
	 * Show a message dialog with error information.
	 * 
	 * @param t
	 *            Throwable to get the error info from.
	 * 
	 * @return True if error was handled, false otherwise.
	 */
	public static boolean handleException(Throwable t) {
		boolean handled = false;
		boolean exitOnClose = false;
		int exitCode = 0;

		// Make sure we don't leave the wait cursor on.
		BusyStateIndicator.setCursor(null);
		// The cursor is reset and the busy window closed before any dialog, so the dialog is not
		// left behind the busy indicator.
		BusyStateIndicator.setBusy(false);

		// Try to get to the bottom of the exception stack so we can
		// determine the exception type.
		Throwable root = getRootCause(t);

		String errorMsg = null;
		ActionListener listener = null;
		// Only connection failures and Errors are handled; anything else returns false so the
		// caller reports it.
		if ((root instanceof ConnectException) || (root instanceof SocketException)
				|| (root instanceof java.rmi.ConnectException)) {
			errorMsg = rb.getString("ApplicationErrorHandler.ConnectException.txt");
			// The root cause is shown instead of the outer wrapper.
			t = root;
			exitOnClose = true;
			exitCode = CONNECTION_FAILURE_EXIT_CODE;
		} else if (root instanceof Error) {
			errorMsg = rb.getString("ApplicationErrorHandler.SeriousError.txt");
			exitOnClose = true;
			exitCode = APPLICATION_ERROR_EXIT_CODE;
			if (root instanceof OutOfMemoryError) {
				errorMsg = rb.getString("ApplicationErrorHandler.OutOfMemoryError.txt");
				// The original Throwable becomes the message and cause of a new Exception for the
				// dialog.
				tempException = new Exception(t.getMessage(), t);
				t = tempException;
			}
		}

		if (errorMsg != null) {
			showErrorDialog(errorMsg, t, listener);
			if (exitOnClose) {
				// The process exits once showErrorDialog returns.
				System.exit(exitCode);
			}
			handled = true;
		}

		return handled;
	}

	public static Frame getMainFrame() {
		return _frame;

	}
}
