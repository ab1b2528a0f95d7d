package com.ralnoro.analytics.mo.util;

import java.text.ParseException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

/**
 * 
 * Formats a valid number when the text field loses focus, or shows an invalid one in red.
 * The foreground is set back to black when the field gains focus.
 */
public class ValidateNumberTextFieldFocusListener implements FocusListener {

	private boolean integerOnly;
	
	/**
	 * 
	 * @param integerOnly
	 */
	public ValidateNumberTextFieldFocusListener(boolean integerOnly) {
		this.integerOnly = integerOnly;
	}
	
	/**
	 * 
	 * @param FocusEvent event
	 */
	public void focusLost(FocusEvent event) {
		
		// Works only when attached to a Text widget; any other source fails the cast.
		Text text = (Text)event.getSource();
		
		String value = text.getText().trim();
		
		// The trimmed value is validated. A valid value is replaced by its formatted form, which
		// also drops surrounding whitespace.
		if(isValid(value)) {
			
			try {
				String formattedValue = formatValue(value);
				
				text.setText(formattedValue);
			} catch(ParseException e) {
				// value was validated before, leave the text as is
			}
		} else {
			// Invalid input is left as typed and only coloured. It stays red until the field gains
			// focus again.
			text.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_RED));
		}
	}

	/**
	 * 
	 * @param value
	 * @return
	 */
	private boolean isValid(String value) {
		
		boolean valid = false;

		if(integerOnly) {
			valid = NumberUtil.isValidInteger(value);
		} else {
			valid = NumberUtil.isValidNumber(value);
		}
		
		return valid;
	}
	
	/**
	 * 
	 * @param value
	 * @return
	 * @throws ParseException
	 */
	private String formatValue(String value) throws ParseException {
		
		String formattedValue = "";
		
		if(integerOnly) {
			formattedValue = NumberUtil.convertStringToFormattedIntegerString(value);
		} else {
			formattedValue = NumberUtil.convertStringToFormattedDoubleString(value, true);
		}
		
		return formattedValue;
	}

	/**
	 * 
	 * @param FocusEvent event
	 */
	public void focusGained(FocusEvent event) {

		Text text = (Text)event.getSource();
		
		// Reset on every focus gain, whatever the previous state. System colours are shared and
		// must not be disposed.
		text.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
	}
}
