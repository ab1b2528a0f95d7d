package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The Class MiningFitStatistic.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningFitStatistic")
public class MiningFitStatistic implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	@XmlAttribute(name = "Name")
	protected String name;
	/**
	 * Null when the attribute is absent; unboxing to double then throws NullPointerException.
	 */
	@XmlAttribute(name = "FitStatisticValue")
	protected Double fitStatisticValue;
	/**
	 * Role is free text. Nothing here stops the same Name from appearing more than once.
	 */
	@XmlAttribute(name = "Role")
	protected String role;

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
	 * Gets the fit statistic value.
	 *
	 * @return the fit statistic value
	 */
	public Double getFitStatisticValue() {
		return fitStatisticValue;
	}

	/**
	 * Sets the fit statistic value.
	 *
	 * @param value the new fit statistic value
	 */
	public void setFitStatisticValue(Double value) {
		this.fitStatisticValue = value;
	}

	/**
	 * Gets the role.
	 *
	 * @return the role
	 */
	public String getRole() {
		return role;
	}

	/**
	 * Sets the role.
	 *
	 * @param value the new role
	 */
	public void setRole(String value) {
		this.role = value;
	}

}
