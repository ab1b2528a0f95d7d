package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The Class MiningAnalyticTable.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningAnalyticTable")
public class MiningAnalyticTable implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	/**
	 * Attributes only, so no propOrder is needed. Absent attributes stay null, and null fields are
	 * left out when marshalling.
	 */
	@XmlAttribute(name = "Name")
	protected String name;
	@XmlAttribute(name = "Desc")
	protected String desc;
	/**
	 * Held as a Double with no range check.
	 */
	@XmlAttribute(name = "SamplingRate")
	protected Double samplingRate;
	/**
	 * An Integer rather than a boolean, so unboxing a missing value throws NullPointerException.
	 */
	@XmlAttribute(name = "UseExternalData")
	protected Integer useExternalData;
	@XmlAttribute(name = "AnalyticTableRole")
	protected String analyticTableRole;
	@XmlAttribute(name = "Segment")
	protected String segment;
	/**
	 * The XML name is Libname with a lower-case n, and the field is libname. Only the annotation
	 * name governs the document.
	 */
	@XmlAttribute(name = "Libname")
	protected String libname;

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name.
	 *
	 * @param value the new name
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the desc.
	 *
	 * @return the desc
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * Sets the desc.
	 *
	 * @param value the new desc
	 */
	public void setDesc(String value) {
		this.desc = value;
	}

	/**
	 * Gets the sampling rate.
	 *
	 * @return the sampling rate
	 */
	public Double getSamplingRate() {
		return samplingRate;
	}

	/**
	 * Sets the sampling rate.
	 *
	 * @param value the new sampling rate
	 */
	public void setSamplingRate(Double value) {
		this.samplingRate = value;
	}

	/**
	 * Gets the use external data.
	 *
	 * @return the use external data
	 */
	public Integer getUseExternalData() {
		return useExternalData;
	}

	/**
	 * Sets the use external data.
	 *
	 * @param value the new use external data
	 */
	public void setUseExternalData(Integer value) {
		this.useExternalData = value;
	}

	/**
	 * Gets the analytic table role.
	 *
	 * @return the analytic table role
	 */
	public String getAnalyticTableRole() {
		return analyticTableRole;
	}

	/**
	 * Sets the analytic table role.
	 *
	 * @param value the new analytic table role
	 */
	public void setAnalyticTableRole(String value) {
		this.analyticTableRole = value;
	}

	/**
	 * Gets the segment.
	 *
	 * @return the segment
	 */
	public String getSegment() {
		return segment;
	}

	/**
	 * Sets the segment.
	 *
	 * @param value the new segment
	 */
	public void setSegment(String value) {
		this.segment = value;
	}

	/**
	 * Gets the libname.
	 *
	 * @return the libname
	 */
	public String getLibname() {
		return libname;
	}

	/**
	 * Sets the libname.
	 *
	 * @param value the new libname
	 */
	public void setLibname(String value) {
		this.libname = value;
	}

}
