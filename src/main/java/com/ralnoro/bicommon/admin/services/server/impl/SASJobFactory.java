/*
 * Holds the job retrieval, job execution and result package factory services given through its
 * setters. It hands those same three instances to every SASJob it creates. The setters must run
 * before newJob, because newJob copies whatever references are present at that moment, including
 * nulls. The user context is stored and read back but never passed to jobs.
 */
package com.ralnoro.bicommon.admin.services.server.impl;

import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.resultpackage.client.ResultPackageFactoryServiceInterface;

public class SASJobFactory {

	private UserContextInterface _userContext;
	private JobRetrievalServiceInterface _jobRetrievalService;
	private JobExecutionServiceInterface _jobExecutionService;
	private ResultPackageFactoryServiceInterface _resultPackageFactoryService;
	
	public SASJobFactory() {
	}
	
	protected UserContextInterface getUserContext() {
		return _userContext;
	}
	protected void setUserContext(UserContextInterface userContext) {
		this._userContext = userContext;
	}
	public void setJobRetrievalService(JobRetrievalServiceInterface j) {
		_jobRetrievalService=j;
	}
	public void setJobExecutionService(JobExecutionServiceInterface j) {
		this._jobExecutionService = j;
	}
	public void setResultPackageFactoryService(ResultPackageFactoryServiceInterface r) {
		_resultPackageFactoryService=r;
	}
	
	/**
	 * Each call builds a fresh SASJob, but the services are shared references, so all jobs from
	 * one factory use the same service objects.
	 */
	public SASJob newJob() {
		SASJob r = new SASJob();
		r.setJobExecutionService(_jobExecutionService);
		r.setJobRetrievalService(_jobRetrievalService);
		r.setResultPackageFactoryService(_resultPackageFactoryService);
		return r;
	}

}
