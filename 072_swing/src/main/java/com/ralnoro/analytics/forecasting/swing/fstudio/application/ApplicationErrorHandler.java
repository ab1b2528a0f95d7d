/*
 * Classifies failures by the innermost cause in their chain and shows them in error dialogs
 * parented to a frame held in static state. The package-private constructor stores that frame,
 * which every dialog method and getMainFrame then read, so an instance must be made before dialogs
 * get a parent. handleException reports connection failures and JVM errors and then ends the
 * process; anything else is left to the caller.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.OkDetailsDialog;
import com.ralnoro.iom.SASIOMDefs.GenericError;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.net.ConnectException;
import java.net.SocketException;
import java.util.ResourceBundle;

/**
 * This singleton is responsible for handling internal Errors in application
 * 
 */
public class ApplicationErrorHandler {
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");
	private static final int CONNECTION_FAILURE_EXIT_CODE = 1;
	private static final int APPLICATION_ERROR_EXIT_CODE = 2;
	private static Exception tempException = new Exception();
	static Frame _frame;

	ApplicationErrorHandler(Frame frame) {
		_frame = frame;
	}

	/**
	 * Follows getCause until it returns null; for a RuntimeException wrapping an IOException
	 * wrapping a ConnectException the result is the ConnectException. A null argument returns
	 * null.
	 */
	public static Throwable getRootCause(Throwable t) {
		if (t != null) {
			while (t.getCause() != null) {
				t = t.getCause();
			}
		}
		return t;
	}

	/**
	 * This method searches the cause chain to see if a cause of the given
	 * class is available or not.
	 * 
	 * @param t
	 * @param cls
	 * @return the first matching cause, or null
	 */
	public static Throwable search(Throwable t, Class cls) {
		// The scan starts at t's cause, so t itself is never matched: search(new IOException(),
		// IOException.class) gives null.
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

	public static void showErrorDialog(String msg, Throwable t) {
		GenericOptionPane.showErrorDialog(_frame, msg, rb
				.getString("FsApp.default.title"), t);
	}

	public static void showErrorDialog(String msg, Throwable t,
			ActionListener l) {
		OkDetailsDialog dialog = OkDetailsDialog.createDialog(_frame,msg,t,l,null);
		dialog.show();
	}

	public static boolean handleException(Throwable t) {
		boolean handled = false;
		boolean exitOnClose = false;
		int exitCode = 0;

		// Resets the cursor and busy state before any dialog is shown, whichever branch follows.
		BusyStateIndicator.setCursor(null);
		BusyStateIndicator.setBusy(false);

		Throwable root = getRootCause(t);
		String errorMsg = null;
		ActionListener listener = null;

		// Socket, network and RMI connection failures show the root itself rather than its
		// wrapper, and exit with code 1 after the dialog.
		if (root instanceof ConnectException
				|| root instanceof SocketException
				|| root instanceof java.rmi.ConnectException) {
			errorMsg = rb.getString("ApplicationErrorHandler.ConnectException.txt");
			t = root;
			exitOnClose = true;
			exitCode = CONNECTION_FAILURE_EXIT_CODE;
		} else {
			// Any Error exits with code 2; out-of-memory and GenericError get their own message,
			// and the throwable is wrapped in a new Exception for the dialog.
			if (root instanceof Error) {
				errorMsg = (String) rb.getString("ApplicationErrorHandler.SeriousError.txt");
				exitOnClose = true;
				exitCode = APPLICATION_ERROR_EXIT_CODE;
				if (root instanceof java.lang.OutOfMemoryError) {
					errorMsg = (String) rb.getString("ApplicationErrorHandler.OutOfMemoryError.txt");
					tempException = new Exception(t.getMessage(), t);
					t = tempException;
				} else if ((Object) root instanceof GenericError) {
					errorMsg = (String) rb.getString("ApplicationErrorHandler.com.sas.iom.SASIOMDefs.GenericError.txt");
					tempException = new Exception(t.getMessage(), t);
					t = tempException;
				}
			}
		}

		// Every branch that sets a message also sets exitOnClose, so a recognised case ends the
		// process after the dialog; otherwise false is returned and no dialog is shown.
		if (errorMsg != null) {
			showErrorDialog(errorMsg, t, listener);

			if (exitOnClose) {
				System.exit(exitCode);
			}
			handled = true;
		}
		return handled;
	}
	
	public static Frame getMainFrame(){
		return _frame;
	}
}
