package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.NewBusyIndicatorWindow;
import com.ralnoro.analytics.timeseries.apvisual.WaitWindowActionHandler;

import java.awt.Cursor;
import java.awt.Window;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

public class BusyStateIndicator {

	static Window _window;
	static boolean busyState = false;
	static Window busyWindow = null;
	static String lastMessage, lastTitle;
	private static Logger logger = Logger.getLogger(BusyStateIndicator.class);
	static NewBusyIndicatorWindow busyWindow1;

	/**
	 * Stores the owner window that later busy windows and cursor changes use.
	 */
	public BusyStateIndicator(Window window) {
		_window = window;
		busyWindow1 = new NewBusyIndicatorWindow(window);
	}

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");
	private static String DEFAULT_PROGRESS_TITLE = rb.getString("BusyStateIndicator.default.processing.title.txt");
	private static String DEFAULT_PROGRESS_MESSAGE = rb.getString("BusyStateIndicator.default.processing.message.txt");

	// Wrapper to set the busy state on (true) or off (false). The second and
	// third parameters are displayed by the the dialog when the state is "busy."
	// Display the busy indicator window when busy, dispose it when finished.
	public synchronized static void setBusy(boolean busy, String message, String title) {
		// Only a change of state acts. A repeated setBusy(true) is ignored and does not update the
		// message or title.
		if (busy != busyState) {
			lastMessage = message;
			lastTitle = title;
			busyState = busy;

			// The exception is created only to log the caller's stack at info level on every
			// change of state.
			Exception e = new Exception();
			logger.info("Wait Window caller info - BEGIN");
			logger.info("Wait Window MESSAGE = " + message + " STATE = " + busy);

			for (int i = 0; i < e.getStackTrace().length; i++) {
				logger.info("WaitWindow.setBusy() called from " + e.getStackTrace()[i].toString());
			}
			logger.info("Wait Window caller info - END");

			if (busyWindow1 != null) {
				// The parameters arrive as (message, title) but the window takes (title, message).
				busyWindow1.setBusy(busy, title, message);
			} else {
				busyWindow1 = new NewBusyIndicatorWindow(_window);
				busyWindow1.setBusy(busy, title, message);
			}
			// Turning busy off disposes the window and clears it, so the next busy state builds a
			// new one.
			if (!busy)
				forceDisposeWaitWindow();
		}
	}

	public static void setBusy(boolean busy) {
		setBusy(busy, DEFAULT_PROGRESS_MESSAGE, DEFAULT_PROGRESS_TITLE);
	}

	public static void setBusy(boolean busy, boolean usePreviouslySetValues) {
		if (usePreviouslySetValues) {
			// Reuses the texts of the last three-argument call; before any such call both are
			// null.
			setBusy(busy, lastMessage, lastTitle);
		} else {
			setBusy(busy);
		}
	}

	/**
	 * Takes (title, message), unlike the three-argument form, and does not record them for reuse.
	 * The parent is used only when no busy window exists.
	 */
	/**
	 * Runs the process with the indicator shown: at once on this thread when already busy (its
	 * exceptions are only printed), otherwise on a worker thread, turning the indicator off when
	 * it ends.
	 */
	public static void setBusy(final boolean busy, final String message, final String title, final CodeExecutor process) {
		if (busyState) {
			try {
				process.run();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setBusy(busy, message, title);
			}
		});
		new SwingWorker<Object, Object>() {
			protected Object doInBackground() throws Exception {
				process.run();
				return null;
			}

			protected void done() {
				setBusy(false);
			}
		}.execute();
	}

	public synchronized static void setBusy(boolean busy, String title, String message, Window parent) {
		if (busy != busyState) {
			busyState = busy;
			if (busyWindow1 != null) {
				busyWindow1.setBusy(busy, title, message);
			} else {
				busyWindow1 = new NewBusyIndicatorWindow(parent);
				busyWindow1.setBusy(busy, title, message);
			}
			if (!busy)
				forceDisposeWaitWindow();
		}
	}

	public synchronized static void setBusy(boolean busy, String title, String message, WaitWindowActionHandler handler,
			boolean statusRequired) {
		// Unlike the three-argument form, this one leaves lastMessage and lastTitle unchanged.
		if (busy != busyState) {
			busyState = busy;
			if (busyWindow1 != null) {
				busyWindow1.setBusy(busy, title, message, handler, statusRequired);
			} else {
				busyWindow1 = new NewBusyIndicatorWindow(_window);
				busyWindow1.setBusy(busy, title, message, handler, statusRequired);
			}
			if (!busy)
				forceDisposeWaitWindow();
		}
	}

	// Utility function to set the cursor on the main window; null restores the default cursor
	public static void setCursor(Cursor cursor) {
		// Does nothing until a BusyStateIndicator has been constructed with a window.
		if (_window != null) {
			if (cursor == null)
				cursor = Cursor.getDefaultCursor();
			_window.setCursor(cursor);
		}
	}

	public static void setCursorBusy(boolean busy) {
		if (busy)
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		else
			setCursor(null);
	}

	public static void setCursorBusy(boolean busy, Window parent) {
		if (busy) {
			if (parent != null) {
				parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// The parent is also disabled while busy to block input, and re-enabled
				// afterwards; a null parent does nothing.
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

		if (busyWindow1 != null) {
			busyWindow1.dispose();
			busyWindow1 = null;
		}

	}

}
