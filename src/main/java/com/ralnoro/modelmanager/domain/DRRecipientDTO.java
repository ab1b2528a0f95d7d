/*
 * Carries recipient entries as string-keyed maps, a status array with a string map, and the
 * ExecutionLog of the run that loaded them.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DRRecipientDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Lists, arrays and maps are kept and returned by reference, so callers share them with this
	 * object rather than a copy.
	 */
	private List<Map<String, Object>> recipientList;
    private String[] proStatusArray;
    private Map<String, String> proStatusMap;
    private ExecutionLog exelog;
	public ExecutionLog getExelog() {
		return exelog;
	}
	public void setExelog(ExecutionLog exelog) {
		this.exelog = exelog;
	}
	public List<Map<String, Object>> getRecipientList() {
		return recipientList;
	}
	public void setRecipientList(List<Map<String, Object>> recipientList) {
		this.recipientList = recipientList;
	}
	public String[] getProStatusArray() {
		return proStatusArray;
	}
	public void setProStatusArray(String[] proStatusArray) {
		this.proStatusArray = proStatusArray;
	}
	public Map<String, String> getProStatusMap() {
		return proStatusMap;
	}
	public void setProStatusMap(Map<String, String> proStatusMap) {
		this.proStatusMap = proStatusMap;
	}

}
