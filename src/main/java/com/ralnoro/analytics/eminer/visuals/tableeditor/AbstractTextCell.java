package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.controls.RangeControl;
import com.ralnoro.analytics.eminer.visuals.CellTextField;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

import javax.swing.SwingConstants;

/**
 * A data cell edited in a text field. Enter, or leaving the field, ends the edit. The bounds are
 * those of the column's range control, else NaN.
 */
public abstract class AbstractTextCell extends ColumnDataCell {
	protected CellTextField tf;
	protected double m_max = Double.NaN;
	protected double m_min = Double.NaN;
	protected String m_type;

	public AbstractTextCell(TableEditor t, TableEditorModel cm, ColumnDescriptor type) {
		super(t, cm, type);
		tf = new CellTextField();
		m_type = c_type.getType();
		Control control = c_type.getControl();
		if (control instanceof RangeControl) {
			RangeControl rc = (RangeControl) control;
			m_min = rc.getMin();
			m_max = rc.getMax();
		}
		editorComponent = tf;
		tf.setHorizontalAlignment(SwingConstants.RIGHT);
		if (c_type.isEditable()) {
			tf.addActionListener(this);
			tf.addFocusListener(this);
		}
	}

	/** Every value is valid unless a subclass bounds it. */
	protected boolean isValid(double value) {
		return true;
	}

	public void focusLost(FocusEvent e) {
		tf.finishEditing();
		stopCellEditing();
	}

	public void actionPerformed(ActionEvent e) {
		stopCellEditing();
	}

	public void dispose() {
		super.dispose();
		m_type = null;
		tf.removeActionListener(this);
		tf.removeFocusListener(this);
		tf = null;
	}
}
