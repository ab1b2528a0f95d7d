package com.ralnoro.analytics.crm.task.ejb;

import java.util.ArrayList;
import java.util.List;

/**
 * The three counts are set independently and are never checked against the size of the data list.
 */
public class TaskSequencePerfData {
	
	private int _numTasksCompleted;
	private int _numTasksExecuting;
	private int _numTasksPending;
	List<TaskPerfData> _taskDataList;
	
	public TaskSequencePerfData() {
		_taskDataList = new ArrayList<TaskPerfData>();
		
	}
	/**
	 * @return Returns the numTasksCompleted.
	 */
	public int getNumTasksCompleted() {
		return _numTasksCompleted;
	}
	/**
	 * @param numTasks The numTasksCompleted to set.
	 */
	public void setNumTasksCompleted(int numTasks) {
		_numTasksCompleted = numTasks;
	}
	/**
	 * @return Returns the numTasksExecuting.
	 */
	public int getNumTasksExecuting() {
		return _numTasksExecuting;
	}
	/**
	 * @param numTasks The numTasksExecuting to set.
	 */
	public void setNumTasksExecuting(int numTasks) {
		_numTasksExecuting = numTasks;
	}
	/**
	 * @return Returns the numTasksPending.
	 */
	public int getNumTasksPending() {
		return _numTasksPending;
	}
	/**
	 * @param numTasks The numTasksPending to set.
	 */
	public void setNumTasksPending(int numTasks) {
		_numTasksPending = numTasks;
	}
	/**
	 * @return Returns the taskPerfDataList.
	 */
	public List<TaskPerfData> getTaskDataList() {
		// Returns the live list, so additions made through it show up here.
		return _taskDataList;
	}
	/**
	 * @param list The taskPerfDataList to set.
	 */
	public void setTaskDataList(List<TaskPerfData> list) {
		_taskDataList = list;
	}	
	
	public void addTaskPerfData(TaskPerfData taskData) {
		// Requires a non-null list, which setTaskDataList(null) would remove.
		_taskDataList.add(taskData);
	}	
	
	/**
	 * The list is shared with newTsData, not copied, so later additions to either object appear in
	 * both. newTsData must be non-null.
	 */
	public void replaceWith(TaskSequencePerfData newTsData) {
		setNumTasksCompleted(newTsData.getNumTasksCompleted());
		setNumTasksExecuting(newTsData.getNumTasksExecuting());
		setNumTasksPending(newTsData.getNumTasksPending());
		setTaskDataList(newTsData.getTaskDataList());		
	}
}
