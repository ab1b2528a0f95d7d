/*
 * Read-only cell that shows a duration in seconds, given as a Double or a numeric String, in the
 * localized elapsed-time format. setValue keeps the raw value for getValue and writes the
 * formatted text. Null is ignored, and blank or unparsable strings show empty text.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.EventObject;

public class TimeDurationCell extends PropertyCell
{
	private static DecimalFormat decimalTwo = new DecimalFormat("0.00");

	private Object m_value;
	private CellTextField tf;

	public Object getValue() {
		return m_value;
	}

	public void init()
	{
		tf = new CellTextField();
		editorComponent = tf;
	}

	public boolean isCellEditable(EventObject anEvent)
	{
		return false;
	}

	public void setValue(Object value)
	{
		if (value == null)
			return;

		m_value = value;
		double d;
		if(value instanceof String)
		{
			String s = (String)value;
			if(s.trim().equals("")) {
				tf.setText("");
				return;
			}
			try {
				d = new Double(s);
			}
			catch(Exception e) {
				tf.setText("");
				return;
			}
		}
		else
			d = ((Double)value);

		// For 3725.5 seconds: hours = 1, leaving 125.5; minutes = 2, leaving 5.5; seconds is
		// formatted as "5.50".
		int hours = (int) (d/3600);
		d -= (hours*3600);

		int minutes = (int) (d/60);
		d -= (minutes*60);

		String seconds = decimalTwo.format(d);

		String txt = MessageFormat.format(RB.getString("formats.lapsedtime.fmt.txt"),
				new Integer(hours),
				new Integer(minutes),
				seconds);
		tf.setText(txt);
	}
}
