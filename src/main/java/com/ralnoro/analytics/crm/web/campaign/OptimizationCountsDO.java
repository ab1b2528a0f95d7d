/*
 * Holds the before, after and dropped counts for one named communication. The counts are boxed
 * Long values that start null, so an unset count differs from zero.
 */
package com.ralnoro.analytics.crm.web.campaign;

public class OptimizationCountsDO{
	private Long communicationBeforeCount = null; 
	private Long communicationAfterCount = null; 
	/**
	 * Stored as given; nothing here derives it from the before and after counts. Unboxing a null
	 * count into long throws NullPointerException.
	 */
	private Long droppedCount = null;
	private String commName = null;
	
	public Long getCommunicationAfterCount() {
		return communicationAfterCount;
	}
	public void setCommunicationAfterCount(Long communicationAfterCount) {
		this.communicationAfterCount = communicationAfterCount;
	}
	public Long getCommunicationBeforeCount() {
		return communicationBeforeCount;
	}
	public void setCommunicationBeforeCount(Long communicationBeforeCount) {
		this.communicationBeforeCount = communicationBeforeCount;
	}
	public void setDroppedCount(Long droppedCount) {
		this.droppedCount = droppedCount;
	}
	public Long getDroppedCount() {
		return droppedCount;
	}

	public String getCommName() {
		return commName;
	}

	public void setCommName(String commName) {
		this.commName = commName;
	}
	
}
