/*
 * Records, per process name, a snapshot of what a ProcessValidator reports as changed since the
 * last save, then answers queries about those changes. Each addProcess call builds an inner
 * Process that copies the validator's flags at that moment and stores it in a HashMap keyed by
 * name. The is...Changed queries look up that snapshot and return false for a null name or an
 * unknown process. getChangedProcesses and getChangedProcess walk the map to collect the processes
 * whose flags mark them as changed.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProcessComparator {

	/**
	 * Keyed by process name, so a second addProcess with the same name replaces the earlier
	 * snapshot.
	 */
	private Map<String, Process> _processes;
	
	public ProcessComparator() {
		initializeProcesses();
	}

	/**
	 * Same as the no-argument constructor followed by one addProcess call.
	 */
	public ProcessComparator(ProcessDO process, ProcessValidator processValidator) {
		initializeProcesses();
		addProcess(process, processValidator);
	}
	
	/**
	 * The key comes from the passed processDO's name, even when the stored object is the
	 * validator's changed process instead.
	 */
	public void addProcess(ProcessDO processDO, ProcessValidator processValidator) {
		Process process = new Process(processDO, processValidator);
		getProcesses().put(processDO.getName(), process);
	}
	
	public boolean isProcessChanged(String processName) {
		// Every constructor creates the map, so in practice only a null name or a missing entry
		// yields false here.
		if (getProcesses() == null || processName == null)
			return false;
		Process process = getProcesses().get(processName);
		if (process == null)
			return false;
		return process.isProcessChanged();
	}
	
	public boolean isProcessUUIDOnlyChanged(String processName) {
		if (getProcesses() == null || processName == null)
			return false;
		Process process = getProcesses().get(processName);
		if (process == null)
			return false;
		return process.isProcessUUIDOnlyChanged();
	}
	
	public boolean isProcessLibnameChanged(String processName) {
		if (getProcesses() == null || processName == null)
			return false;
		Process process = getProcesses().get(processName);
		if (process == null)
			return false;
		return process.isProcessLibnameChanged();
	}
	
	public boolean isProcessTableNameChanged(String processName) {
		if (getProcesses() == null || processName == null)
			return false;
		Process process = getProcesses().get(processName);
		if (process == null)
			return false;
		return process.isProcessTableNameChanged();
	}
	
	public boolean isProcessDataGridMaxRowsChanged(String processName) {
		if (getProcesses() == null || processName == null)
			return false;
		Process process = getProcesses().get(processName);
		if (process == null)
			return false;
		return process.isProcessDataGridMaxRowsChanged();
	}
			
	public boolean isProcessDataGridFlagChanged(String processName) {
		if (getProcesses() == null || processName == null)
			return false;
		Process process = getProcesses().get(processName);
		if (process == null)
			return false;
		return process.isProcessDataGridFlagChanged();
	}
		
	public boolean isProcessExternalProcessChanged(String processName) {
		if (getProcesses() == null || processName == null)
			return false;
		Process process = getProcesses().get(processName);
		if (process == null)
			return false;
		return process.isProcessexternalProcessChanged();
	}
	
	/**
	 * Returns the stored object, which may be the validator's changed process rather than the one
	 * passed to addProcess.
	 */
	private ProcessDO getProcess(String processName) {
		if (getProcesses() == null || processName == null)
			return null;
		Process process = getProcesses().get(processName);
		if (process == null)
			return null;
		return process.getProcess();
	}
	
	/**
	 * Returns null when nothing changed; with several changed processes, which one comes back
	 * depends on HashMap iteration order, which is unspecified.
	 */
	public ProcessDO getChangedProcess() {
		List<ProcessDO> changedProcesses = getChangedProcesses();
		if (changedProcesses == null)
			return null;
		return changedProcesses.get(0);
	}
	
	/**
	 * Returns null, not an empty list, when no process qualifies; the list is only allocated on
	 * the first match.
	 */
	public List<ProcessDO> getChangedProcesses() {
		if (getProcesses() == null)
			return null;
		List<ProcessDO> changedProcesses = null;
		Iterator<String> iter = getProcesses().keySet().iterator();
		while(iter.hasNext()) {
			String processName = iter.next();
			// A process qualifies if any of five flags is set: changed, UUID only, libname, table
			// name or data grid max rows; the data grid flag and external process flags are not
			// consulted here. Example: a process with only the table name flag set is included.
			if (isProcessChanged(processName) || isProcessUUIDOnlyChanged(processName) || isProcessLibnameChanged(processName) || isProcessTableNameChanged(processName) || isProcessDataGridMaxRowsChanged(processName)) {
				if (changedProcesses == null)
					changedProcesses = new ArrayList<ProcessDO>();
				changedProcesses.add(getProcess(processName));
			}
		}
		return changedProcesses;
	}
	
	private void initializeProcesses() {
		_processes = new HashMap<String, Process>();
	}
	
	private Map<String, Process> getProcesses() {
		return _processes;
	}

	/**
	 * Holds values read once in the constructor, so later changes in the validator are not
	 * reflected.
	 */
	private class Process {
		ProcessDO _process;
		boolean _processChanged;
		boolean _processUUIDOnlyChanged;
		boolean _processLibnameChanged;
		boolean _processTableNameChanged;
		boolean _processDataGridMaxRowsChanged;
		boolean _processDataGridFlagChanged;
		boolean _processExternalProcessChanged;
		
		private Process(ProcessDO process, ProcessValidator processValidator) {
			_process = process;
			// When the validator reports a changed process, that object replaces the one given.
			if (processValidator.getChangedProcess() != null) {
				_process = processValidator.getChangedProcess();
			}
			_processChanged = processValidator.isProcessChangedSinceSave();
			_processUUIDOnlyChanged = processValidator.isProcessUUIDChangedSinceSave();
			_processLibnameChanged = processValidator.isProcessLibnameChangedSinceSave();
			_processTableNameChanged = processValidator.isProcessTableNameChangedSinceSave();
			_processDataGridMaxRowsChanged = processValidator.isProcessDataGridMaxRowsChangedSinceSave();
			_processDataGridFlagChanged = processValidator.isProcessDataGridFlagChangedSinceSave();
			_processExternalProcessChanged = processValidator.isProcessExternalProcessChangedSinceSave();
		}
		
		private ProcessDO getProcess() {
			return _process;
		}
		
		private boolean isProcessChanged() {
			return _processChanged;
		}
		
		private boolean isProcessUUIDOnlyChanged() {
			return _processUUIDOnlyChanged;
		}
		
		private boolean isProcessLibnameChanged() {
			return _processLibnameChanged;
		}
		
		private boolean isProcessTableNameChanged() {
			return _processTableNameChanged;
		}
		
		private boolean isProcessDataGridMaxRowsChanged() {
			return _processDataGridMaxRowsChanged;
		}
		
		private boolean isProcessDataGridFlagChanged() {
			return _processDataGridFlagChanged;
		}
		
		private boolean isProcessexternalProcessChanged() {
			return _processExternalProcessChanged;
		}
	}
	
}
