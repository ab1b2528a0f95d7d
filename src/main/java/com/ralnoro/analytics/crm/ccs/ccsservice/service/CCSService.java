/*
 * Starts and stops the service's process-wide singletons in a fixed order. start hands the work to
 * a pool thread, which brings up SessionManager, then CICommonEnvironment (which may block while
 * retrying), then JMSFactory and TaskManager. shutDown marks the instance stopped, then tears down
 * TaskManager, JMSFactory, SessionManager, the environment and HealthMonitor before closing the
 * pool. The stopped flag is guarded by this instance's monitor, which keeps a late-finishing
 * startup from opening JMS and tasks after shutdown.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.service;

import com.ralnoro.analytics.crm.ccs.ccsservice.session.SessionManager;
import com.ralnoro.analytics.crm.ccs.ccsservice.tasks.TaskManager;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.health.HealthMonitor;
import com.ralnoro.analytics.crm.ccs.common.jms.JMSFactory;
import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;

import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CCSService {
	
	private Log logger;
	private ExecutorService threadPool;
	/**
	 * Read and written only while holding this instance's lock; once true, the startup thread
	 * skips JMS and task startup.
	 */
	private boolean stopped;
	
	@SuppressWarnings("unused")
	Properties startupProperties;
	public CCSService( Properties startupProperties){
		this.startupProperties = startupProperties;
	}
	
	/**
	 * Startup runs on a pool thread, so the caller returns at once even while CICommonEnvironment
	 * retries MACore (ccs.start.retries attempts).
	 */
	void start() throws CICommonException{
		threadPool = Executors.newCachedThreadPool();
		threadPool.execute(new CCSServiceRunnable());
	}
	
	void shutDown() throws CICommonException{
		// Waits if the startup thread is inside its JMS/task block, so the steps below then see
		// those managers as started.
		synchronized (this) {
			stopped = true;
		}
		// Each manager is shut down only if its getter returns one, since startup may stop before
		// creating it.
		if(TaskManager.getTaskManager() != null){
			TaskManager.getTaskManager().shutDown();
		}
		
		if(!JMSFactory.isFactoryShutDown()) { 
			if(JMSFactory.getJMSFactory() != null) { 
				JMSFactory.getJMSFactory().shutDown(); 
			}
		}	
		if(SessionManager.getSessionManager() != null){
			SessionManager.getSessionManager().shutDown();
		}
		
		// getCICommonEnvironment throws IllegalStateException when the environment was never built
		// or was already cleared, so a failure here must not stop the later steps.
		try {
			CICommonEnvironment.getCICommonEnvironment().shutDown();
		} catch (Exception e) {
			//Ignored on purpose
		}
		
		HealthMonitor.getHealthMonitor().shutDown();
		
		// Accepts no new tasks but does not interrupt the startup task if it is still running.
		threadPool.shutdown();
	}
	
	/**
	 * Runs the same teardown as shutDown, but without the stopped flag or the guard around the
	 * environment lookup; super.finalize runs regardless.
	 */
	@Override
	protected void finalize() throws Throwable{
		try{
			if(TaskManager.getTaskManager() != null){
				TaskManager.getTaskManager().shutDown();
			}
			
			if(!JMSFactory.isFactoryShutDown()) { 
				if(JMSFactory.getJMSFactory() != null) { 
					JMSFactory.getJMSFactory().shutDown(); 
				}
			}	
			if(SessionManager.getSessionManager() != null){
				SessionManager.getSessionManager().shutDown();
			}
			CICommonEnvironment.getCICommonEnvironment().shutDown();
			HealthMonitor.getHealthMonitor().shutDown();
		}finally{
			super.finalize();	
		}
		
	}
	
	class CCSServiceRunnable implements Runnable {

		@Override
		public void run() {
			// do any start up actions here like making connections etc.
			
			try {
				
				SessionManager.startSessionManager();
				
				logger = LoggingManager.getInstance().getLogForContext(getClass().getName());
				logger.info("Started Session manager");
				
				logger.info("Initializing CICommon Environment");
				
				CICommonEnvironment.startCICommonEnvironment();
				
				logger.info("Initialized CICommon Environment");
		
				
				logger.info("Initializing JMS Factory");
					
				// Uses the same lock as shutDown: either shutDown ran first and startup returns
				// here, or both managers start before shutDown can proceed.
				synchronized (CCSService.this) {
				if (stopped) {
					logger.info("Service stopped before JMS Factory start");
					return;
				}
				JMSFactory.startJMSFactory();
				
				logger.info("Started JMS Factory");
				
				TaskManager.startTaskManager();
				}
				logger.info("Started Task manager");
				logger.info("CCSService ready and running");
				
			} catch (CICommonException e) {
				e.printStackTrace();
				// logger is still null if SessionManager failed to start.
				if (logger != null) {
					logger.error("Could not start services."+e);
				}
			}
		}
		
	}
}
