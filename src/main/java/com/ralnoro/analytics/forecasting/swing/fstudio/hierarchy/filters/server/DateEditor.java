package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server;

import com.ralnoro.analytics.forecasting.swing.fstudio.util.MessageUtilities;
import com.ralnoro.text.SASFormat;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Table cell editor for date cells. Text is parsed and shown through the SASFormat inside the
 * DateFormatter given to the constructor, and invalid text keeps the editor open with a warning.
 */
public class DateEditor extends DefaultCellEditor {

	JFormattedTextField ftf;

	private boolean      DEBUG        = false;
	private static final String       formatSuffix = ".";   //$NON-NLS-1$

	private Object []           message_args  = new Object[2];

	private DateFormatter                dateFormat;
	private static ResourceBundle                       rb           = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.resources");


	public DateEditor(DateFormatter format) {
		super(new JFormattedTextField());
		ftf = (JFormattedTextField) getComponent();
		// Precondition: format.getFormat() must be a SASFormat, or the cast on the next line
		// throws ClassCastException.
		dateFormat = format;

		/* Configure parameters for warning message */
		SASFormat sasFormat = ((SASFormat) dateFormat.getFormat());
		// Arguments for the warning text: the format name followed by ".", and today's date in
		// that format as an example the user can copy.
		message_args[0] = sasFormat.getName() + formatSuffix;
		message_args[1] = sasFormat.format(new Date());
		ftf.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(
				dateFormat));
		ftf.setHorizontalAlignment(SwingConstants.TRAILING);
		// PERSIST keeps invalid text when focus leaves, so stopCellEditing can still see it and
		// warn instead of silently reverting.
		ftf.setFocusLostBehavior(JFormattedTextField.PERSIST);

		// React when the user presses Enter while the editor is
		// active. (Tab is handled as specified by
		// JFormattedTextField's focusLostBehavior property.)
		ftf.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
		"check");
		ftf.getActionMap().put("check", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Invalid text still posts the action event, because DefaultCellEditor answers it
				// by calling stopCellEditing, which shows the warning.
				if (!ftf.isEditValid()) { // The text is invalid.
					ftf.postActionEvent();
				} else {
					try {
						// isEditValid was just true, so the ignored ParseException is not expected
						// here.
						ftf.commitEdit(); // The text is valid,
						//  so use it.
						ftf.postActionEvent(); // Stop editing.
					} catch (ParseException exc) {
					}
				}
			}
		});

	}

	//Override to invoke setValue on the formatted text field.
	public Component getTableCellEditorComponent(JTable table,
			Object value, boolean isSelected, int row, int column) {
		JFormattedTextField ftf;
		ftf = (JFormattedTextField) super.getTableCellEditorComponent(table,
				value, isSelected, row, column);
		// Setting the value makes the formatter render it; the inherited delegate would only put
		// value.toString() in the field.
		ftf.setValue(value);
		return ftf;
	}

	//Override to ensure that the value remains valid.
	public Object getCellEditorValue() {
		JFormattedTextField ftf = (JFormattedTextField) getComponent();
		Object o = ftf.getValue();
		if (o != null) {
			// Any non-Date value is reparsed from its text with the SASFormat; text that does not
			// parse yields null.
			if (o instanceof java.util.Date )
				return o;
			else {
				try {
					return dateFormat.getFormat().parseObject(o.toString());
				} catch (ParseException exc) {
					return null;
				}
			}
		}
		else
			return null;
	}

	//Override to check whether the edit is valid,
	//setting the value if it is and complaining if
	//it isn't.  If it's OK for the editor to go
	//away, we need to invoke the superclass's version
	//of this method so that everything gets cleaned up.
	public boolean stopCellEditing() {
		JFormattedTextField ftf = (JFormattedTextField) getComponent();
		if (ftf.isEditValid()) {
			try {
				// Commit before super.stopCellEditing so getCellEditorValue reads the committed
				// value, not the previous one.
				ftf.commitEdit();
			} catch (ParseException exc) {
			}
			return super.stopCellEditing();
		}
		else {
			showWarningMessage();
			// The invalid value is cleared, and returning false keeps the editor active for
			// another try.
			ftf.setValue(null);
			return false;
		}
	}
	/**
	 * Same steps as the Enter action, but the result is reported: false when the text does not
	 * parse.
	 */
	public boolean validateEditorValue()
	{
		boolean isDateValid = false;
		if (!ftf.isEditValid()) { // The text is invalid.
			isDateValid = false;
			ftf.postActionEvent();
		} else {
			isDateValid = true;
			try {
				ftf.commitEdit(); // The text is valid,
				//  so use it.
				ftf.postActionEvent(); // Stop editing.
			} catch (ParseException exc) {
			}
		}
		return isDateValid;
	}

	public void setValue(Object value){
		ftf.setValue(value);
	}

	/**
	 * After the beep and dialog, the text is selected and refocused so the user can retype at
	 * once.
	 */
	protected void showWarningMessage(){
		Toolkit.getDefaultToolkit().beep();
		String message =MessageFormat.format(rb.getString("DateEditor.invalidDate.message.fmt.txt"),message_args);

		MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(ftf), message);
		ftf.selectAll();
		ftf.grabFocus();
	}

}
