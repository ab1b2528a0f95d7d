package com.ralnoro.analytics.eminer.visuals;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * A dialog that edits the value of a property: the property sheet's cell hands it the value,
 * shows it, and takes the value back when the dialog ends with OK. The cell's sheet (or whoever
 * opens the dialog) gives it a user object: a map of the workspace, the node id and the tool node
 * the property belongs to.
 */
@SuppressWarnings("serial")
public class CustomEditor extends EMDialog {

	/** The property sheet cell that opened the dialog (null when something else did). */
	protected PropertyCell propertyCell;

	private Object userObject;

	private final java.util.Map properties = new java.util.HashMap();

	public CustomEditor() {
		super();
	}

	public CustomEditor(Dialog parent) {
		super(parent);
	}

	public CustomEditor(Frame parent) {
		super(parent);
	}

	public void setPropertyCell(PropertyCell cell) {
		propertyCell = cell;
	}

	public PropertyCell getPropertyCell() {
		return propertyCell;
	}

	/**
	 * The value the dialog starts from; getValue gives the edited one.
	 */
	public void setValue(Object value) {
		this.value = value;
	}

	/** The value of the property that the dialog edits, as it was handed to the dialog. */
	protected Object getPropertyValue() {
		return value;
	}

	/** The descriptor of the property the dialog edits (null when no cell opened it). */
	public com.ralnoro.analytics.eminer.components.PropertyDescriptor getPropertyDescriptor() {
		return propertyCell == null ? null : propertyCell.getPropertyDescriptor();
	}

	/** The properties of the sheet of the cell that opened the dialog (the dialog's own, empty at first, when no cell did). */
	protected java.util.Map getProperties() {
		return propertyCell == null || propertyCell.getTableModel() == null ? properties : propertyCell.getTableModel().getProperties();
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}

	/**
	 * The user object set on the dialog, else that of the property sheet of the cell that opened it.
	 */
	public Object getUserObject() {
		if (userObject == null && propertyCell != null) {
			return propertyCell.getUserObject();
		}
		return userObject;
	}
}
