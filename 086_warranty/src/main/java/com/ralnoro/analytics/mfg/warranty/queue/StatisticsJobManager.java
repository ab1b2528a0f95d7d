/*
 * Collects runtime statistics for jobs and tasks and renders them as a text summary, keeping
 * interactive and batch work apart by the owning job's interactive flag. Jobs feed one of two job
 * accumulators. Tasks are grouped per concrete task class name in one of two maps, and each entry
 * is created on the first task of that class. toString prints the job totals first, then the
 * per-class task totals sorted by class name. The snapshot start time is fixed when the instance
 * is created, and the persisted flag is only stored and returned.
 */
package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.warranty.queue.task.StatisticsTaskCumulative;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.services.logging.LoggerInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticsJobManager {
	private LoggerInterface _logger;
	
	private Map _tasksByTypeInteractiveStats = new HashMap();	// key = task classpath, data = StatisticsTaskCumulative
	private Map _tasksByTypeBatchStats = new HashMap();			// key = task classpath, data = StatisticsTaskCumulative
	
	/**
	 * The display names of both job accumulators are read from the resource bundle when the
	 * manager is constructed.
	 */
	private StatisticsJobCumulative _jobManagerCumulativeInteractiveStats = new StatisticsJobCumulative(RB.getStringResource("Queue.allInteractiveJobsStatsName.txt"));
	private StatisticsJobCumulative _jobManagerCumulativeBatchStats = new StatisticsJobCumulative(RB.getStringResource("Queue.allBatchJobsStatsName.txt"));
	
	/**
	 * Captured by the field initializer, so it marks when this manager was built rather than when
	 * the first job arrived.
	 */
	private long _snapshotStartTime = System.currentTimeMillis();
	private boolean _isPersisted = false;
	
	public StatisticsJobManager(LoggerInterface theLogger) throws QueuingException{
		_logger = theLogger;
	}
	
	public void setIsPersisted(boolean set){
		_isPersisted = set;
	}
	
	public boolean getIsPersisted(){
		return _isPersisted;
	}
	
	public long getSnapshotStartTime(){
		return _snapshotStartTime;
	}
	
	/**
	 * Errors are logged and swallowed, so a statistics failure never reaches the caller that
	 * finished the job.
	 */
	public void addJobToAccumulations(JobInterface job){
		try{
			if(job.getIsInteractive()){
				_jobManagerCumulativeInteractiveStats.addJob(job);
			} else{
				_jobManagerCumulativeBatchStats.addJob(job);
			}
		} catch (Exception e){
			// Logs the root cause's message, or its class name when that message is null.
			Throwable rootCause = QueueClientUtil.getRootCause(e);
			String cause = rootCause.getLocalizedMessage();
			if (cause == null){
				cause = rootCause.getClass().getName();
			}
			_logger.error("Failed to record statistics for job: " + cause);
			e.printStackTrace();
		}
	}
	
	public StatisticsJobCumulative getCumulativeInteractiveStats(){
		return _jobManagerCumulativeInteractiveStats;
	}
	
	public StatisticsJobCumulative getCumulativeBatchStats(){
		return _jobManagerCumulativeBatchStats;
	}

	/**
	 * Unlike addJobToAccumulations, this method does not catch exceptions, so a failing task or
	 * owning job propagates to the caller.
	 */
	public void addTaskAccumulations(TaskInterface task) {
		Map taskMap = null;
		if (task.getOwningJob().getIsInteractive()){
			taskMap = _tasksByTypeInteractiveStats;
		} else{
			taskMap = _tasksByTypeBatchStats;
		}
		
		// The runtime class name is the key, so two subclasses of one task type get separate
		// entries.
		String key = task.getClass().getName();
		StatisticsTaskCumulative cumTaskStats = (StatisticsTaskCumulative)taskMap.get(key);
		if (cumTaskStats == null){
			// The new entry is stored before addTask runs, so the first task of a class goes
			// through the same addTask call as every later one.
			cumTaskStats = new StatisticsTaskCumulative(key, task);
			taskMap.put(key, cumTaskStats);
		}
		cumTaskStats.addTask(task);
	}

	/**
	 * Sections appear in a fixed order: interactive jobs, batch jobs, interactive tasks, batch
	 * tasks.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("*** Runtime summary for Job Manager");
		sb.append(QueueUtil.EL);
		
		// interactive job details
		sb.append("Interactive Jobs"); // TODO localize
		sb.append(QueueUtil.EL);
		_jobManagerCumulativeInteractiveStats.toStringFiller(sb);
		sb.append(QueueUtil.EL);
		
		// batch job details
		sb.append("Batch Jobs"); // TODO localize
		sb.append(QueueUtil.EL);
		_jobManagerCumulativeBatchStats.toStringFiller(sb);
		sb.append(QueueUtil.EL);
		
		// interactive task details
		sb.append("Interactive Tasks"); // TODO localize
		sb.append(QueueUtil.EL);
		addTaskTimingsFromMap(sb, _tasksByTypeInteractiveStats);
		sb.append(QueueUtil.EL);
		
		// batch task details
		sb.append("Batch Tasks"); // TODO localize
		sb.append(QueueUtil.EL);
		addTaskTimingsFromMap(sb, _tasksByTypeBatchStats);
		
		return sb.toString();
	}

	/**
	 * Copies the map values into a new list so that sorting never reorders the map itself. An
	 * empty map prints a placeholder line instead of entries.
	 */
	private void addTaskTimingsFromMap(StringBuffer sb, Map taskMap) {
		Collection taskStatsCollection = taskMap.values();
		List taskStats = new ArrayList();
		taskStats.addAll(taskStatsCollection);
		Collections.sort(taskStats, new StatisticsTaskCumulativeComparator(null));
		if (taskStats.size() == 0){
			sb.append("No statistics available");	// TODO localize
			sb.append(QueueUtil.EL);
		} else{
			for (int i=0; i<taskStats.size(); i++){
				StatisticsTaskCumulative stats = (StatisticsTaskCumulative)taskStats.get(i);
				String str = stats.toString();
				sb.append(str);
				sb.append(QueueUtil.EL);
			}
		}
	}
	
}
