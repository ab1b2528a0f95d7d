/*
 * Describes one column of a variables table. The caller supplies the name and storage type, and an
 * optional PropertyDescriptor supplies the display name, category, control and editability. The
 * control, editability, type and length can be changed later, but the name cannot.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.controls.Control;

import java.io.Serializable;

/**
 * A column of a variables table; its texts and control come from the tool's descriptor of the
 * same name, where there is one.
 */
public class VariableAttributeImpl implements VariableAttribute, Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private String displayName;
	private String category;
	private Control control;
	private boolean editable;
	/**
	 * A null type passed to the constructor leaves this default.
	 */
	private String type = "C";
	/**
	 * Stays 0 until setLength is called.
	 */
	private int length;

	public VariableAttributeImpl(String name, String type, PropertyDescriptor pd) {
		this.name = name;
		if (type != null) this.type = type;
		// Falls back to the column name, so a column "ROLE" with no descriptor is shown as "ROLE".
		displayName = pd != null && pd.getDisplayName() != null ? pd.getDisplayName() : name;
		// The category is the descriptor's type, not the column's storage type.
		category = pd != null ? pd.getType() : null;
		control = pd != null ? pd.getControl() : null;
		// Without a descriptor the column is not editable.
		editable = pd != null && pd.isEditAllowed();
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getCategory() {
		return category;
	}

	public Control getControl() {
		return control;
	}

	public void setControl(Control control) {
		this.control = control;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * Code that shows the object through toString displays its display name.
	 */
	public String toString() {
		return displayName;
	}
}
