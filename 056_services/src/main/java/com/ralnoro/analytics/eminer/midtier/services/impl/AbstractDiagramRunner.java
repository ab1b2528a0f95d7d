/*
 * Runs a mining diagram on its own thread, with the diagram-specific work left to a subclass's
 * runDiagram. The constructor chosen decides the mode: the runKey-only form resumes a run already
 * started, and the form taking RunOptions starts a new one. run() closes the diagram session first
 * for a new run, then runs runDiagram, and stores any exception on the diagram. Unless disconnect
 * was set, it then reopens the session, and it always ends by dropping the diagram reference.
 * Other threads steer the runner by calling setCancel and setDisconnect while it is running.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunOptions;

import org.apache.log4j.Logger;

public abstract class AbstractDiagramRunner extends Thread {
	private static final Logger  log = Logger.getLogger(AbstractDiagramRunner.class);

	protected MiningDiagram diagram;
	protected String nodeId,runKey,numTasks, gridOption, gridUserid, gridPassword,javaPackageName;
	/**
	 * These flags are written by other threads through the setters while run() is executing, and
	 * volatile makes those writes visible to the runner's polling loop.
	 */
	protected volatile boolean disconnect=false,cancel=false,reconnect=false;
	protected String syscc = null;
	protected String sysrc = null;
	protected String sysmsg = null;
	protected String exceptionString = null;

	public String getSYSCC() { return syscc; }
	public String getSYSRC() { return sysrc; }
	public String getSYSMSG() { return sysmsg; }
	public String getEMExceptionString() { return exceptionString; }

	/**
	 * Resume constructor: nodeId and the run options stay null, and reconnect=true makes run()
	 * skip closeSessionBeforeRunning.
	 */
	public AbstractDiagramRunner(MiningDiagram diagram, String runKey) {
		this.diagram = diagram;
		this.runKey = runKey;
		this.reconnect = true;
	}

	public AbstractDiagramRunner(MiningDiagram diagram, String nodeId, RunOptions runOptions, String runKey) {
		this.diagram = diagram;
		this.nodeId = nodeId;
		this.numTasks = runOptions.getNumTasks();
		this.gridOption = runOptions.getGridOption();
		this.gridUserid = runOptions.getGridUserid();
		this.gridPassword = runOptions.getGridPassword();
		this.javaPackageName = runOptions.getJavaPackageName();
		// A missing package name becomes the empty string, so later code never receives null for
		// it.
		if( this.javaPackageName == null ) this.javaPackageName = "";
		this.runKey = runKey;
		this.reconnect = false;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	public void setDisconnect(boolean disconnect) {
		this.disconnect = disconnect;
	}

	public abstract void runDiagram() throws Exception;

	public void dispose() {
		log.debug("dispose(): clearing diagram reference");
		diagram = null;
	}

	public void run() {
		try {
			if( !reconnect ) diagram.closeSessionBeforeRunning();
			runDiagram();
		} catch (Exception ex) {
			diagram.setRunningException(ex);
			ex.printStackTrace();
		} finally {
			// When disconnect is set, the session is not reopened and the diagram is left as the
			// run left it.
			if( !disconnect ) {
				try {
					diagram.openSessionAfterRunning();
				} catch(Exception ex) {
					diagram.setRunningException(ex);
					ex.printStackTrace();
				}
			}
			// dispose comes last because it nulls diagram, which the steps above still use.
			dispose();
		}
	}

}
