/*
 * Runs a mining diagram as a SAS batch job through the job execution service. For a new run, it
 * builds the SAS code, submits it and writes the returned job id to jobId.txt in the diagram's
 * System folder. A resuming runner reads the id back from that file instead. Both modes then poll
 * the diagram status once a second and ask the job service directly every tenth pass. Afterwards,
 * unless the runner is disconnecting, it waits for the job to stop, releases it, deletes the id
 * file and turns a non-normal completion into an exception.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunOptions;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;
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

public class DiagramRunnerThread extends AbstractDiagramRunner {

	private static final Logger log = Logger.getLogger(DiagramRunnerThread.class);
	private JobRetrievalServiceInterface jobRetrievalService;
	private JobExecutionServiceInterface jobExecutionService;

    private static final String METAOPTIONS_TEMPLATE = "options metaport={0} metauser={1}" + 
                                                       " metaserver=\"{2}\" " + 
                                                       " metapass={3} metaprotocol='Bridge' "+
                                                       "metarepository=\"{4}\";";	
	private static final String GRID_OPTIONS_TEMPLATE = "%let EM_SERVER_CONTEXT={0};";

	public DiagramRunnerThread(MiningDiagram diagram, String runKey) {
		super(diagram, runKey);
		jobRetrievalService = diagram.getJobRetrievalService();
		jobExecutionService = diagram.getJobExecutionService();
	}

	public DiagramRunnerThread(MiningDiagram diagram, String nodeId, 
			RunOptions runOptions, String runKey) {
		super(diagram, nodeId, runOptions, runKey);
		jobRetrievalService = diagram.getJobRetrievalService();
		jobExecutionService = diagram.getJobExecutionService();
	}

	public void runDiagram() throws Exception {
		MiningDiagramPath diagramPath = diagram.getDiagramPath();
		String sep = diagramPath.getSeparator();
		// The path joins the parts with the path's own separator, e.g. with "/" it gives
		// projectPath/projectName/Workspaces/<id>/System/jobId.txt.
		String jobIdFile = diagramPath.getProjectPath() +
			sep + diagramPath.getProjectName() +
			sep + "Workspaces" +
			sep + diagramPath.getId() +
			sep + "System" +
			sep + "jobId.txt";

		MiningSASWorkspace sas = diagram.getSASWorkspace();
		// Event listening is switched on before submission; it is switched off again both on a
		// failed submit and in the finally block.
		diagram.setListenForEvents(true);

		String jobId = "";
		if( !reconnect ) {
			SubmitLinesType sasCode = new SubmitLinesType();
			String serverContextName = diagramPath.getServerContextName();
			// The grid option counts only when it equals "Y" in any letter case; the metadata
			// options and EM_SERVER_CONTEXT line then come first in the submitted code.
			if(gridOption != null && gridOption.equalsIgnoreCase("Y")) {
                // The user id and password go through quoteSASString so that a single quote inside
                // either cannot end the SAS string early.
                String gridOptions = MessageFormat.format(METAOPTIONS_TEMPLATE, 
                                             diagramPath.getMetadataPort(), quoteSASString(gridUserid),  
                                             diagramPath.getMetadataHost(), 
                                             quoteSASString(gridPassword), diagramPath.getMetadataRepository())+" "+                                                     
  						             MessageFormat.format(GRID_OPTIONS_TEMPLATE,serverContextName);				
				sasCode.getSourceLine().add(gridOptions);
			}

			sasCode.getSourceLine().add(
					"filename _x catalog 'sashelp.emwip.em_diagram.source'; %inc _x; filename _x;");
			// The returned SubmitLinesType replaces sasCode, and its source lines are what the
			// task actually submits.
			sasCode = MiningDiagramHelper.run(diagramPath, nodeId, runKey, 
					"SCALEUP", 
					diagramPath.getEMWipUrl()+"/EMDiagramStatus", 
					numTasks, javaPackageName, 
					sasCode);

			SASTaskInterface task = (SASTaskInterface) jobRetrievalService
					.newTask(TaskType.SAS_CODE);
			ReadSASLogListing readLogListing = new ReadSASLogListing();
			// The SAS log and listing are not read back from the server for this task.
			readLogListing.setReadLog(false);
			readLogListing.setReadListing(false);
			task.setReadSASLogListingFromServer(readLogListing);

			task.setServerContextName(serverContextName);
			task.setSASCode(sasCode.getSourceLine());
			task.setRunAsClientIdentityOnServer(true);
			// The task is named runKey because the completion check later looks up its status with
			// getStatusForTask(runKey).
			task.setName(runKey);

			JobInterface job = jobRetrievalService.newJob();
			job.setName(runKey);
			job.setExecutionType(JobExecutionType.BATCH);
			job.addTask(task);

			try {
				jobId = jobExecutionService.submitJob(job);
				List<String> contents = new ArrayList<String>();
				contents.add(jobId);
				// The job id is saved so that a resuming runner can find the job; only
				// JobSubmissionException is caught here, so a writeFile failure propagates
				// unchanged.
				sas.writeFile(contents, jobIdFile, null);
			} catch (JobSubmissionException ex) {
				ex.printStackTrace();
				diagram.setListenForEvents(false);
				throw new Exception(
						"messages.workspace.jobexecution.error.txt");
			}
		} else {
			StringBuffer jobIdBuffer = sas.readFile(jobIdFile);
			// trim strips the line ending and any spaces around the id stored by writeFile.
			jobId = jobIdBuffer.toString().trim();
		}

		JobStatus jobStatus = null;
		try {
			String status = diagram.getDiagramStatus().getStatus().toUpperCase();
			// The status is read every second, and the counter goes 10, 9 … 0, so the job service
			// is asked on every tenth pass, about every 10 seconds.
			int jobStatusCounter = 10;
			while (status.equals("RUN") && !cancel && !disconnect) {
				Thread.sleep(1000);
				status = diagram.getDiagramStatus().getStatus().toUpperCase();
				log.debug("runDiagram(): status=" + status);

				if ((--jobStatusCounter) == 0) {
					jobStatusCounter = 10;
					try {
						jobStatus = jobExecutionService.getJobStatus(jobId);
						// A job that has stopped while the diagram still reports RUN, or a
						// job-service error, forces COMPLETE so the loop ends.
						if ((jobStatus != null) && !jobStatus.isRunning())
							status = "COMPLETE";
					} catch (JobExecutionException ex) {
						status = "COMPLETE";
					}
				}
			}
		} finally {
			diagram.setListenForEvents(false);

			// A cancelled job may still be running, so this polls once a second until the status
			// is null or not running, or the service fails; only then are the job released and the
			// id file deleted.
			if( !disconnect ) {
				boolean jobIsFinished = false;
				JobStatus cancelledJobStatus = null;
				while(!jobIsFinished) {
					Thread.sleep(1000);
					try {
						cancelledJobStatus = jobExecutionService
						.getJobStatus(jobId);
						if( cancelledJobStatus == null) {
							log.debug("cancelledJobStatus=null");
							jobIsFinished = true;
						} else {
						log.debug("cancelledJobStatus.isRunning()="+cancelledJobStatus.isRunning());
						if(!cancelledJobStatus.isRunning()) jobIsFinished=true;
						}
					} catch(JobExecutionException ex) {
			            jobIsFinished = true; // Treat the job as no longer running
					}
				}

				jobExecutionService.releaseJob(jobId);
				// A failure to delete the id file is ignored.
				try { sas.deleteFile(jobIdFile); } catch(Exception ex) {}
			}

			// Only the status from the in-loop tenth-pass check is examined; if the loop ended
			// before any such check, jobStatus is null and no completion check happens.
			if (jobStatus != null && !jobStatus.isRunning()) {
				TaskStatus taskStatus = jobStatus.getStatusForTask(runKey);
				CompletionCode completionCode = taskStatus
						.getCompletionCode();
				// The exception thrown from this finally block replaces any exception from the
				// polling loop, and run() records it on the diagram.
				if (!completionCode.equals(CompletionCode.NORMAL)) {
					diagram.reset();
					throw new Exception(
							"messages.workspace.jobexecution.error.txt");
				}
			}
		}
	}

	/**
	 * Wraps the value in single quotes and doubles any inner ones, e.g. it's becomes 'it''s'; a
	 * null value becomes 'null' through String.valueOf.
	 */
	private static String quoteSASString(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	public void dispose() {
		// The base dispose runs first and clears the diagram, then this class drops the two
		// service references it copied from the diagram.
		super.dispose();
		log.debug("dispose(): clearing service references");
		jobRetrievalService = null;
		jobExecutionService = null;
	}
}
