/*
 * Runs job scheduling on a Spring async thread under a run-as identity. It saves the caller's
 * security context, switches to a context built for the run-as login id, and delegates to the
 * scheduling service. If that fails, it marks the model named by the first queue entry as ERROR.
 * The original context is always restored in finally.
 */
package com.ralnoro.analytics.factoryminer.services.util;

import com.ralnoro.analytics.factoryminer.common.FCMRAuditorAware;
import com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity;
import com.ralnoro.analytics.factoryminer.persistence.repository.ModelRepository;
import com.ralnoro.analytics.factoryminer.services.EnumerationService;
import com.ralnoro.analytics.factoryminer.services.JobSchedulingAsynchronousHelperService;
import com.ralnoro.analytics.factoryminer.services.JobSchedulingAsynchronousService;
import com.ralnoro.analytics.factoryminer.services.ModelService;
import com.ralnoro.analytics.factoryminer.services.RunAsService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.svcs.authentication.helper.SpringSecurityContextFactory;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Job scheduling asynchronous helper class.
 *
 */
public class JobSchedulingAsynchronousHelper implements JobSchedulingAsynchronousHelperService {
	//
	// Private Data Members
	//
	
	/**
	 * The Logger instance for this class.
	 */
	private static final Logger logger = Logger.getLogger( JobSchedulingAsynchronousHelper.class );
		
	/**
	 * Fields are injected by Spring, so the helper must be obtained from the container, not
	 * constructed directly.
	 */
	@Autowired
	public JobSchedulingAsynchronousService jobSchedulingAsynchronousService;
	
	@Autowired
	public RunAsService runAsService;

	@Autowired
	private SpringSecurityContextFactory contextFactory;

	@Autowired
	private EnumerationService enumerationService;

	@Autowired
	private ModelService modelService;
		
	@Autowired
	private ModelRepository modelRepository;

	@Autowired
	private FCMRAuditorAware auditor;

	/**
	 * Constructor.
	 */
	public JobSchedulingAsynchronousHelper() {
	}

	@Override
	@Async
	public void scheduleJob(
			final String serverName,
			final String jobTicketId, 
			final List<String> jobQueue, 
			final String userId,
			final boolean debugFlag,
			final String debugOptionsString,
			final String dummyJobId) {
		logger.trace( "scheduleJob()" );
		
		//store the current user's SecurityContext so that it can be restored later.
		SecurityContext currContext = SecurityContextHolder.getContext();
		try {
			// The run-as user is resolved before the switch, while the caller's context is still
			// active.
			String runAsName = runAsService.determineRunAsUserId();
			SecurityContext newContext = contextFactory.newSecurityContextWithLoginId(runAsName, false);
			// SecurityContextHolder is thread-bound by default, so the new context affects only
			// this worker thread.
			SecurityContextHolder.setContext(newContext);			
			this.jobSchedulingAsynchronousService.scheduleJob(serverName, jobTicketId, jobQueue, userId, debugFlag, debugOptionsString, dummyJobId);
		} catch (Exception ex) {			
			// Any failure in resolving the run-as user, building the context or scheduling ends up
			// here.
			logger.error(ex);
			//If an exception is thrown here, set the status to ERROR for the appropriate model entity
			String modelId = jobQueue.get(0);
			// The first queue entry is taken as the model id whose status records the failure.
			ModelEntity modelEntity = modelRepository.findOne(modelId);			
			try {
				modelEntity.setStatus(this.enumerationService.toRunStatusEntity("ERROR"));
			} catch (FactoryMinerException e) {
				e.printStackTrace();
			}
			// The model is saved even when the status lookup failed, in which case its status is
			// unchanged.
			modelRepository.save(modelEntity);			
		} finally {
			// Restoring in finally keeps the run-as identity from staying on the pooled thread for
			// later tasks.
			SecurityContextHolder.setContext(currContext);
		}	
		logger.trace( "Returning from scheduleJob()" );	
	}
}
