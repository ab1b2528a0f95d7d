package com.ralnoro.analytics.crm.ccs.ccsservice.tasks;

import com.ralnoro.analytics.crm.ccs.common.ExecutionTicketGenerator;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.health.HealthMonitor;
import com.ralnoro.analytics.crm.ccs.common.health.ServiceHealth;
import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * This class looks after the trickling insert and bulk task threads
 */
public class TaskManager {
    /** The log for input/output. */
    private Log			log				= null;
    

	/** The time wait interval, the bulk tasks use this value */
    public static long TIME_WAIT_INTERVAL 		= 60000;
    
	/** The record wait interval, trickling insert tasks use this value. */
    public static long RECORD_WAIT_INTERVAL 		= 10000;
	
	/** The list of tasks. */
	private List<CICommonAbstractTimerTask> tasksList = new CopyOnWriteArrayList<CICommonAbstractTimerTask>();
	
	
	 /** The task manager _ instance. */
	private static TaskManager taskManager = null;
	
    /** The readers thread pool executor. This is a scheduled executor service that manages the Trickling Insert 
        message read timers.*/
    private ScheduledExecutorService readersThreadPool;
	
	/** The stored proc threads. */
	private Map<String, ExecutorService> storedProcessThreadMap = new ConcurrentHashMap<String, ExecutorService>();
	
	/**
	 * The queues that require trickling inserts and their corresponding target uses.
	 * Each target use gets its own stored process threadpool.
	 * 
	 * Queue destinations.
	 */
	private HashMap<String, String> queue_destinations = new HashMap<String, String>();

	/**
	 * Instantiates a new task manager
	 */
	private TaskManager() throws CICommonException{
		// The values name the stored process pools. The "RH" pool is shared by the RH trickling
		// task and RHInsertTask.
		queue_destinations.put("CICommonDTTricklingInsertQueue", "DT"); 
		queue_destinations.put("CICommonCHTricklingInsertQueue", "CH");
		queue_destinations.put("CICommonRHTricklingInsertQueue", "RH");
		queue_destinations.put("CICommonPrtTmtTricklingInsertQueue", "PSTT");
		initializeTasks();
	}

	/**
	 * Initialize tasks.
	 */
	private void initializeTasks() {
		// Loop through our trickling insert queue destinations and create a stored process threadpool for each target.
		for (String destination : queue_destinations.values()) {
			// For example, the property com.ralnoro.analytics.crm.ccs.pstt_stp_cnt sizes the PSTT
			// pool. A missing or unparsable value gives 1, and values below 1 are raised to 1.
			int count = Integer.getInteger("com.ralnoro.analytics.crm.ccs." + destination.toLowerCase() + "_stp_cnt",	1);
			if (count < 1) {
				count = 1;
			}
			getLog().debug("Creating threadpool for " + destination + " with " + count + " threads"); 
			// A fixed pool caps how many stored processes for one destination run at once.
			storedProcessThreadMap.put(destination, Executors.newFixedThreadPool(count));
		}
        // Initialise the readers thread pool.
        readersThreadPool 			= Executors.newScheduledThreadPool(6);
		
        // Loop through our trickling insert queues and create a timer task for each
		CICommonAbstractTimerTask tricklingRecordTimeWaitTask = null;
        // Four trickling tasks plus the CH and RH bulk tasks make six scheduled tasks, matching
        // the six reader threads, so no task waits for a free thread.
        for (String queue : queue_destinations.keySet()) {
	        tricklingRecordTimeWaitTask 	= new TricklingInsertTimeWaitTask(queue, queue_destinations.get(queue));
	        registerTask(tricklingRecordTimeWaitTask);
	        // This starts immediately. With fixed-rate scheduling, a run longer than the interval
	        // delays the next run of the same task rather than overlapping it.
	        readersThreadPool.scheduleAtFixedRate(tricklingRecordTimeWaitTask, 0, RECORD_WAIT_INTERVAL, TimeUnit.MILLISECONDS);
        }
        
        // Add the CH bulk UPDATE task
        CICommonAbstractTimerTask chBulkUpdateTask = new CHUpdateTask();
        registerTask(chBulkUpdateTask);
        // The interval is read once, at scheduling. Changing TIME_WAIT_INTERVAL later only affects
        // tasks scheduled after a refresh.
        readersThreadPool.scheduleAtFixedRate(chBulkUpdateTask, 0, TIME_WAIT_INTERVAL, TimeUnit.MILLISECONDS);
        
        // Add the RH bulk INSERT task
        CICommonAbstractTimerTask rhBulkInsertTask = new RHInsertTask();
        registerTask(rhBulkInsertTask);
        readersThreadPool.scheduleAtFixedRate(rhBulkInsertTask, 0, TIME_WAIT_INTERVAL, TimeUnit.MILLISECONDS);
	}
	
	public void shutDown() throws CICommonException {
		//shutdown stored proc thread.
		for(ExecutorService storedProcessThread : storedProcessThreadMap.values()) {
			// shutdown() lets stored processes already submitted finish but accepts no new ones.
			// After the map is cleared, submitStoredProcessTask ignores every destination.
			storedProcessThread.shutdown();
		}
		storedProcessThreadMap.clear();
		
		//shutdown time wait and record thread.
		readersThreadPool.shutdown();

		//report every task as shutting down
		for (CICommonAbstractTimerTask element : tasksList) {
			// This replaces the state reported by registerTask for the same class name.
			registerHealthState(element.getClass().getName(), -1002, null, null);
		}

		//clear the tasklist.
		tasksList.clear();
		//This allows the task manager to be recreated by startTaskManager.
		taskManager = null;
	}
	
    /**
     * Start up the {@link TaskManager}..
     *
     * @throws CICommonException {@link CICommonException}
     */
    public static void startTaskManager() throws CICommonException{
        // This does nothing while an instance exists. After shutDown it builds fresh pools and
        // tasks.
        if(taskManager == null) {
        	taskManager = new TaskManager();
        }
    }

	/**
	 * Gets the task manager instance.
	 * 
	 * @return the task manager
	 */
	public static TaskManager getTaskManager() {
		// This returns null before startTaskManager and between shutDown and the next start.
		return taskManager;
	}

	/**
	 * Submits a task to the stored process threadpool of the given destination.
	 * 
	 * @param destination the target use of the threadpool
	 * @param task the task to run
	 */
	public void submitStoredProcessTask(String destination, Runnable task) {
		// A destination without a pool drops the task without an error.
		if (storedProcessThreadMap.get(destination) != null) {
			storedProcessThreadMap.get(destination).submit(task);
		}
	}
	/**
	 * Refresh task manager.
	 * 
	 * @throws CICommonException 
	 */ 
	public void refreshTaskManager() throws CICommonException{
		// The order matters. The old pools must be shut down before startTaskManager can build a
		// new instance, because it only creates one while the field is null.
		TaskManager.getTaskManager().shutDown();
		startTaskManager();
		ExecutionTicketGenerator.getExecutionTicketGenerator().setResetTricklingTicketSequenceToTrue();
	}

	/**
	 * Register task.
	 * 
	 * @param task the task
	 */
	public void registerTask(CICommonAbstractTimerTask task){

		tasksList.add(task);
		// The health entry is keyed by class name, so all four trickling tasks register under the
		// same name.
		registerHealthState(task.getClass().getName(), -1003, null, null);

	}

	/**
	 * Register health state.
	 * 
	 * @param taskName the task name
	 * @param healthState the health state
	 * @param errorCode the error code
	 * @param errorCodeArgs the error code args
	 */
	private void registerHealthState(String taskName, int healthState, String errorCode, Object[] errorCodeArgs){
		// Only the name and state reach the health service. The error code arguments are not
		// passed on.
		ServiceHealth healthService = new ServiceHealth(taskName, healthState, null, null);
		HealthMonitor.getHealthMonitor().registerHealthState(taskName, healthService);
	}

    /**
     * Gets the log.
     *
     * @return the log
     */
    protected Log getLog() {
        if (log == null) {
            // The log is created on first use and named after the runtime class.
            log = LoggingManager.getInstance().getLogForContext(this.getClass().getName());
        }
        return log;
    }
}
