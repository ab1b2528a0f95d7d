/*
 * Serializable holder for a single row count, which stays 0 until setRowCount is called.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

public class PerformanceData implements Serializable {
	private static final long serialVersionUID = 16448L;
	
	private long rowCount;

	public long getRowCount() {
		return rowCount;
	}

	public void setRowCount(long rowCount) {
		this.rowCount = rowCount;
	}
}
