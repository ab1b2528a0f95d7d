package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.RangeControl;

/**
 * The data cell of a column whose control is a range: a number within the range's bounds (each
 * included or excluded, a NaN bound is no bound). A value that is not a number, or out of range, is
 * the missing value ".".
 */
public class RangeCell extends AbstractTextCell {
	private boolean excludeMin;
	private boolean excludeMax;

	public RangeCell(TableEditor t, TableEditorModel cm, ColumnDescriptor type) {
		super(t, cm, type);
		if (c_type.getControl() instanceof RangeControl) {
			RangeControl rc = (RangeControl) c_type.getControl();
			excludeMin = rc.isMinExcluded();
			excludeMax = rc.isMaxExcluded();
		}
	}

	/** The text as typed for a double column; an int column drops the fraction; "." for no number. */
	public Object getValue() {
		String text = tf.getText().trim();
		double d;
		try {
			d = Double.parseDouble(text);
		} catch (Exception e) {
			return ".";
		}
		if (m_type.equals("n") || m_type.equals("double")) return text;
		return Integer.toString((int) d);
	}

	protected boolean isValid(double value) {
		if (Double.isNaN(value)) return true;
		if (!Double.isNaN(m_min) && (excludeMin ? value <= m_min : value < m_min)) return false;
		if (!Double.isNaN(m_max) && (excludeMax ? value >= m_max : value > m_max)) return false;
		return true;
	}

	public void setValue(Object value) {
		double num = Double.NaN;
		if (value != null) {
			try {
				num = Double.parseDouble(value.toString());
			} catch (Exception e) {
			}
		}
		if (Double.isNaN(num) || !isValid(num)) {
			tf.setText(".");
			return;
		}
		tf.setText(m_type.equals("int") ? Integer.toString((int) num) : Double.toString(num));
	}
}
