package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The Class MiningPhysicalTable.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningPhysicalTable", propOrder = {"miningAnalyticTables"})
public class MiningPhysicalTable implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	// The only child element, so it alone is in propOrder. required only marks a generated schema,
	// so this field can still be null.
	@XmlElement(name = "MiningAnalyticTables", required = true)
	protected MiningAnalyticTables miningAnalyticTables;
	@XmlAttribute(name = "Name")
	protected String name;
	// Name and SASTableName are separate attributes; nothing here keeps them in step.
	@XmlAttribute(name = "SASTableName")
	protected String sasTableName;
	// Member type is plain text with no checked set of values.
	@XmlAttribute(name = "MemberType")
	protected String memberType;
	@XmlAttribute(name = "Desc")
	protected String desc;
	// Row and column counts are Doubles, so fractional values are accepted. A cast to int
	// saturates: (int) 2.5E9 gives 2147483647.
	@XmlAttribute(name = "NumRows")
	protected Double numRows;
	@XmlAttribute(name = "NumColumns")
	protected Double numColumns;

	/**
	 * Gets the mining analytic tables.
	 *
	 * @return the mining analytic tables
	 */
	public MiningAnalyticTables getMiningAnalyticTables() {
		return miningAnalyticTables;
	}

	/**
	 * Sets the mining analytic tables.
	 *
	 * @param value the new mining analytic tables
	 */
	public void setMiningAnalyticTables(MiningAnalyticTables value) {
		this.miningAnalyticTables = value;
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
	 * Gets the SAS table name.
	 *
	 * @return the SAS table name
	 */
	public String getSASTableName() {
		return sasTableName;
	}

	/**
	 * Sets the SAS table name.
	 *
	 * @param value the new SAS table name
	 */
	public void setSASTableName(String value) {
		this.sasTableName = value;
	}

	/**
	 * Gets the member type.
	 *
	 * @return the member type
	 */
	public String getMemberType() {
		return memberType;
	}

	/**
	 * Sets the member type.
	 *
	 * @param value the new member type
	 */
	public void setMemberType(String value) {
		this.memberType = value;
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
	 * Gets the num rows.
	 *
	 * @return the num rows
	 */
	public Double getNumRows() {
		return numRows;
	}

	/**
	 * Sets the num rows.
	 *
	 * @param value the new num rows
	 */
	public void setNumRows(Double value) {
		this.numRows = value;
	}

	/**
	 * Gets the num columns.
	 *
	 * @return the num columns
	 */
	public Double getNumColumns() {
		return numColumns;
	}

	/**
	 * Sets the num columns.
	 *
	 * @param value the new num columns
	 */
	public void setNumColumns(Double value) {
		this.numColumns = value;
	}

}
