package com.ralnoro.bicommon.admin.services.server.impl;

import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.resultpackage.client.ResultPackageFactoryServiceInterface;

import java.util.ArrayList;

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
	private String code;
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

	/** The code of the job, or null when it has none of its own. */
	public String getCode() {
		return code;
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
