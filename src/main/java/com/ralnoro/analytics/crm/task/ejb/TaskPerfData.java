package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.util.StopWatch;

/**
 * Plain holder. The fields are package-visible, so code in this package may set them without the
 * setters.
 */
public class TaskPerfData {
	
	String	_taskName;
	String  _nodeName;
	/**
	 * Held here but not included in toString.
	 */
	String  _nodeId;
	String  _momaExportName;
	StopWatch _executionTime;
	
	/**
	 * @return Returns the taskName.
	 */
	public String getTaskName() {
		return _taskName;
	}
	/**
	 * @param name The taskName to set.
	 */
	public void setTaskName(String name) {
		this._taskName = name;
	}
	/**
	 * @return Returns the _nodeName.
	 */
	public String getNodeName() {
		return _nodeName;
	}
	/**
	 * @param name The _nodeName to set.
	 */
	public void setNodeName(String name) {
		_nodeName = name;
	}
	
	/**
	 * @return Returns the _nodeId.
	 */
	public String getNodeId() {
		return _nodeId;
	}
	/**
	 * @param id The _nodeId to set.
	 */
	public void setNodeId(String id) {
		_nodeId = id;
	}
	/**
	 * @return Returns the _momaExportName.
	 */
	public String getMomaExportName() {
		return _momaExportName;
	}
	/**
	 * @param name The _momaExportName to set.
	 */
	public void setMomaExportName(String name) {
		_momaExportName = name;
	}
	/**
	 * @return Returns the executionTime.
	 */
	public StopWatch getExecutionTime() {
		return _executionTime;
	}
	/**
	 * @param watch The watch to set.
	 */
	public void setExecutionTime(StopWatch watch) {
		_executionTime = watch;
	}	
	
	public String toString() {
		StringBuilder stb = new StringBuilder();
		stb.append("Task Name=" + getTaskName() );
		stb.append(", Node Name=" + getNodeName() );
		stb.append(", MOMA Export Name=" + getMomaExportName() );
		// Requires an execution time to be set before toString is called. Null names print as
		// "null".
		stb.append(", Exec Time =" + getExecutionTime().toString() );
		
		return stb.toString();		
	}
}
