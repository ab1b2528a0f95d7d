package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The Class MiningAnalyticColumn.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningAnalyticColumn", propOrder = {"miningTargetInformation"})
public class MiningAnalyticColumn implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	// This list is the only element, so it alone appears in propOrder. The remaining fields are
	// attributes, which propOrder need not list.
	@XmlElement(name = "MiningTargetInformation")
	protected List<MiningTargetInformation> miningTargetInformation;
	@XmlAttribute(name = "Name")
	protected String name;
	@XmlAttribute(name = "Creator")
	protected String creator;
	@XmlAttribute(name = "Family")
	protected String family;
	// Wrapper types keep an absent attribute as null. Unboxing isReport, lowerLimit or upperLimit
	// into a primitive then throws NullPointerException.
	@XmlAttribute(name = "IsReport")
	protected Integer isReport;
	@XmlAttribute(name = "Level")
	protected String level;
	// The two limits are independent attributes; nothing here checks that lowerLimit is at most
	// upperLimit.
	@XmlAttribute(name = "LowerLimit")
	protected Double lowerLimit;
	@XmlAttribute(name = "UpperLimit")
	protected Double upperLimit;
	@XmlAttribute(name = "Order")
	protected String order;
	// Role is free text; no set of allowed values is enforced here.
	@XmlAttribute(name = "Role")
	protected String role;

	/**
	 * Gets the mining target information.
	 *
	 * @return the mining target information
	 */
	public List<MiningTargetInformation> getMiningTargetInformation() {
		// Never returns null. An element with no MiningTargetInformation children yields an empty
		// list.
		if (miningTargetInformation == null)
			miningTargetInformation = new ArrayList<MiningTargetInformation>();

		return miningTargetInformation;
	}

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
	 * Gets the creator.
	 *
	 * @return the creator
	 */
	public String getCreator() {
		return creator;
	}

	/**
	 * Sets the creator.
	 *
	 * @param value the new creator
	 */
	public void setCreator(String value) {
		this.creator = value;
	}

	/**
	 * Gets the family.
	 *
	 * @return the family
	 */
	public String getFamily() {
		return family;
	}

	/**
	 * Sets the family.
	 *
	 * @param value the new family
	 */
	public void setFamily(String value) {
		this.family = value;
	}

	/**
	 * Gets the is report flag.
	 *
	 * @return the is report flag
	 */
	public Integer getIsReport() {
		return isReport;
	}

	/**
	 * Sets the is report flag.
	 *
	 * @param value the new is report flag
	 */
	public void setIsReport(Integer value) {
		this.isReport = value;
	}

	/**
	 * Gets the level.
	 *
	 * @return the level
	 */
	public String getLevel() {
		return level;
	}

	/**
	 * Sets the level.
	 *
	 * @param value the new level
	 */
	public void setLevel(String value) {
		this.level = value;
	}

	/**
	 * Gets the lower limit.
	 *
	 * @return the lower limit
	 */
	public Double getLowerLimit() {
		return lowerLimit;
	}

	/**
	 * Sets the lower limit.
	 *
	 * @param value the new lower limit
	 */
	public void setLowerLimit(Double value) {
		this.lowerLimit = value;
	}

	/**
	 * Gets the upper limit.
	 *
	 * @return the upper limit
	 */
	public Double getUpperLimit() {
		return upperLimit;
	}

	/**
	 * Sets the upper limit.
	 *
	 * @param value the new upper limit
	 */
	public void setUpperLimit(Double value) {
		this.upperLimit = value;
	}

	/**
	 * Gets the order.
	 *
	 * @return the order
	 */
	public String getOrder() {
		return order;
	}

	/**
	 * Sets the order.
	 *
	 * @param value the new order
	 */
	public void setOrder(String value) {
		this.order = value;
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
