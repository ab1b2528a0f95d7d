/*
 * Provides a numeric text cell that turns typed text into a number and checks it against optional
 * lower and upper bounds. setValue shows "." for missing, unparseable or out-of-range input.
 * getValue also returns "." for unparseable text and, unless the type is "n" or "double",
 * truncates the number to an integer string.
 */
package com.ralnoro.analytics.tminer.visuals.tableeditcreate;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel;

public class TMRangeCell extends TMAbstractTextCell1 {
	
	private boolean excludeMin;
	private boolean excludeMax;

	public TMRangeCell(TMTableEditor1 t, TableEditorModel cm,
			ColumnDescriptor type) {
		super(t, cm, type);
	}

	public Object getValue() {
		
		String text = tf.getText().trim();
		double d = 0;
		try {
			d = Double.parseDouble(text);
		} catch (Exception e) {
			// Text that does not parse becomes the missing marker ".".
			return ".";
		}		
		if (m_type.equals("n") || m_type.equals("double")) {
			return text;
		}
		// A cast truncates toward zero: "3.7" becomes "3" and "-2.9" becomes "-2".
		text = Integer.toString((int) d);
		return text;
	}

	protected boolean isValid(double value) {
		
		if (Double.isNaN(value)) {
			return true; // missing values are always valid
		}

		// A NaN bound means that side has no limit. excludeMin and excludeMax make a bound strict:
		// with min 0, max 10 and excludeMax set, 10 fails and 9.99 passes.
		if (Double.isNaN(m_min)&&Double.isNaN(m_max)) {
			return true;
		}
		
		boolean valid = false;
		
		if (Double.isNaN(m_min)) {
			valid = (excludeMax) ? value < m_max : value <= m_max;
		} else if (Double.isNaN(m_max)) {
			valid = (excludeMin) ? value > m_min : value >= m_min;
		} else if(excludeMin){			
			valid = (excludeMax) ? value > m_min && value < m_max : value > m_min && value <= m_max;				
		} else {			
			valid = (excludeMax) ? value >= m_min && value < m_max : value >= m_min && value <= m_max;			
		}
		
		return valid;
	}

	public void setValue(Object value) {

		double num = Double.NaN;

		if (value != null) {
			try {
				num = Double.parseDouble(value.toString());
			} catch (Exception e) {
			}
		}
		if (Double.isNaN(num)) {
			tf.setText(".");
			return;
		}
		if (!isValid(num)) {
			tf.setText(".");
			return;
		}

		// Only type "int" truncates here; any other type is shown with Double.toString, so 5
		// displays as "5.0".
		if (m_type.equals("int")) {
			tf.setText(Integer.toString((int) num));
		} else {
			tf.setText(Double.toString(num));
		}
	}
}
