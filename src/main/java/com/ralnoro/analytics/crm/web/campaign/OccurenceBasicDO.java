package com.ralnoro.analytics.crm.web.campaign;

import java.util.Date;

/**
 * Dates of one occurrence plus two flags. Both flags default to false, and every date is null
 * until set.
 */
public class OccurenceBasicDO {
	
	
	private Date startDate;
	
	private Date exportDate;
	
	private Date executionDate;
	
	private Date endDate;
	
	private boolean executed =false;
	
	private boolean multiple =false;

	/**
	 * @return the startDate
	 */
	public Date getStartDate() {
		return startDate;
	}

	/**
	 * @param date the startDate to set
	 */
	public void setStartDate(Date date) {
		this.startDate = date;
	}

	/**
	 * @return the endDate
	 */
	public Date getEndDate() {
		return endDate;
	}

	/**
	 * @param date the endDate to set
	 */
	public void setEndDate(Date date) {
		this.endDate = date;
	}

	/**
	 * @return the exportDate
	 */
	public Date getExportDate() {
		return exportDate;
	}

	/**
	 * @param date the exportDate to set
	 */
	public void setExportDate(Date date) {
		this.exportDate = date;
	}

	/**
	 * @return the executionDate
	 */
	public Date getExecutionDate() {
		return executionDate;
	}

	/**
	 * @param date the executionDate to set
	 */
	public void setExecutionDate(Date date) {
		this.executionDate = date;
	}
	
	/**
	 * @return whether it has been executed
	 */
	public boolean getExecuted() {
		return executed;
	}
	
	/**
	 * @return whether it is a multiple
	 */
	public boolean getMultiple() {
		return multiple;
	}
	
	/**
	 * @param in whether executed
	 */
	public void setExecuted(boolean in) {
		this.executed = in;
	}
	
	/**
	 * @param in whether multiple
	 */
	public void setMultiple(boolean in) {
		this.multiple = in;
	}


}
