/*
 * Records the execution state of one task: its class name, server type, a status code from the
 * EXECSTAT constants, accumulated wait and run times, the root error text and the owning task
 * sequence. It is built only through the full constructor. Server type and wait time have no
 * setters and stay as constructed, while the status, run time, error, class name and owning
 * sequence can be updated afterwards. The class is Serializable so a status can be sent or stored
 * as a unit.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

public class TaskStatus implements Serializable{
	private static final long serialVersionUID = 16448L;

	/**
	 * Values meant for executionStatusCode; that field is a plain string, so nothing stops other
	 * codes from being stored.
	 */
	public static final String EXECSTAT_WAITING = "TASKWAIT";
	public static final String EXECSTAT_WAITCONNECT = "TASKCONNECT";
	public static final String EXECSTAT_INPROGRESS = "INPROGRESS";
	public static final String EXECSTAT_COMPLETE = "COMPLETE";
	public static final String EXECSTAT_ERROR = "ERROR";
	
	private String className;
	private String serverTypeName;
	private String executionStatusCode;
	/**
	 * Fixed at construction; unlike totalRuntime it has no setter.
	 */
	private long totalWaittime;
	private long totalRuntime;
	private String rootError;
	private String owningTaskSequence;
	
	public TaskStatus(String className, 
					  String serverTypeName,
					  String executionStatusCode,
					  long totalWaittime,
					  long totalRuntime,
					  String rootError,
					  String owningTaskSequence) {
		this.className = className;
		this.serverTypeName = serverTypeName;
		this.executionStatusCode = executionStatusCode;
		this.totalWaittime = totalWaittime;
		this.totalRuntime = totalRuntime;
		// Stored without checks, so null is kept as given.
		this.rootError = rootError;
		this.owningTaskSequence = owningTaskSequence;
	}

	public String getClassName() {
		return className;
	}

	public String getServerTypeName() {
		return serverTypeName;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getExecutionStatusCode() {
		return executionStatusCode;
	}

	public void setExecutionStatusCode(String executionStatusCode) {
		this.executionStatusCode = executionStatusCode;
	}

	public long getTotalWaittime() {
		return totalWaittime;
	}

	public long getTotalRuntime() {
		return totalRuntime;
	}

	public void setTotalRuntime(long totalRuntime) {
		this.totalRuntime = totalRuntime;
	}

	public String getRootError() {
		return rootError;
	}

	public void setRootError(String rootError) {
		this.rootError = rootError;
	}

	public String getOwningTaskSequence() {
		return owningTaskSequence;
	}

	public void setOwningTaskSequence(String owningTaskSequence) {
		this.owningTaskSequence = owningTaskSequence;
	}
}
