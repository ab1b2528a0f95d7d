package com.ralnoro.analytics.eminer.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;

/**
 * A cell of the property sheet: it edits and shows one property's value. A subclass makes its
 * components in init() (the editor component, and a renderer component where the value is shown
 * otherwise than it is edited) and moves the value in and out through setValue and getValue.
 */
public abstract class PropertyCell extends AbstractCellEditor implements ActionListener {

	private static final long serialVersionUID = 1L;

	/** The component that edits the value. */
	protected JComponent editorComponent;

	/** The component that shows the value; when null the editor component shows it. */
	protected JComponent rendererComponent;

	/** The value last set. */
	protected Object value;

	/** The value the cell had before the edit. */
	protected Object oldValue;

	/** The sheet the cell is in, the property it shows and the property's descriptor. */
	protected PropertySheetModel tableModel;
	protected String propertyName;
	protected PropertyDescriptor propertyDescriptor;

	/** The property values of the cell's sheet (the node's properties), set by the sheet's proxy. */
	protected Map properties;

	/** The sheet's renderer and editor that hands this cell its rows. */
	protected PropertyCellProxy cellProxy;

	/** Whether the cell's editor takes the focus when the edit starts. */
	protected boolean handleFocus = true;

	/**
	 * Puts the cell in the sheet, for the property, and makes its components.
	 */
	public void setUp(PropertySheetModel model, String name, PropertyDescriptor descriptor) {
		tableModel = model;
		propertyName = name;
		propertyDescriptor = descriptor;
		properties = model == null ? null : model.getProperties();
		init();
	}

	/**
	 * Puts the cell in the sheet of the proxy, for the property, and makes its components.
	 */
	public void setUp(PropertyCellProxy proxy, PropertySheetModel model, String name, PropertyDescriptor descriptor) {
		cellProxy = proxy;
		setUp(model, name, descriptor);
	}

	/** The property values of the cell's sheet. */
	public Map getProperties() {
		if (tableModel != null && tableModel.getProperties() != null) {
			properties = tableModel.getProperties();
		}
		return properties;
	}

	public PropertySheetModel getTableModel() {
		return tableModel;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public PropertyDescriptor getPropertyDescriptor() {
		return propertyDescriptor;
	}

	/** The user object of the cell's sheet (null without a sheet). */
	public Object getUserObject() {
		return tableModel == null ? null : tableModel.getUserObject();
	}

	public boolean isHandleFocus() {
		return handleFocus;
	}

	/**
	 * Makes the cell's components.
	 */
	protected abstract void init();

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.oldValue = this.value;
		this.value = value;
	}

	public JComponent getEditorComponent() {
		return editorComponent;
	}

	public JComponent getRendererComponent() {
		return rendererComponent != null ? rendererComponent : editorComponent;
	}

	public Object getCellEditorValue() {
		return getValue();
	}

	/**
	 * An action of the editor component (a box ticked, a choice made) ends the edit.
	 */
	public void actionPerformed(ActionEvent e) {
		stopCellEditing();
	}
}
