package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The Class MiningRelationalTable.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningRelationalTable", propOrder = {"miningColumns"})
public class MiningRelationalTable implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	// Holds the MiningColumns wrapper, not the list itself. Reach the columns through
	// getMiningColumns().getMiningColumn(), checking for null first, because required does not
	// prevent null.
	@XmlElement(name = "MiningColumns", required = true)
	protected MiningColumns miningColumns;
	// Name is an attribute, so propOrder does not list it.
	@XmlAttribute(name = "Name")
	protected String name;

	/**
	 * Gets the mining columns.
	 *
	 * @return the mining columns
	 */
	public MiningColumns getMiningColumns() {
		return miningColumns;
	}

	/**
	 * Sets the mining columns.
	 *
	 * @param value the new mining columns
	 */
	public void setMiningColumns(MiningColumns value) {
		this.miningColumns = value;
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

}
