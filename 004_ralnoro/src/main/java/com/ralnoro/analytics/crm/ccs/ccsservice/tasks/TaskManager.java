package com.ralnoro.analytics.crm.ccs.ccsservice.tasks;

import com.ralnoro.analytics.crm.ccs.ccsservice.ma.BCMetadataProvider;
import com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment;
import com.ralnoro.analytics.crm.ccs.ccsservice.session.SessionManager;
import com.ralnoro.analytics.crm.ccs.common.ExecutionTicketGenerator;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.health.HealthMonitor;
import com.ralnoro.analytics.crm.ccs.common.health.ServiceHealth;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

/**
 * Spring bean that owns the reader scheduler and one fixed thread pool per destination type. The
 * pools and scheduled tasks exist only after afterPropertiesSet.
 */
public class TaskManager implements InitializingBean {
	
	private static Logger log = Logger.getLogger(TaskManager.class);
	
	/**
	 * Period of the CH bulk update and RH bulk insert tasks: 60 s.
	 */
	private static final long TIME_WAIT_INTERVAL = 60000L;
	/**
	 * Period of each trickling insert task: 10 s.
	 */
	private static final long RECORD_WAIT_INTERVAL = 10000L;
	
	// different lists and thread pools and hash maps that cache the tasks
	private final List<CICommonAbstractTimerTask> tasksList = new CopyOnWriteArrayList<CICommonAbstractTimerTask>();
	private ScheduledExecutorService readersThreadPool;
	// one thread pool for each stored process type
	private final Map<String, ExecutorService> storedProcessThreadMap = new ConcurrentHashMap<String, ExecutorService>();
	/**
	 * Keys are queue names and values are destination types. afterPropertiesSet makes one stored
	 * process pool per value and one trickling task per key.
	 */
	private final HashMap<String, String> queue_destinations = new HashMap<String, String>();

	// dependencies
	private HealthMonitor healthMonitor;
	private ExecutionTicketGenerator executionTicketGenerator;
	private CICommonEnvironment ciCommonEnvironment;
	private BCMetadataProvider businessContextMetadataProvider;
	private SessionManager sessionManager;

	private TaskManager() throws CICommonException {
		super();
		
		//trickling insert queues and their destination types for DT, CH, RH and PSTT
		queue_destinations.put("CICommonDTTricklingInsertQueue", "DT");
		queue_destinations.put("CICommonCHTricklingInsertQueue", "CH");
		queue_destinations.put("CICommonRHTricklingInsertQueue", "RH");
		queue_destinations.put("CICommonPrtTmtTricklingInsertQueue", "PSTT");
	}
	
	//creates the thread pools and schedules the reader tasks
	@Override
	public void afterPropertiesSet(){
		//new threadpools for stored procs
		for(String destination : queue_destinations.values()) {
			// The pool size comes from a system property built from the destination, e.g. "PSTT"
			// reads com.ralnoro.analytics.crm.ccs.pstt_stp_cnt. It defaults to 1 when the property is
			// absent or not an integer.
			int count = Integer.getInteger("com.ralnoro.analytics.crm.ccs."+ destination.toLowerCase() + "_stp_cnt", 1).intValue();
			
			// newFixedThreadPool rejects sizes below 1, so 0 or negative values become 1.
			if (count < 1) {
				count = 1;
			}
			log.debug("Creating threadpool for "+ destination +" with "+count +" threads");
			storedProcessThreadMap.put(destination, Executors.newFixedThreadPool(count, 
					new TaskThreadFactory(destination.toLowerCase() +"-stp-")));
		}
		
		// Six threads match the six scheduled tasks: four trickling tasks, the CH update task and
		// the RH insert task.
		readersThreadPool = Executors.newScheduledThreadPool(6, new TaskThreadFactory("queue-reader-"));
		
		//schedule multiple time wait tasks for different queue types (CHTI, DTTI, RHTI, PTTI)
		for(String queue : queue_destinations.keySet()){
			CICommonAbstractTimerTask tricklingRecordTimeWaitTask = new TricklingInsertTimeWaitTask(queue, queue_destinations.get(queue), executionTicketGenerator, this, ciCommonEnvironment);
			registerTask(tricklingRecordTimeWaitTask);
			// The first run starts immediately. At a fixed rate, a run that overruns its period
			// delays the next one; runs never overlap.
			readersThreadPool.scheduleAtFixedRate(tricklingRecordTimeWaitTask, 0L, RECORD_WAIT_INTERVAL, TimeUnit.MILLISECONDS);
		}
		
		//CH bulk update
		CICommonAbstractTimerTask chBulkUpdateTask = new CHUpdateTask(executionTicketGenerator, this, ciCommonEnvironment);
		registerTask(chBulkUpdateTask);
		readersThreadPool.scheduleAtFixedRate(chBulkUpdateTask, 0L, TIME_WAIT_INTERVAL, TimeUnit.MILLISECONDS);
		
		//RH bulk record insert
		CICommonAbstractTimerTask rhBulkInsertTask = new RHInsertTask(executionTicketGenerator, this, ciCommonEnvironment);
		registerTask(rhBulkInsertTask);
		readersThreadPool.scheduleAtFixedRate(rhBulkInsertTask, 0L, TIME_WAIT_INTERVAL, TimeUnit.MILLISECONDS);

		
	}
	
	/**
	 * shutdown() does not wait, and tasks already submitted still run. Once the map is cleared,
	 * submitStoredProcessTask drops every later submission.
	 */
	public void shutdown() throws CICommonException {
		//call shutdown against all thread pools
		for (ExecutorService storedProcessThread : storedProcessThreadMap.values()) {
			storedProcessThread.shutdown();
		}
		storedProcessThreadMap.clear();
		readersThreadPool.shutdown();

		// register the health state to stopped (-1002)
		for (CICommonAbstractTimerTask element : tasksList) {
			// Marks every registered task stopped (-1002), mirroring the ready state set in
			// registerTask.
			registerHealthState(element.getClass().getName(), -1002, null, null);
		}
		tasksList.clear();
	}

	public HealthMonitor getHealthMonitor() {
		return healthMonitor;
	}

	public void setHealthMonitor(HealthMonitor healthMonitor) {
		this.healthMonitor = healthMonitor;
	}

	public ExecutionTicketGenerator getExecutionTicketGenerator() {
		return executionTicketGenerator;
	}

	public void setExecutionTicketGenerator(ExecutionTicketGenerator executionTicketGenerator) {
		this.executionTicketGenerator = executionTicketGenerator;
	}

	public CICommonEnvironment getCiCommonEnvironment() {
		return ciCommonEnvironment;
	}

	public void setCiCommonEnvironment(CICommonEnvironment ciCommonEnvironment) {
		this.ciCommonEnvironment = ciCommonEnvironment;
	}

	public BCMetadataProvider getBusinessContextMetadataProvider() {
		return businessContextMetadataProvider;
	}

	public void setBusinessContextMetadataProvider(BCMetadataProvider businessContextMetadataProvider) {
		this.businessContextMetadataProvider = businessContextMetadataProvider;
	}

	public SessionManager getSessionManager() {
		return sessionManager;
	}

	public void setSessionManager(SessionManager sessionManager) {
		this.sessionManager = sessionManager;
	}

	/**
	 * A destination with no pool, whether unknown or cleared by shutdown, is ignored silently.
	 */
	public void submitStoredProcessTask(String destination, Runnable task) {
		if (storedProcessThreadMap.get(destination) != null) {
			storedProcessThreadMap.get(destination).submit(task);
		}
	}
	
	private void registerTask(CICommonAbstractTimerTask task) {
		// for each task register the health state as health state ready (-1003)
		tasksList.add(task);
		// Keyed by class name, so the four TricklingInsertTimeWaitTask instances all register
		// under one name.
		registerHealthState(task.getClass().getName(), -1003, null, null);
	}

	private void registerHealthState(String taskName, int healthState, String errorCode, Object[] errorCodeArgs) {
		ServiceHealth healthService = new ServiceHealth(taskName, healthState, null, null);
		// add the appropriate health state object to the health state map
		getHealthMonitor().registerHealthState(taskName, healthService);
	}
	
	/**
	 * Creates new threads for the thread pool for processing messages from the queue
	 * 
	 */
	class TaskThreadFactory implements ThreadFactory {
		private final AtomicInteger count;
		private final String prefix;
		
		public TaskThreadFactory(String namePrefix) {
			super();
			prefix = namePrefix;
			count = new AtomicInteger(0);
		}
		
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r);
			
			// Names are the prefix plus a counter starting at 1, e.g. "rh-stp-1" or
			// "queue-reader-6".
			t.setName(prefix + count.incrementAndGet());
			// Exceptions from tasks passed to submit or scheduleAtFixedRate are held in their
			// Future and never reach this handler.
			t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				
				@Override
				public void uncaughtException(Thread t, Throwable e) {
					log.error("Uncaught error in thread: " +e.getMessage(), e);
				}
			});
			if (log.isDebugEnabled()) {
				log.debug("Provisioning new thread: "+ t.getName());
			}
			return t;
		}
	}
}
