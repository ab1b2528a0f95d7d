package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.utils.DatePicker;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.client.TextFormatter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *	This class lets a user enter a single value.
 */
public class TextFieldValuePanel extends JPanel implements ValuePanelInterface {
	//------------------------------------------------------------------------------
	// Instance variables
	//------------------------------------------------------------------------------
	private int _varType;
	private JTextField _valueField;
	private DatePicker _datePicker;
	private VariableTablePanel _varTable;

	//------------------------------------------------------------------------------
	// Public methods
	//------------------------------------------------------------------------------
	/**
	 *	Constructor
	 *
	 * @param varType the type of value to be edited
	 * @param varTable the table
	 */
	public TextFieldValuePanel(int varType, VariableTablePanel varTable) {
		super();

		_varType = varType;
		_varTable = varTable;

		init();
	}

	/**
	 *	Set the value for the panel
	 *
	 * @param value - the value to set.
	 */
	public void setValue(Object value) {
		// Formats with the table's time zone, the same zone getValue parses with, so a date keeps
		// its value when it is shown and read back.
		_valueField.setText(TextFormatter.formatValue(value, _varTable.getTimeZone()));
	}

	/**
	 *	Get the value for the panel
	 *
	 * @return the value of the control
	 */
	public Object getValue() {
		try {
			// Surrounding whitespace is trimmed. A parse failure gives null instead of an
			// exception; validateData is where the failure is reported to the user.
			return TextFormatter.parseValue(_valueField.getText().trim(), _varType,
				_varTable.getTimeZone());
		}
		catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Validates the data when OK is pressed
	 */
	public boolean validateData() {
		try {
			// Same parse as getValue, with the result discarded. On failure a message for this
			// type is shown and false is returned.
			TextFormatter.parseValue(_valueField.getText().trim(), _varType,
				_varTable.getTimeZone());

			return true;
		}
		catch (ParseException e) {
			Message.showParseMessage(_varType);
		}

		return false;
	}

	/**
	 * Update the controls
	 */
	public void updateControlStates() {
	}

	/**
	 * Force focus onto the text field
	 */
	public void requestFocus() {
		_valueField.requestFocus();
	}

	//------------------------------------------------------------------------------
	// Private methods
	//------------------------------------------------------------------------------
	/**
	 * Initialize this instance
	 */
	private void init() {
		setLayout(new GridBagLayout());

		_valueField = new JTextField(50);

		// Every type except 1 is right-aligned.
		if (_varType != 1) {
			_valueField.setHorizontalAlignment(JTextField.RIGHT);
		}

		GridBagConstraints gc = new GridBagConstraints();
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		add(_valueField, gc);

		// Only type 4 gets a date picker; CustomDatePicker parses with that same type code and
		// casts the result to Date.
		if (_varType == 4) {
			_datePicker = new CustomDatePicker();
			// The picker shares row 0 with the field but takes no extra width, with a 5-pixel gap
			// on its left.
			gc.weightx = 0.0;
			gc.fill = GridBagConstraints.NONE;
			gc.insets = new Insets(0, 5, 0, 0);
			add(_datePicker, gc);
		}

		// A filler panel in the next row takes all spare height so the field stays at the top. The
		// insets are reset because gc is reused.
		gc.gridy++;
		gc.weighty = 1.0;
		gc.insets = new Insets(0, 0, 0, 0);
		add(new JPanel(), gc);
	}

	//------------------------------------------------------------------------------
	// Inner classes
	//------------------------------------------------------------------------------
	private class CustomDatePicker extends DatePicker {
		//----------------------------------------------------------------------------
		public CustomDatePicker() {
			// Bound to _valueField, so the field must exist before this picker is created.
			super(_valueField);
		}

		/**
		 * Called to convert the returned string to a date object
		 */
		protected Date convertStringToDate(String dateAsString) {
			Date rval = null;

			// An empty string or a parse failure falls back to the current date. Parse errors are
			// logged, not shown.
			if (!dateAsString.equals("")) {
				try {
					rval = (Date) TextFormatter.parseValue(dateAsString,
						4, _varTable.getTimeZone());
				}
				catch (ParseException e) {
					AppLog.logError("Error parsing date: " + dateAsString, e);
				}
			}

			if (rval == null) {
				rval = new Date();
			}

			return rval;
		}

		/**
		 * Called to convert the date to a string
		 */
		protected String convertDateToString(Date value) {
			return TextFormatter.formatDateTime(value, _varTable.getTimeZone());
		}
	}
}
