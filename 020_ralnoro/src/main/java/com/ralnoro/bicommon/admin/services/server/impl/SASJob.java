package com.ralnoro.bicommon.admin.services.server.impl;

import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.resultpackage.client.ResultPackageFactoryServiceInterface;

/**
 * A job of the administration services, with the services that it is run, found and packaged
 * through.
 */
public class SASJob {

	private JobExecutionServiceInterface _jobExecutionService;
	private JobRetrievalServiceInterface _jobRetrievalService;
	private ResultPackageFactoryServiceInterface _resultPackageFactoryService;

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
