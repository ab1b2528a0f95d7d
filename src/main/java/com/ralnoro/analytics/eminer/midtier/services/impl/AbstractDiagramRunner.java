/*
 * Runs a mining diagram on its own thread, with subclasses supplying the actual run through
 * runDiagram. One constructor sets up a reconnect to an existing run, and the other sets up a
 * fresh run from RunOptions. run() closes the diagram session before a fresh run and records any
 * failure on the diagram. Unless a disconnect was requested, it then reopens the session, and
 * finally it drops the diagram reference.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunOptions;

import org.apache.log4j.Logger;

/**
 * Encapsulates Diagram Runner logic.
 */
public abstract class AbstractDiagramRunner extends Thread {
	private static final Logger log = Logger.getLogger(AbstractDiagramRunner.class);

	protected MiningDiagram diagram;

	protected String jobIdFile;

	protected String jobId;

	protected String nodeId;

	protected String numTasks;

	protected String runKey;

	protected String gridOption;

	protected String gridUserid;

	protected String gridPassword;

	protected String gridOptionsSet;

	protected String javaPackageName;

	/**
	 * Volatile because other threads set these flags through the setters while this thread is
	 * running and reads them.
	 */
	protected volatile boolean disconnect = false;

	protected volatile boolean cancel = false;

	protected boolean reconnect = false;

	protected String syscc = null;

	protected String sysrc = null;

	protected String sysmsg = null;

	protected String exceptionString = null;

	public void setJobIdFile(String jobIdFile) {
		this.jobIdFile = jobIdFile;
	}

	public void setJobId(String id) {
		this.jobId = id;
	}

	public String getSYSCC() {
		return this.syscc;
	}

	public String getSYSRC() {
		return this.sysrc;
	}

	public String getSYSMSG() {
		return this.sysmsg;
	}

	public String getEMExceptionString() {
		return this.exceptionString;
	}

	/**
	 * Reconnect form: nodeId and the run options stay null, and run() will not close the session
	 * first.
	 */
	public AbstractDiagramRunner(MiningDiagram diagram, String runKey) {
		this.diagram = diagram;
		this.runKey = runKey;
		this.reconnect = true;
	}

	public AbstractDiagramRunner(MiningDiagram diagram, String nodeId,
			RunOptions runOptions, String runKey) {
		this.diagram = diagram;
		this.nodeId = nodeId;
		this.numTasks = runOptions.getNumTasks();
		this.gridOption = runOptions.getGridOption();
		this.gridUserid = runOptions.getGridUserid();
		this.gridPassword = runOptions.getGridPassword();
		this.javaPackageName = runOptions.getJavaPackageName();
		this.gridOptionsSet = runOptions.getGridOptionsSet();

		// An absent package name becomes an empty string, so later users always get a non-null
		// value.
		if (this.javaPackageName == null) {
			this.javaPackageName = "";
		}

		this.runKey = runKey;
		this.reconnect = false;
		this.jobId = null;
		this.jobIdFile = null;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	public void setDisconnect(boolean disconnect) {
		this.disconnect = disconnect;
	}

	/**
	 * To run the diagram.
	 * 
	 * @throws Exception
	 */
	public abstract void runDiagram() throws Exception;

	public void dispose() {
		log.debug("dispose(): clearing diagram reference");
		this.diagram = null;
	}

	@Override
	public void run() {
		try {
			// Only a fresh run closes the session beforehand.
			if (!this.reconnect)
				this.diagram.closeSessionBeforeRunning();
			this.runDiagram();
		} catch (Exception ex) {
			this.diagram.setRunningException(ex);
			ex.printStackTrace();
		} finally {
			// After a disconnect the session is left closed.
			if (!this.disconnect) {
				try {
					this.diagram.openSessionAfterRunning();
				} catch (Exception ex) {
					this.diagram.setRunningException(ex);
					ex.printStackTrace();
				}
			}
			// Called last because it nulls diagram, which every step above uses.
			dispose();
		}
	}

}
