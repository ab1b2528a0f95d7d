package com.ralnoro.analytics.cmp.utilities;

import com.ralnoro.analytics.cmp.AbstractSystemManager;

import java.awt.EventQueue;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;

/** 
 * PACKAGE LEVEL.<p>
 * Runs a {@link CMPTask} on its own thread.<br>
 * This class is obtained with a call to {@link CMPTask#getSwingWorker()}.
 */
class CMPSwingWorker implements Runnable {

	private String           _name;
	private CMPTask           _cmpTask;

	/**
   * Constructor<br>
	 * @param cmpTask the task to run.
	 */
	CMPSwingWorker(CMPTask cmpTask) {
		_cmpTask = cmpTask;
	}

	/**
	 * Set the name of this SwingWorker to be used by the thread.
	 */
	protected void setName(String name) {
		_name = name;
	}

	/**
	 * Starts the SwingWorker Thread.
	 * <p><code>
	 * Calls {@link CMPTask#construct()}.
	 * </code>
	 */
	synchronized void start() {
		// Each call starts a new thread named _name. The Thread constructor throws
		// NullPointerException for a null name.
		new Thread(this, _name).start();
	}
	
	/**
	 * Internally used for the Runnable interface.
	 */
	public void run() {
		try {
            // The return value of construct is not used here.
            _cmpTask.construct();
		} finally {
			// The finally block queues doLastOnSwingThread on the event thread even when construct
			// throws, so the busy state is cleared and the task is marked finished.
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					try {
						_cmpTask.doLastOnSwingThread();
					} catch (Exception e) {
						AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, "Error in doLastOnSwingThread, Task <" + _cmpTask.getName() + ">");
						StringWriter sw = new StringWriter();
						PrintWriter pw = new PrintWriter(sw, true);
						e.printStackTrace(pw);
						
						String msg = "";
						msg = e.getMessage() == null ? "null" : e.getMessage();
						msg += "\n";
						msg += sw.toString();
						
						AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, msg, e);
					}
				}
			});
		}
	}
	
    public boolean isFinished() {
    	return _cmpTask.isFinished();
    }
}
