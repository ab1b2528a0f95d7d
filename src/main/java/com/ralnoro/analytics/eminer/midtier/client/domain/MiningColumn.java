package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The Class MiningColumn.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningColumn", propOrder = {"miningAnalyticColumns"})
public class MiningColumn implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	// The only child element; every other field is an attribute. required only affects a generated
	// schema, so this can still be null.
	@XmlElement(name = "MiningAnalyticColumns", required = true)
	protected MiningAnalyticColumns miningAnalyticColumns;
	@XmlAttribute(name = "Name")
	protected String name;
	@XmlAttribute(name = "Desc")
	protected String desc;
	// ColumnLength and SASColumnLength are separate attributes, and nothing here keeps them equal.
	// The same holds for Name, ColumnName and SASColumnName.
	@XmlAttribute(name = "ColumnLength")
	protected Integer columnLength;
	// The SAS prefix is upper-case in the XML names and accessors such as getSASColumnLength, but
	// lower-case in field names. JAXB uses only the annotation names.
	@XmlAttribute(name = "SASColumnLength")
	protected Integer sasColumnLength;
	@XmlAttribute(name = "SASFormat")
	protected String sasFormat;
	@XmlAttribute(name = "SASInformat")
	protected String sasInformat;
	// Column type is plain text; no set of values is checked.
	@XmlAttribute(name = "SASColumnType")
	protected String sasColumnType;
	@XmlAttribute(name = "ColumnName")
	protected String columnName;
	@XmlAttribute(name = "SASColumnName")
	protected String sasColumnName;

	/**
	 * Gets the mining analytic columns.
	 *
	 * @return the mining analytic columns
	 */
	public MiningAnalyticColumns getMiningAnalyticColumns() {
		return miningAnalyticColumns;
	}

	/**
	 * Sets the mining analytic columns.
	 *
	 * @param value the new mining analytic columns
	 */
	public void setMiningAnalyticColumns(MiningAnalyticColumns value) {
		this.miningAnalyticColumns = value;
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
	 * Gets the column length.
	 *
	 * @return the column length
	 */
	public Integer getColumnLength() {
		return columnLength;
	}

	/**
	 * Sets the column length.
	 *
	 * @param value the new column length
	 */
	public void setColumnLength(Integer value) {
		this.columnLength = value;
	}

	/**
	 * Gets the SAS column length.
	 *
	 * @return the SAS column length
	 */
	public Integer getSASColumnLength() {
		return sasColumnLength;
	}

	/**
	 * Sets the SAS column length.
	 *
	 * @param value the new SAS column length
	 */
	public void setSASColumnLength(Integer value) {
		this.sasColumnLength = value;
	}

	/**
	 * Gets the SAS format.
	 *
	 * @return the SAS format
	 */
	public String getSASFormat() {
		return sasFormat;
	}

	/**
	 * Sets the SAS format.
	 *
	 * @param value the new SAS format
	 */
	public void setSASFormat(String value) {
		this.sasFormat = value;
	}

	/**
	 * Gets the SAS informat.
	 *
	 * @return the SAS informat
	 */
	public String getSASInformat() {
		return sasInformat;
	}

	/**
	 * Sets the SAS informat.
	 *
	 * @param value the new SAS informat
	 */
	public void setSASInformat(String value) {
		this.sasInformat = value;
	}

	/**
	 * Gets the SAS column type.
	 *
	 * @return the SAS column type
	 */
	public String getSASColumnType() {
		return sasColumnType;
	}

	/**
	 * Sets the SAS column type.
	 *
	 * @param value the new SAS column type
	 */
	public void setSASColumnType(String value) {
		this.sasColumnType = value;
	}

	/**
	 * Gets the column name.
	 *
	 * @return the column name
	 */
	public String getColumnName() {
		return columnName;
	}

	/**
	 * Sets the column name.
	 *
	 * @param value the new column name
	 */
	public void setColumnName(String value) {
		this.columnName = value;
	}

	/**
	 * Gets the SAS column name.
	 *
	 * @return the SAS column name
	 */
	public String getSASColumnName() {
		return sasColumnName;
	}

	/**
	 * Sets the SAS column name.
	 *
	 * @param value the new SAS column name
	 */
	public void setSASColumnName(String value) {
		this.sasColumnName = value;
	}

}
