/*
 * A table cell that stores a workspace status value and shows it as localized text chosen from the
 * status bit flags.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.Utility;

public class WorkspaceStatusCell extends TextCell
{
	private Object m_value;

	public Object getValue()
	{
		return m_value;
	}

	public void setValue(Object value)
	{
		// A null value is replaced with Utility.ZERO before it is stored and displayed.
		if (value == null) value = Utility.ZERO;

		m_value = value;

		// status bits: 2 = open, 4 = locked, 8 = running
		if (value instanceof Integer)
		{
			// Non-Integer values are stored but leave the displayed text unchanged.
			int i = ((Integer)value).intValue();
			// Open takes precedence over locked: 14 (2+4+8) shows open and running, 12 (4+8) shows
			// locked and running, and 1 matches no flag, so it shows a blank.
			if (i == 0) tf.setText(RB
					.getString("workspace.status.available.txt"));
			else if ((i & 2) != 0)
			{
				if ((i & 8) != 0) tf.setText(RB
						.getString("workspace.status.openAndRunning.txt"));
				else tf.setText(RB.getString("workspace.status.open.txt"));
			}
			else if ((i & 4) != 0)
			{
				if ((i & 8) != 0) tf.setText(RB
						.getString("workspace.status.lockedAndRunning.txt"));
				else tf.setText(RB.getString("workspace.status.locked.txt"));
			}
			else if ((i & 8) != 0) tf.setText(RB
					.getString("workspace.status.running.txt"));
			else tf.setText(" ");
		}
	}
}
