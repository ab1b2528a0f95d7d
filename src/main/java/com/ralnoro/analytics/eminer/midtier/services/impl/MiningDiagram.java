package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunOptions;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunningDiagramInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunningNodeInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;
import com.ralnoro.analytics.eminer.midtier.services.events.DiagramStatusEvent;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;

/**
 * The mid tier's diagram as its runner uses it: the diagram's path, its SAS session on the
 * project's workspace server, the job services that run it as a batch job, the status of the run
 * and the exception that ended the last one. A run goes in a DiagramRunnerThread.
 */
public class MiningDiagram {

	private final MiningDiagramPath diagramPath;

	private final WorkspaceFactoryServiceInterface workspaceFactoryService;

	private final JobRetrievalServiceInterface jobRetrievalService;

	private final JobExecutionServiceInterface jobExecutionService;

	private MiningSASWorkspace sas;

	private volatile boolean listenForEvents;

	private volatile DiagramStatusEvent diagramStatus;

	private volatile Exception runningException;

	private AbstractDiagramRunner runner;

	private String runNode;

	public MiningDiagram(MiningDiagramPath diagramPath, WorkspaceFactoryServiceInterface workspaceFactoryService,
			JobRetrievalServiceInterface jobRetrievalService, JobExecutionServiceInterface jobExecutionService) {
		this.diagramPath = diagramPath;
		this.workspaceFactoryService = workspaceFactoryService;
		this.jobRetrievalService = jobRetrievalService;
		this.jobExecutionService = jobExecutionService;
	}

	public MiningDiagramPath getDiagramPath() {
		return diagramPath;
	}

	public JobRetrievalServiceInterface getJobRetrievalService() {
		return jobRetrievalService;
	}

	public JobExecutionServiceInterface getJobExecutionService() {
		return jobExecutionService;
	}

	/** The diagram's SAS session on the project's workspace server, opened when first asked for. */
	public synchronized MiningSASWorkspace getSASWorkspace() throws Exception {
		if (sas == null) {
			MiningSASWorkspace s = new MiningSASWorkspace(diagramPath.isServerSASLogging());
			s.setLogLineSize(diagramPath.getLogLineSize());
			s.init(workspaceFactoryService, diagramPath.getWorkspaceName(), null);
			sas = s;
		}
		return sas;
	}

	/** Ends the diagram's SAS session, so that the batch job has the diagram to itself. */
	public synchronized void closeSessionBeforeRunning() throws Exception {
		if (sas != null) {
			MiningSASWorkspace s = sas;
			sas = null;
			s.close();
		}
	}

	/** Opens the diagram's SAS session again after a run. */
	public void openSessionAfterRunning() throws Exception {
		getSASWorkspace();
	}

	/** While on, the run's status is followed; turning it on marks the run as begun (RUN). */
	public void setListenForEvents(boolean listen) {
		if (listen && !listenForEvents) {
			diagramStatus = new DiagramStatusEvent(diagramPath.getId(), "RUN");
		}
		listenForEvents = listen;
	}

	/** The last status event of the diagram's run (null before a run). */
	public DiagramStatusEvent getDiagramStatus() {
		return diagramStatus;
	}

	public void setRunningException(Exception ex) {
		runningException = ex;
	}

	/** Lets go of a finished job: the job is released and the file holding its id deleted. */
	public void cleanupAfterRun(String jobId, String jobIdFile) throws Exception {
		jobExecutionService.releaseJob(jobId);
		try {
			getSASWorkspace().deleteFile(jobIdFile);
		} catch (Exception ex) {
		}
	}

	/** Forgets the status of a run that failed. */
	public void reset() {
		diagramStatus = null;
	}

	/**
	 * Runs the diagram up to the node given (the whole diagram without one) as a batch job, in a
	 * runner thread; a diagram runs once at a time.
	 */
	public synchronized void run(String pathName, RunOptions runOptions) throws MiningDiagramExceptionHolder {
		if (runner != null && runner.isAlive()) {
			throw holder("The diagram " + diagramPath.getName() + " is running.");
		}
		runningException = null;
		diagramStatus = null;
		runNode = pathName;
		runner = new DiagramRunnerThread(this, pathName, runOptions, diagramPath.getId() + "_" + System.currentTimeMillis());
		runner.start();
	}

	/**
	 * The state of the last run: RUNNING (with the node being run and its status), FAILED (with
	 * the exception that ended it), COMPLETE, or NONE before any run.
	 */
	public synchronized RunningDiagramInfo getRunningDiagramInfo() {
		RunningDiagramInfo info = new RunningDiagramInfo();
		Exception ex = runningException;
		if (runner == null) {
			info.setRunningStatus("NONE");
		} else if (runner.isAlive()) {
			info.setRunningStatus("RUNNING");
			RunningNodeInfo node = new RunningNodeInfo();
			node.setId(runNode);
			DiagramStatusEvent status = diagramStatus;
			node.setStatus(status != null ? status.getStatus() : "RUN");
			info.getNodes().add(node);
		} else if (ex != null) {
			info.setRunningStatus("FAILED");
			info.setException(holder(ex.getMessage() != null ? ex.getMessage() : ex.toString()).getMiningDiagramException());
		} else {
			info.setRunningStatus("COMPLETE");
		}
		return info;
	}

	private static MiningDiagramExceptionHolder holder(String message) {
		MiningDiagramException e = new MiningDiagramException();
		e.setExceptionMessage(message);
		return new MiningDiagramExceptionHolder(e);
	}
}
