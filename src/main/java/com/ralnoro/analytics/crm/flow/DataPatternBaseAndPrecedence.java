package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;

import java.io.Serializable;
import java.util.List;

/**
 * This is a very brief class which serves as the base for (1) Data Pattern
 * Nodes and (2) Filter Nodes based on Data Patterns.
 */

public class DataPatternBaseAndPrecedence implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private MADataPatternBaseInterface _dpi = null;
	/**
	 * Null until set; nothing here creates the list.
	 */
	private List _precedentTaskList = null;

	public DataPatternBaseAndPrecedence() {
	}

	public MADataPatternBaseInterface getDataPatternBaseInterface() {
		return _dpi;
	}

	public void setDataPatternBaseInterface(MADataPatternBaseInterface dpi) {
		_dpi = dpi;
	}

	public List getPrecedentTaskList() {
		return _precedentTaskList;
	}

	public void setPrecedentTaskList(List precedentTaskList) {
		_precedentTaskList = precedentTaskList;
	}

	/**
	 * A shallow copy: the copy shares this object's data pattern interface and task list.
	 */
	@Override
	public DataPatternBaseAndPrecedence clone() throws CloneNotSupportedException {
		return (DataPatternBaseAndPrecedence) super.clone();
	}

	/**
	 * For a DataPatternFilterAndPrecedence this returns the filter interface instead of the base
	 * one. Callers wanting the effective interface should use this method.
	 */
	public MADataPatternBaseInterface getInterface() {
		if (this instanceof DataPatternFilterAndPrecedence)
			return ((DataPatternFilterAndPrecedence) this)
					.getDataPatternFilterInterface();

		return getDataPatternBaseInterface();
	}

}
