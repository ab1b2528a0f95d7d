package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SQLQueryInfo complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="SQLQueryInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="sql"/>
 *         &lt;element name="viewSize" default="1000"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SQLQueryInfo", propOrder = { "sql", "viewSize" })
public class SQLQueryInfo implements Serializable {
	private final static long serialVersionUID = 1L;
	@XmlElement(required = true)
	protected String sql;
	// JAXB applies the 1000 default only to a viewSize element that is present but empty. A newly
	// constructed object holds 0, and because the field is primitive the element is always
	// written, so it reads 0 if setViewSize was never called.
	@XmlElement(defaultValue = "1000")
	protected int viewSize;

	/**
	 * Gets the value of the sql property.
	 * 
	 */
	public String getSql() {
		return sql;
	}

	/**
	 * Sets the value of the sql property.
	 * 
	 */
	public void setSql(String value) {
		this.sql = value;
	}

	/**
	 * Gets the value of the viewSize property.
	 * 
	 */
	public int getViewSize() {
		return viewSize;
	}

	/**
	 * Sets the value of the viewSize property.
	 * 
	 */
	public void setViewSize(int value) {
		this.viewSize = value;
	}

}
