package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import com.ralnoro.analytics.crm.app.table.ButtonCellEditor;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.workspace.Workspace;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JTable;

/**
 *Editor feature for date cells for MATable
 */
public class DateCellEditor extends ButtonCellEditor {

	/**
	 * Whether or not to show time in the date cell
	 */
	private boolean _showTime;

	/**
	 * @param showTime
	 *            whether or not to show time in the date cell
	 */
	public DateCellEditor(boolean showTime) {
		super(SMCResources.getImageIconSAS16("MultiCellEditor.Calendar.image"));
		_showTime = showTime;
	}


	public void actionPerformed(ActionEvent e) {
		Frame frame = Workspace.getWorkspace();

		// The calendar opens at the screen position of the cell's button.
		Point p = getButtonLocationOnScreen();

		Date selDate;
		Date curDate = null;
		// Current value may be a date object or a formatted string
		Object value = getCellEditorValue();
		if (value instanceof String) {
			try {
				if (_showTime) {
					curDate = TextFormatter.parseDateTime((String) value,
							TimeZone.getDefault());
				} else {
					curDate = TextFormatter.parseDate((String) value);
				}
			} catch (ParseException pe) {
				// unparseable value: open the calendar without a current date
			}
		} else if (value instanceof Date) {
			curDate = (Date) value;
		}

		// A null result cancels editing rather than storing null in the cell.
		selDate = DatePicker.showCalendar(frame, p.x, p.y, curDate);
		if (selDate != null) {
			// The value is set before stopCellEditing so that the table commits the chosen Date.
			setCellEditorValue(selDate);
			stopCellEditing();
		} else {
			cancelCellEditing();
		}
	}


	/**
	 * Returns whether or not the cell is editable.
	 * 
	 * @return <b>always </b>true
	 */
	protected boolean isEditable(JTable table, Object value,
			boolean isSelected, int row, int column) {
		return true;
	}


	protected String convertValueToString(Object value) {
		// Only a Date with showTime gets date-time formatting in the local zone. Every other value
		// goes to formatValue.
		if (_showTime && value instanceof Date) {
			return TextFormatter.formatDateTime((Date) value, TimeZone
					.getDefault());
		}
		return TextFormatter.formatValue(value);
	}

}
