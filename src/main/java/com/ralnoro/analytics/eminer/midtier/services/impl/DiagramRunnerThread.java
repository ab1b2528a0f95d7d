package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunOptions;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;
import com.ralnoro.analytics.eminer.midtier.services.events.DiagramStatusEvent;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningDiagramHelper;
import com.ralnoro.svcs.jobexecution.client.CompletionCode;
import com.ralnoro.svcs.jobexecution.client.JobExecutionException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobExecutionType;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobStatus;
import com.ralnoro.svcs.jobexecution.client.JobSubmissionException;
import com.ralnoro.svcs.jobexecution.client.SASTaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskStatus;
import com.ralnoro.svcs.jobexecution.client.TaskType;
import com.ralnoro.svcs.saslog.client.types.ReadSASLogListing;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Runs a diagram as a batch job using the JobExecutionService.
 */
public class DiagramRunnerThread extends AbstractDiagramRunner {

	private static final Logger logger = Logger.getLogger(DiagramRunnerThread.class);

	private JobRetrievalServiceInterface jobRetrievalService;

	private JobExecutionServiceInterface jobExecutionService;

	private static final String METAOPTIONS_TEMPLATE = "options metaport={0} metauser={1} metaserver=\"{2}\"  metapass={3} metaprotocol='Bridge' metarepository=\"{4}\";";

	private static final String GRID_OPTIONS_TEMPLATE = "%let EM_SERVER_CONTEXT={0};  %let EM_GRID_OPTIONS={1};";

	/**
	 * Wraps the value in single quotes and doubles embedded single quotes, so ab'c becomes
	 * 'ab''c'. A null value is written as the text null.
	 */
	private static String toSASStringLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Puts a % before each %, (, ), ' and " and wraps the result in %nrstr(...), so a(b becomes
	 * %nrstr(a%(b).
	 */
	private static String toSASMacroText(String value) {
		StringBuilder sb = new StringBuilder("%nrstr(");
		for (char c : String.valueOf(value).toCharArray()) {
			if (c == '%' || c == '(' || c == ')' || c == '\'' || c == '"') {
				sb.append('%');
			}
			sb.append(c);
		}
		return sb.append(')').toString();
	}

	public DiagramRunnerThread(MiningDiagram diagram, String runKey) {
		super(diagram, runKey);
		this.jobRetrievalService = diagram.getJobRetrievalService();
		this.jobExecutionService = diagram.getJobExecutionService();
	}

	public DiagramRunnerThread(MiningDiagram diagram, String nodeId, RunOptions runOptions, String runKey) {
		super(diagram, nodeId, runOptions, runKey);
		this.jobRetrievalService = diagram.getJobRetrievalService();
		this.jobExecutionService = diagram.getJobExecutionService();
	}

	/**
	 * Reattaches to a job whose id was written earlier. jobIdFile must be set first, via
	 * setJobIdFile. Cleanup is left to diagram.cleanupAfterRun.
	 */
	public void runDiagram_New() throws Exception {
		boolean debugEnabled = logger.isDebugEnabled();
		
		// 2. Get reference to the workspace.
		MiningSASWorkspace sas = this.diagram.getSASWorkspace();

		// 3. Read in the jobId from a file in the System Folder of the diagram.
		StringBuffer jobIdBuffer = sas.readFile(jobIdFile);
		jobId = jobIdBuffer.toString().trim();

		// 3. monitor the job execution and handle cancellation or disconnect if
		// requested.
		//
		JobStatus jobStatus = null;

		try {
			String status = diagram.getDiagramStatus()
					.getStatus().toUpperCase();
			// With the one-second sleep, this queries the job service about every 10 seconds.
			int jobStatusCounter = 10; // only ask job status every 10 seconds.
			// Loops only while the status is RUN and neither cancel nor disconnect is set. Any
			// other status ends the loop.
			while (!(status.equals("FAIL") || status.equals("ERROR") || status
					.equals("COMPLETE"))
					&& status.equals("RUN") && !cancel && !disconnect) {
				Thread.sleep(1000);
				status = diagram.getDiagramStatus()
						.getStatus().toUpperCase();
				if (debugEnabled)
					logger.debug("runDiagram(): status=" + status);
				if (--jobStatusCounter == 0) {
					// If the diagram status is not getting updated, check the job itself.
					jobStatusCounter = 10;
					try {
						jobStatus = jobExecutionService.getJobStatus(jobId);
						// A job that is no longer running, or whose status lookup fails, counts as
						// complete so the loop ends.
						if (jobStatus != null && !jobStatus.isRunning()) {
							status = "COMPLETE";
						}
					} catch (JobExecutionException ex) {
						status = "COMPLETE";
					}
				}
			}
		} finally {
			// tell the event listener to stop listening for events.
			this.diagram.setListenForEvents(false);
			// Cancel or Disconnect the job.
			if (!disconnect) {
				// Waits with no time limit until the job stops running, reports a null status, or
				// its lookup fails.
				boolean jobIsFinished = false;
				JobStatus cancelledJobStatus = null;
				while (!jobIsFinished) {
					Thread.sleep(1000);
					try {
						cancelledJobStatus = this.jobExecutionService
								.getJobStatus(jobId);
						if (cancelledJobStatus == null) {
							if (debugEnabled)
								logger.debug("cancelledJobStatus=null");
							jobIsFinished = true;
						} else {
							if (debugEnabled)
								logger
										.debug("cancelledJobStatus.isRunning()="
												+ cancelledJobStatus
														.isRunning());
							if (!cancelledJobStatus.isRunning()) {
								jobIsFinished = true;
							}
						}
					} catch (JobExecutionException ex) {
						jobIsFinished = true;
					}
				}
				// normal disconnect or cancel job processing.
				diagram.cleanupAfterRun(jobId, jobIdFile);
			}
			// if successful job status will not be null.
			if (jobStatus != null && !jobStatus.isRunning()) {
				// Verify that the task was completed normally (or throw
				// exception).
				TaskStatus taskStatus = jobStatus
						.getStatusForTask(runKey);
				// The task status is looked up by runKey, the name given to the task on
				// submission. jobStatus is set only by the periodic check, so a loop that ends
				// sooner skips this check.
				CompletionCode completionCode = taskStatus.getCompletionCode();
				if (!completionCode.equals(CompletionCode.NORMAL)) {
					// hard reset the diagram.
					this.diagram.reset();
					throw new Exception(
							"messages.workspace.jobexecution.error.txt");
				}
			}
		}
	}

	@Override
	public void runDiagram() throws Exception {
		boolean debugEnabled = logger.isDebugEnabled();

		MiningDiagramPath diagramPath = this.diagram.getDiagramPath();
		String sep = diagramPath.getSeparator();

		// This local shadows the inherited jobIdFile field. With sep "/" it gives, for example,
		// /p/Proj/Workspaces/EMWS1/System/jobId.txt.
		String jobIdFile = diagramPath.getProjectPath() + sep
				+ diagramPath.getProjectName() + sep + "Workspaces" + sep
				+ diagramPath.getId() + sep + "System" + sep + "jobId.txt";

		// 1. Get reference to the workspace.
		MiningSASWorkspace sas = this.diagram.getSASWorkspace();

		// tell event listener to start listening for events.
		diagram.setListenForEvents(true);

		// This local shadows the inherited jobId field, which is left unchanged.
		String jobId = "";
		if (!reconnect) {
			// 2. build the scaleup sas code string.
			SubmitLinesType sasCode = new SubmitLinesType();

			String serverContextName = diagramPath.getServerContextName();

			// set metaoptions if grid host is used.
			if (gridOption != null && gridOption.equalsIgnoreCase("Y")) {
				// Grid options are sent only when gridOption equals Y, ignoring case. Userid and
				// password are quoted as SAS literals and the options set as macro text; the other
				// values go in as they are.
				String gridOptions = MessageFormat.format(METAOPTIONS_TEMPLATE,
						new Object[] { diagramPath.getMetadataPort(),
								toSASStringLiteral(gridUserid),
								diagramPath.getMetadataHost(),
								toSASStringLiteral(gridPassword),
								diagramPath.getMetadataRepository() })
						+ " "
						+ MessageFormat.format(GRID_OPTIONS_TEMPLATE,
								new Object[] { serverContextName,
										toSASMacroText(gridOptionsSet) });
				sasCode.getSourceLine().add(gridOptions);
			}

			// get the em_diagram.source macro code.
			sasCode.getSourceLine().add(
					"filename _x catalog 'sashelp.emwip.em_diagram.source'; %inc _x; filename _x;");

			// get the SAS code.
			sasCode = MiningDiagramHelper.run(diagramPath, nodeId, runKey,
					"SCALEUP", diagramPath.getEMWipUrl() + "/EMDiagramStatus",
					numTasks, javaPackageName, sasCode);

			// 3. Build the job task.
			SASTaskInterface task = (SASTaskInterface) jobRetrievalService
					.newTask(TaskType.SAS_CODE);

			// only send back the status (if log or listing is needed there port
			// and code must be set.
			ReadSASLogListing readLogListing = new ReadSASLogListing();
			// Only the job status comes back; the log and listing are not read.
			readLogListing.setReadLog(false);
			readLogListing.setReadListing(false);
			task.setReadSASLogListingFromServer(readLogListing);

			task.setServerContextName(serverContextName);
			task.setSASCode(sasCode.getSourceLine());
			task.setRunAsClientIdentityOnServer(true);
			// The task and the job are both named runKey, which the later getStatusForTask(runKey)
			// lookup relies on.
			task.setName(runKey);

			JobInterface job = jobRetrievalService.newJob();
			job.setName(runKey);
			job.setExecutionType(JobExecutionType.BATCH);
			job.addTask(task);

			// 4. Submit the job.
			try {
				jobId = jobExecutionService.submitJob(job);

				// And then write the job to a file in the System Folder.
				List<String> contents = new ArrayList<String>();
				contents.add(jobId);
				// A reconnecting runner reads the job id back from this file.
				sas.writeFile(contents, jobIdFile, null);
			} catch (JobSubmissionException ex) {
				ex.printStackTrace();
				// Listening must be turned off here, because this throw happens before the
				// try/finally that normally does it.
				diagram.setListenForEvents(false);
				throw new Exception(
						"messages.workspace.jobexecution.error.txt");
			}
		} else {
			StringBuffer jobIdBuffer = sas.readFile(jobIdFile);
			jobId = jobIdBuffer.toString().trim();
		}

		// 3. monitor the job execution and handle cancellation or disconnect if
		// requested.
		//
		JobStatus jobStatus = null;
		try {
			String status = diagram.getDiagramStatus()
					.getStatus().toUpperCase();
			int jobStatusCounter = 10; // only ask job status every 10 seconds.
			while (!(status.equals("FAIL") || status.equals("ERROR") || status
					.equals("COMPLETE"))
					&& status.equals("RUN") && !cancel && !disconnect) {
				Thread.sleep(1000);
				DiagramStatusEvent statusEvent = diagram
						.getDiagramStatus();
				// A missing status event becomes an empty status, which ends the loop.
				if (statusEvent == null) {
					status = "";
					logger.debug("Null Status.  cancel=" + cancel
							+ " disconnect=" + disconnect);
				} else {
					status = statusEvent.getStatus().toUpperCase();
				}
				if (debugEnabled)
					logger.debug("runDiagram(): status=" + status);
				if (--jobStatusCounter == 0) { // If the diagram status is not
												// getting updated, check the job itself.
					jobStatusCounter = 10;
					try {
						jobStatus = jobExecutionService.getJobStatus(jobId);
						if (jobStatus != null && !jobStatus.isRunning()) {
							status = "COMPLETE";
						}
					} catch (JobExecutionException ex) {
						status = "COMPLETE";
					}
				}
			}
		} finally {
			// tell the event listener to stop listening for events.
			this.diagram.setListenForEvents(false);
			// Cancel or Disconnect the job.
			if (!disconnect) {
				boolean jobIsFinished = false;
				JobStatus cancelledJobStatus = null;
				while (!jobIsFinished) {
					Thread.sleep(1000);
					try {
						cancelledJobStatus = this.jobExecutionService
								.getJobStatus(jobId);
						if (cancelledJobStatus == null) {
							if (debugEnabled)
								logger.debug("cancelledJobStatus=null");
							jobIsFinished = true;
						} else {
							if (debugEnabled)
								logger
										.debug("cancelledJobStatus.isRunning()="
												+ cancelledJobStatus
														.isRunning());
							if (!cancelledJobStatus.isRunning()) {
								jobIsFinished = true;
							}
						}
					} catch (JobExecutionException ex) {
						jobIsFinished = true;
					}
				}
				// normal disconnect or cancel job processing.
				this.jobExecutionService.releaseJob(jobId);
				try {
					sas.deleteFile(jobIdFile);
				} catch (Exception ex) {
				}
			}
			// if successful job status will not be null.
			if (jobStatus != null && !jobStatus.isRunning()) {
				// Verify that the task was completed normally (or throw
				// exception).
				TaskStatus taskStatus = jobStatus
						.getStatusForTask(runKey);
				CompletionCode completionCode = taskStatus.getCompletionCode();
				if (!completionCode.equals(CompletionCode.NORMAL)) {
					// hard reset the diagram.
					this.diagram.reset();
					throw new Exception(
							"messages.workspace.jobexecution.error.txt");
				}
			}
		}
	}

	/**
	 * Clears the service references after the diagram reference. run() calls this last.
	 */
	@Override
	public void dispose() {
		super.dispose();
		logger.debug("dispose(): clearing service references");
		this.jobExecutionService = null;
		this.jobRetrievalService = null;

	}

}
