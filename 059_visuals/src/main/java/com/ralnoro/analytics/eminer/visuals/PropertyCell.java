package com.ralnoro.analytics.eminer.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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

	/**
	 * Makes the cell's components.
	 */
	protected abstract void init();

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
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
