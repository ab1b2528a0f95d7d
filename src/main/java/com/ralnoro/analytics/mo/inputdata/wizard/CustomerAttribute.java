package com.ralnoro.analytics.mo.inputdata.wizard;

import com.ralnoro.analytics.mo.model.inputdata.ColumnDO;

/**
 * The CustomerAttribute class is contains the data for a Customer Attribute
 * table row. The column is the column that was selected from a library. The
 * boolean is whether or not the attribute is required for job submission.
 *
 */
public class CustomerAttribute {

	private ColumnDO columnDO;
	/**
	 * Stays false when the one-argument constructor is used.
	 */
	private boolean required;

	public CustomerAttribute(ColumnDO columnDO) {
		this.columnDO = columnDO;
	}

	public CustomerAttribute(ColumnDO columnDO, boolean required) {
		this(columnDO);
		this.required = required;
	}

	/**
	 * Delegates to the column, so this throws if columnDO is null.
	 */
	public String getPhysicalName() {
		return columnDO.getPhysicalName();
	}

	public ColumnDO getColumnDO() {
		return columnDO;
	}

	public void setColumnDO(ColumnDO columnDO) {
		this.columnDO = columnDO;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}
}
