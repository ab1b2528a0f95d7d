package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.timeseries.apvisual.WaitWindow;

import java.awt.Cursor;
import java.awt.Window;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * This class provides a way of communicating a busy state to the user.
 * A wait window is shown over the input window when the setBusy method is called.
 * 
 */
public class ModalBusyStateIndicator {

	
    /**
     * State is static and shared by every instance. Constructing a new instance replaces the
     * window for all callers.
     */
    static Window _window;
    static boolean busyState = false;
    static Window busyWindow;
    
    private static Logger logger = Logger.getLogger(ModalBusyStateIndicator.class);


    public ModalBusyStateIndicator(Window window) {
        _window = window;
    }
           
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");
    private static String DEFAULT_PROGRESS_TITLE = rb.getString("BusyStateIndicator.default.processing.title.txt");
    private static String DEFAULT_PROGRESS_MESSAGE = rb.getString("BusyStateIndicator.default.processing.message.txt");
    
	
    public synchronized static void setBusy(boolean busy, String message, String title) {
    	// Repeated calls with the same state are ignored. A second setBusy(true) does nothing, and
    	// the first setBusy(false) clears the busy state.
    	if (busy == busyState)  return; //If the state of the window has not changed do nothing
    	busyState = busy;
    
    	// Created only to capture the caller's stack for logging. It is never thrown.
    	Exception e = new Exception();
    	
        logger.info("Wait Window caller info - BEGIN");
        logger.info("Wait Window MESSAGE = "+ message + " STATE = " + busy);        
        for (int i= 0; i < e.getStackTrace().length; i++)  {
        	logger.info("WaitWindow.setBusy() called from " +  e.getStackTrace()[i].toString());
        	
        }
        logger.info("Wait Window caller info - END");
      
    	
    	WaitWindow.setBusy(busy, message, _window);

        if (busy==false) {
        	// On clearing, any wait window still owned by the main window is disposed as well.
        	forceDisposeWaitWindow();
        }
    }

    public static void setBusy(boolean busy) {
        setBusy(busy, DEFAULT_PROGRESS_MESSAGE, DEFAULT_PROGRESS_TITLE);
    }

    /**
     * Shares busyState with the overload above, so a busy state set by either overload is cleared
     * by either.
     */
    public synchronized static void setBusy(boolean busy, String title, String message, Window parent) {
    	if (busy == busyState)  return; //If the state of the window has not changed do nothing
    	busyState = busy;
		WaitWindow.setBusy(busy, message, parent);

    }
    
    public static void setCursor(Cursor cursor) {
        if(_window != null) {
            if(cursor == null) {
                cursor = Cursor.getDefaultCursor();
            }
            _window.setCursor(cursor);
        } 
    }

    public static void setCursorBusy(boolean busy) {
        if(busy) { //set cursor to busy state.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        } else {
            setCursor(null); //set cursor back to the default
        }
    }
    
    public static void setCursorBusy(boolean busy, Window parent) {
        if(busy) { //set cursor to busy state.
            if(parent != null) {
                parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // Disabling the parent blocks all input to it until busy is cleared.
                parent.setEnabled(false); //Don't allow a click in the main window anywhere
            }
        } else {
            if(parent != null) {
                parent.setCursor(Cursor.getDefaultCursor()); //set cursor back to the default            
                parent.setEnabled(true);
            }
        }
    }

    // Disposes any wait windows still owned by the main window
    public static void forceDisposeWaitWindow() {
    	// Requires _window to have been set by the constructor first.
    	for (int i =0; i <_window.getOwnedWindows().length; i++) {
    		Window child = _window.getOwnedWindows()[i];
    		if (child instanceof WaitWindow) {
    			((WaitWindow)child).dispose();
    		}
    	}
    }
}
