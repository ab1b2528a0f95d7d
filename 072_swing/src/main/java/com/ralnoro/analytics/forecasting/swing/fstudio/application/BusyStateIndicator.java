package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.NewBusyIndicatorWindow;
import com.ralnoro.apps.session.visuals.WaitWindowActionHandler;

import java.awt.Cursor;
import java.awt.Window;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This singleton Class allows the showing of Busy Indicator Window.
 * 
 */
public class BusyStateIndicator {
	/**
	 * All state is static; the last constructed instance sets the shared parent window and
	 * indicator window.
	 */
	static Window _window;
	static boolean busyState = false;
	static Window busyWindow;
	static String lastMessage;
	static String lastTitle;
	private static Logger logger = Logger.getLogger(BusyStateIndicator.class
			.getName());

	static NewBusyIndicatorWindow busyWindow1;

	/**
	 * 
	 * @param window -
	 *            provide the window which needs to be disabled when the busy
	 *            window is shown.
	 */
	public BusyStateIndicator(Window window) {
		_window = window;
		busyWindow1 = new NewBusyIndicatorWindow(window);
	}



	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");
	/**
	 * Static initializers run in textual order, so rb must stay declared above these two fields.
	 */
	private static String DEFAULT_PROGRESS_TITLE = rb
			.getString("BusyStateIndicator.default.processing.title");
	private static String DEFAULT_PROGRESS_MESSAGE = rb
			.getString("BusyStateIndicator.default.processing.message.txt");

	/**
	 * This method sets the Busy State of Application. If busy it shows the
	 * Busy-Indicator Window.
	 * 
	 * @param busy -
	 *            is Busy or not.
	 * @param message -
	 *            The message to be shown.
	 * @param title -
	 *            Title of the window that should be shown.
	 */

	public static synchronized void setBusy(boolean busy, String message, String title) {
		// No-op when the state is unchanged. Nested busy calls do not stack, the first
		// setBusy(false) ends them, and a repeated call's message and title are ignored.
		if (busy != busyState) {
			lastMessage = message;
			lastTitle = title;
			busyState = busy;

			// Created only to capture the caller's stack for the INFO log; it is never thrown.
			Exception e = new Exception();
			logger.log(Level.INFO, "Wait Window caller info - BEGIN");
			logger.log(Level.INFO, "Wait Window MESSAGE = " + message
					+ " STATE = " + busy);
			for (int i = 0; i < e.getStackTrace().length; i++) {
				logger.log(Level.INFO, "WaitWindow.setBusy() called from "
								+ e.getStackTrace()[i].toString());
			}
			logger.log(Level.INFO, "Wait Window caller info - END");

			if (busyWindow1 != null) {
				// This overload takes message before title and passes them to the window as title,
				// message. The four-argument overload takes title first.
				busyWindow1.setBusy(busy, title, message);
			} else {
				// Recreated lazily after forceDisposeWaitWindow, owned by the window from the
				// constructor.
				busyWindow1 = new NewBusyIndicatorWindow(_window);
				busyWindow1.setBusy(busy, title, message);
			}
			if (!busy) {
				// Disposing and clearing after going idle means the next busy call builds a fresh
				// window.
				BusyStateIndicator.forceDisposeWaitWindow();
			}
		}
	}

	/**
	 * This method sets the Busy State of Application. If busy it shows the
	 * Busy-Indicator Window.
	 * 
	 * @param busy -
	 *            is Busy or not.
	 */
	public static void setBusy(boolean busy) {
		setBusy(busy, DEFAULT_PROGRESS_MESSAGE, DEFAULT_PROGRESS_TITLE);
	}

	/**
	 * This method sets the Busy State of Application. If busy it shows the
	 * Busy-Indicator Window.
	 * 
	 * @param busy -
	 *            is Busy or not.
	 * @param usePreviouslySetValues -
	 *            show last given Message and title to be shown.
	 * 
	 */
	public static void setBusy(boolean busy, boolean usePreviouslySetValues) {
		if (usePreviouslySetValues) {
			// lastMessage and lastTitle are set only by the three-argument overload and are null
			// before its first state change.
			setBusy(busy, lastMessage, lastTitle);
		} else {
			setBusy(busy);
		}
	}

	/**
	 * This method sets the Busy State of Application. If busy it shows the
	 * Busy-Indicator Window.
	 * 
	 * @param busy -
	 *            is Busy or not.
	 * @param message -
	 *            The message to be shown.
	 * @param title -
	 *            Title of the window that should be shown.
	 * @param parent -
	 *            The Parent Window (which shall get disabled until this window
	 *            is shown)
	 */
	public static synchronized void setBusy(boolean busy, String title, String message,
			Window parent) {
		// Does not update lastMessage or lastTitle. parent is used only when no indicator window
		// exists; otherwise the existing window keeps its owner.
		if (busy != busyState) {
			busyState = busy;
			if (busyWindow1 != null) {
				busyWindow1.setBusy(busy, title, message);
			} else {
				busyWindow1 = new NewBusyIndicatorWindow(parent);
				busyWindow1.setBusy(busy, title, message);
			}
			if (!busy) {
				BusyStateIndicator.forceDisposeWaitWindow();
			}
		}
	}

	/**
	 * This method sets the Busy State of Application. If busy it shows the
	 * Busy-Indicator Window.
	 * 
	 * @param busy -
	 *            is Busy or not.
	 * @param message -
	 *            The message to be shown.
	 * @param title -
	 *            Title of the window that should be shown.
	 * @param handler -
	 *            This handler defines the actions to be done before showing the
	 *            stop button on the wait window. Its optional.
	 * @param statusRequired -
	 *            if we need the status label to be shown.
	 */
	public static synchronized void setBusy(boolean busy,String title,String message,WaitWindowActionHandler handler,boolean statusRequired) {
       // Same state rule as the other overloads; handler and statusRequired reach the window only
       // on a state change.
       if(busy!=busyState){
    	   busyState=busy;
		   if(busyWindow1!=null){
				busyWindow1.setBusy(busy,title,message,handler,statusRequired);
		   }else{
				busyWindow1=new NewBusyIndicatorWindow(_window);
			   busyWindow1.setBusy(busy,title,message,handler,statusRequired);
		   }
		   if(!busy){
			   forceDisposeWaitWindow();	
		   }
       }
	}


	/**
	 * This method is used to change the Cursor of Application.
	 * 
	 * @param cursor
	 */
	public static void setCursor(Cursor cursor) {
		// No-op until a constructor has set the window; a null cursor means the default cursor.
		if (_window != null) {
			if (cursor == null) {
				cursor = Cursor.getDefaultCursor();
			}
			_window.setCursor(cursor);
		}
	}

	/**
	 * This method is used to change the Cursor of Application.
	 * 
	 * @param busy -
	 *            if busy then wait cursor else default.
	 */
	public static void setCursorBusy(boolean busy) {
		if (busy) {
			BusyStateIndicator
					.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		} else {
			BusyStateIndicator.setCursor(null);
		}
	}

	/**
	 * This method is used to change the Cursor of Application.
	 * 
	 * @param busy -
	 *            is busy or not.
	 * @param parent -
	 *            The window on which the cursor needs to be changed.
	 */
	public static void setCursorBusy(boolean busy, Window parent) {
		// Unlike setCursorBusy(boolean), this also disables the parent while busy and re-enables
		// it afterwards. A null parent is a no-op.
		if (busy) {
			if (parent != null) {
				parent.setCursor(Cursor
						.getPredefinedCursor(Cursor.WAIT_CURSOR));
				parent.setEnabled(false);
			}
		} else {
			if (parent != null) {
				parent.setCursor(Cursor.getDefaultCursor());
				parent.setEnabled(true);
			}
		}
	}

	/**
	 * Leaves busyState unchanged. Calling this directly while busy means the next setBusy(true) is
	 * ignored until a setBusy(false).
	 */
	public static void forceDisposeWaitWindow() {
		if (busyWindow1 != null) {
			busyWindow1.dispose();
			busyWindow1 = null;
		}

	}
}
