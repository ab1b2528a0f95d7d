package com.ralnoro.bicommon.admin.services.server.impl;

import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.resultpackage.client.ResultPackageFactoryServiceInterface;

import com.ralnoro.bicommon.admin.services.server.codegen.CodeSegment;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.SASTaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskType;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A job of the administration services, with the services that it is run, found and packaged
 * through.
 */
public class SASJob {

	private JobExecutionServiceInterface _jobExecutionService;
	private JobRetrievalServiceInterface _jobRetrievalService;
	private ResultPackageFactoryServiceInterface _resultPackageFactoryService;

	/** The options of a job's run: whether its status and steps are watched, and how it is submitted. */
	public static class JobOptions {
		private boolean statusCheckingEnabled = true;
		private boolean pollSteps;
		private long submitProvider;

		public boolean isStatusCheckingEnabled() {
			return statusCheckingEnabled;
		}

		public void setStatusCheckingEnabled(boolean statusCheckingEnabled) {
			this.statusCheckingEnabled = statusCheckingEnabled;
		}

		public boolean isPollSteps() {
			return pollSteps;
		}

		public void setPollSteps(boolean pollSteps) {
			this.pollSteps = pollSteps;
		}

		public long getSubmitProvider() {
			return submitProvider;
		}

		public void setSubmitProvider(long submitProvider) {
			this.submitProvider = submitProvider;
		}
	}

	public JobOptions options = new JobOptions();

	private final ArrayList<SASStep> steps = new ArrayList<SASStep>();
	private CodeSegment code;
	private CodeSegment preCode;
	private String serverContextName;
	private boolean waitOnSubmit;
	private boolean persistResultPackage;
	private long maxExecutionTime;

	public JobOptions getOptions() {
		return options;
	}

	/** The steps of the job, in the order they run. */
	public ArrayList<SASStep> getSteps() {
		return steps;
	}

	/** The code of the job: its own code, else its pre-code followed by the code of each step. */
	public CodeSegment getCode() {
		if (code != null) {
			return code;
		}
		CodeSegment all = new CodeSegment();
		for (SASStep step : steps) {
			all.append(stepCode(step));
		}
		return all;
	}

	public void setCode(CodeSegment code) {
		this.code = code;
	}

	/** The code that every step of the job starts with. */
	public void setPreCode(CodeSegment preCode) {
		this.preCode = preCode;
	}

	private String stepCode(SASStep step) {
		String pre = (preCode == null) ? "" : preCode.getCode();
		return pre + ((step.getCode() == null) ? "" : step.getCode().getCode());
	}

	/** Whether a file stands at the path. */
	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * Writes the code of the job to the file, after what it holds when the action is not 0; "0"
	 * when written, else "-1" and the message.
	 */
	public List<String> saveCodeToFile(String filename, long action) {
		List<String> results = new ArrayList<String>();
		try (Writer out = new OutputStreamWriter(new FileOutputStream(filename, action != 0), "UTF-8")) {
			out.write(getCode().getCode());
			results.add("0");
		} catch (IOException e) {
			results.add("-1");
			results.add(e.getLocalizedMessage());
		}
		return results;
	}

	/**
	 * Submits the job to the job execution service, one task a step, each task running the
	 * pre-code and its step's code in the job's server context; "0" and the id of the job.
	 */
	public List<String> submitJESJob(UserContextInterface userContext) throws JobException {
		JobInterface job = _jobRetrievalService.newJob();
		List<SASStep> toRun = steps;
		if (steps.isEmpty() && code != null) {
			toRun = Arrays.asList(new SASStep("SAS Code", "SAS Code", code));
		}
		for (SASStep step : toRun) {
			SASTaskInterface task = (SASTaskInterface) _jobRetrievalService.newTask(TaskType.SAS_CODE);
			task.setName(step.getName());
			if (serverContextName != null) {
				task.setServerContextName(serverContextName);
			}
			task.setSASCode(Arrays.asList(stepCode(step).split("\n")));
			job.addTask(task);
		}
		String id = waitOnSubmit ? _jobExecutionService.submitJobAndWait(job) : _jobExecutionService.submitJob(job);
		return new ArrayList<String>(Arrays.asList("0", id));
	}

	public String getServerContextName() {
		return serverContextName;
	}

	public void setServerContextName(String serverContextName) {
		this.serverContextName = serverContextName;
	}

	public boolean isWaitOnSubmit() {
		return waitOnSubmit;
	}

	public void setWaitOnSubmit(boolean waitOnSubmit) {
		this.waitOnSubmit = waitOnSubmit;
	}

	public boolean isPersistResultPackage() {
		return persistResultPackage;
	}

	public void setPersistResultPackage(boolean persistResultPackage) {
		this.persistResultPackage = persistResultPackage;
	}

	public long getMaxExecutionTime() {
		return maxExecutionTime;
	}

	public void setMaxExecutionTime(long maxExecutionTime) {
		this.maxExecutionTime = maxExecutionTime;
	}

	public void setJobExecutionService(JobExecutionServiceInterface j) {
		_jobExecutionService = j;
	}

	public void setJobRetrievalService(JobRetrievalServiceInterface j) {
		_jobRetrievalService = j;
	}

	public void setResultPackageFactoryService(ResultPackageFactoryServiceInterface r) {
		_resultPackageFactoryService = r;
	}
}
