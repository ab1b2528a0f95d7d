/*
 * Holds one key and value pair for XML binding. With PROPERTY access, JAXB reads and writes both
 * values through the getter and setter pairs rather than through the fields.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One cell of report data: the column key and its value.
 */
@XmlRootElement(name = "reportDataElement")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class ReportDataElement {

	/**
	 * Both fields stay null until set, and no setter checks or changes the value it is given.
	 */
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
