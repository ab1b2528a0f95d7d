/*
 * Holds one report row for XML and JSON binding: its row number and a map from column name to the
 * value as text. It extends no base class.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import java.util.HashMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One row of report data: its row number and its values by column name.
 */
@XmlRootElement(name = "reportData")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class ReportData {

	private Integer rowNumber;
	/**
	 * Starts empty, so callers can fill getDataMap directly without calling setDataMap first.
	 */
	private HashMap<String, String> dataMap = new HashMap<String, String>();

	public Integer getRowNumber() {
		return rowNumber;
	}

	public void setRowNumber(Integer rowNumber) {
		this.rowNumber = rowNumber;
	}

	public HashMap<String, String> getDataMap() {
		return dataMap;
	}

	public void setDataMap(HashMap<String, String> dataMap) {
		this.dataMap = dataMap;
	}
}
