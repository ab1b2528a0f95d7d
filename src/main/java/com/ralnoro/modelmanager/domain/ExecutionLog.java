package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

public class ExecutionLog implements Serializable{

	private static final long serialVersionUID = 310L;
	protected String log;
	/**
	 * Public and also exposed through the accessors below; both read the same fields.
	 */
	public boolean hasSasError = false;
	public boolean hasWorkspaceError = false;
	
	/**
	 * Leaves log null and both flags false.
	 */
	public ExecutionLog(){
	
	}
	
	/**
	 * hasWorkspaceError stays false with this constructor.
	 */
	public ExecutionLog(String log, boolean hasSasError){
		this.log = log;
		this.hasSasError = hasSasError;
	}
	
	public ExecutionLog(String log, boolean hasSasError, boolean hasWorkspaceError){
		this.log = log;
		this.hasSasError = hasSasError;
		this.hasWorkspaceError = hasWorkspaceError;
	}
	
	public String getLog() {
		return log;
	}
	public void setLog(String log) {
		this.log = log;
	}
	
	/**
	 * Indicates whether SAS reported an error.
	 * @return true if errors occurred, false otherwise.
	 */
	public boolean hasSASError() {
		return hasSasError;
	}
	
	/**
	 * Indicates whether workspace errors occurred.
	 * @return true if workspace errors occurred, false otherwise.
	 */
	public boolean hasWorkspaceError() {
		return hasWorkspaceError;
	}	
				
}
