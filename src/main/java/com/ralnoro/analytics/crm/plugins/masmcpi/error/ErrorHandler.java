package com.ralnoro.analytics.crm.plugins.masmcpi.error;

import com.ralnoro.workspace.Workspace;

import java.awt.Frame;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Base for the handlers chosen by ErrorHandlerFactory; each subclass decides how an exception is
 * shown.
 */
public abstract class ErrorHandler {

	private volatile boolean _messageFinished = false;
	
	public ErrorHandler() {
		super();
	}

	public abstract void handleException(Exception e, Object obj);
		
	protected void showError(final String msg, final List problems, final Exception e) {
    	
    	Runnable r = new ErrorRunnable(msg, problems, e);
 
    	if (SwingUtilities.isEventDispatchThread()) {
    		// run the runnable
    		r.run();
    	}
    	else {
    		// ask the Swing event queue to run the runnable e.g. when done with another message box
    		SwingUtilities.invokeLater(r);
    		// Off the event thread the caller blocks, polling every 100 ms, until the dialog's
    		// runnable sets _messageFinished. Interrupts do not end the wait.
    		while (!_messageFinished) {
    			try {
    				// keep the invoking thread alive for the duration of the displayed message
    				Thread.sleep(100);
    			}
    			catch (InterruptedException ie) {
    				// ignore
    			}
    		}
    	}
    }
	
	private class ErrorRunnable implements Runnable {
		
		String _msg;
		Exception _exception;
		List _problems;
		
		public ErrorRunnable(final String msg, final List problems, final Exception e) {
			_msg = msg;
			_problems = problems;
			_exception = e;
		}
		
		public void run() {
			Frame parent = Workspace.getWorkspace();
			SMCErrorDialog dialog = new SMCErrorDialog(parent, _msg, _problems, _exception);
			dialog.setLocationRelativeTo(parent);
			dialog.show();
			// This is set only after show() returns, which releases a caller waiting in showError.
			_messageFinished = true;
		}
	}
}
