/*
 * Carries two lists of server names, scheduling and batch, together with one chosen entry from
 * each and a path string, as a serializable bean with plain getters and setters.
 */
package com.ralnoro.modelmanager.data.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Scheduling Servers Data Transfer Object
 * 
 */

public class SchedulingServersDTO implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Setters store the caller's list reference as is, so later changes to that list show through
	 * this getter.
	 */
	private List<String> schedulingServerList;
	private List<String> batchServerList;
	private	String path;
	/**
	 * Nothing here checks that the selected scheduling or batch server appears in the matching
	 * list; a caller must keep them consistent.
	 */
	private String selectedSchedulingServer;
	private String selectedBatchServer;
	public List<String> getSchedulingServerList() {
		return schedulingServerList;
	}
	public void setSchedulingServerList(List<String> schedulingServerList) {
		this.schedulingServerList = schedulingServerList;
	}
	public List<String> getBatchServerList() {
		return batchServerList;
	}
	public void setBatchServerList(List<String> batchServerList) {
		this.batchServerList = batchServerList;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getSelectedSchedulingServer() {
		return selectedSchedulingServer;
	}
	public void setSelectedSchedulingServer(String selectedSchedulingServer) {
		this.selectedSchedulingServer = selectedSchedulingServer;
	}
	public String getSelectedBatchServer() {
		return selectedBatchServer;
	}
	public void setSelectedBatchServer(String selectedBatchServer) {
		this.selectedBatchServer = selectedBatchServer;
	}
	
	
}
