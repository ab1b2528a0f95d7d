/*
 * Holds one table column as a serializable bean. The copying constructor fills each field from the
 * mid tier column's getter of the matching name, and the getters and setters read and write those
 * fields directly.
 */
package com.ralnoro.analytics.eminer.miningresult;

import java.io.Serializable;

/**
 * A column of a table that a mining result describes (its input, output or target table): names,
 * description, length, type, format and informat.
 */
public class MiningColumn implements Serializable {

	/**
	 * Keeping this number lets instances serialized earlier still be read; changing it makes them
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String desc;
	/**
	 * An int, so a column with no length reads as 0, the same as a real length of 0.
	 */
	private int columnLength;
	private int sasColumnLength;
	private String sasFormat;
	private String sasInformat;
	private String sasColumnType;
	private String columnName;
	private String sasColumnName;

	public MiningColumn() {
	}

	/**
	 * A copy of the mid tier's column.
	 */
	public MiningColumn(com.ralnoro.analytics.eminer.midtier.client.domain.MiningColumn c) {
		// c must not be null, since every field is read from it without a check.
		name = c.getName();
		desc = c.getDesc();
		// A null mid tier length becomes 0. For example, a null getColumnLength() gives
		// columnLength 0, and a value of 8 gives 8.
		columnLength = c.getColumnLength() != null ? c.getColumnLength().intValue() : 0;
		// Same null-to-0 rule as columnLength, applied to the SAS length.
		sasColumnLength = c.getSASColumnLength() != null ? c.getSASColumnLength().intValue() : 0;
		sasFormat = c.getSASFormat();
		sasInformat = c.getSASInformat();
		sasColumnType = c.getSASColumnType();
		columnName = c.getColumnName();
		sasColumnName = c.getSASColumnName();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Returns 0 when the copied mid tier column had no length.
	 */
	public int getColumnLength() {
		return columnLength;
	}

	public void setColumnLength(int columnLength) {
		this.columnLength = columnLength;
	}

	/**
	 * Returns 0 when the copied mid tier column had no SAS length.
	 */
	public int getSASColumnLength() {
		return sasColumnLength;
	}

	public void setSASColumnLength(int sasColumnLength) {
		this.sasColumnLength = sasColumnLength;
	}

	public String getSASFormat() {
		return sasFormat;
	}

	public void setSASFormat(String sasFormat) {
		this.sasFormat = sasFormat;
	}

	public String getSASInformat() {
		return sasInformat;
	}

	public void setSASInformat(String sasInformat) {
		this.sasInformat = sasInformat;
	}

	public String getSASColumnType() {
		return sasColumnType;
	}

	public void setSASColumnType(String sasColumnType) {
		this.sasColumnType = sasColumnType;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getSASColumnName() {
		return sasColumnName;
	}

	public void setSASColumnName(String sasColumnName) {
		this.sasColumnName = sasColumnName;
	}
}
