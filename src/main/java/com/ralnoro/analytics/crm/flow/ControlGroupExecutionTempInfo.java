package com.ralnoro.analytics.crm.flow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds scratch state while a control node executes: the task ids run and the intermediate table
 * per output node.
 */
public class ControlGroupExecutionTempInfo {
	
	// the direct task IDs that was executed for this control node.
	private List<String> _taskIDList;

	// key: output node id
	// value: intermediate result table name
	private Map<String, String> _nodeIdToTableNameMap;

	/**
	 * Starts with empty, mutable collections, so the getters return null only after a setter is
	 * given null. Setters store the passed reference without copying.
	 */
	public ControlGroupExecutionTempInfo(){
		this.setNodeIdToTableNameMap(new HashMap<String, String>());
		this.setTaskIDList(new ArrayList<String>());
	}
	
	public List<String> getTaskIDList() {
		return _taskIDList;
	}

	public void setTaskIDList(List<String> taskIDList) {
		this._taskIDList = taskIDList;
	}

	public Map<String, String> getNodeIdToTableNameMap() {
		return _nodeIdToTableNameMap;
	}

	public void setNodeIdToTableNameMap(
			Map<String, String> nodeIdToTableNameMap) {
		this._nodeIdToTableNameMap = nodeIdToTableNameMap;
	}
}
