package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Table cell editor for numeric values. A single "." stands for a missing value (NaN).
 **/
public class DoubleEditor extends DefaultCellEditor
{
    private Object propertyName;
    private JFormattedTextField ftf;
    /**
     * Static and reassigned by every constructor, so all instances share the format built most
     * recently; getCellEditorValue also parses with it.
     */
    private static DecimalFormat twoDecimals;

	private boolean		DEBUG = false;

	private static ResourceBundle rb = ResourceBundle
    .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.resources");

	
    public DoubleEditor() {
        super(new JFormattedTextField());
        ftf = (JFormattedTextField)getComponent();

		// Set up the number format for the editor.
		twoDecimals = (DecimalFormat) NumberFormat.getNumberInstance();
		// With a locale that uses "." as separator, 3 shows as "3.00" and 1234.5 as "1234.50"; the
		// separator itself comes from the default locale.
		twoDecimals.setDecimalSeparatorAlwaysShown(true);
		twoDecimals.setMinimumFractionDigits(2);
		// No thousands grouping, so a typed "1,234" is not read as 1234.
		twoDecimals.setGroupingUsed(false);
		twoDecimals.setGroupingSize(0);
		NumberFormatter doubleFormatter = new NumberFormatter(twoDecimals);
		doubleFormatter.setFormat(twoDecimals);

		// Set up formatting and masking for the numeric editor.
		ftf.setFormatterFactory(new DefaultFormatterFactory(doubleFormatter));

		// Set up a default value for the editor.
		ftf.setValue(new Integer(0));

		// Set trailing alignment in cell
		ftf.setHorizontalAlignment(JFormattedTextField.TRAILING);

		// Set focus lost behavior
		ftf.setFocusLostBehavior(JFormattedTextField.PERSIST);

		// Override the default action to generate an action event when the
		// textfield contains invalid text and the return key is pressed.
		ftf.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
		                      "check");
		ftf.getActionMap().put("check", new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				// A lone "." is the missing-value marker and is handled separately. Other invalid
				// text posts an action event, which DefaultCellEditor answers by calling
				// stopCellEditing, which shows the warning.
				if (!ftf.isEditValid() && ftf.getText().trim().compareTo(".") != 0)
				{ //The text is invalid.
					ftf.postActionEvent(); //inform the editor
				} 
				else if (ftf.getText().trim().compareTo(".") == 0)
				{
					ftf.setValue(new Double(Double.NaN));
				}
				try
				{ //The text is valid,
					// Commits the text and posts an action event so DefaultCellEditor ends the
					// edit; a ParseException here leaves editing open without a message.
					ftf.commitEdit(); //so use it.
					ftf.postActionEvent(); //stop editing
				} 
				catch (java.text.ParseException exc)
				{
				}
			}
		});
	}

	// Override to invoke setValue on the formatted text field.
	public Component getTableCellEditorComponent(JTable table,
	                                             Object value,
	                                             boolean isSelected,
	                                             int row,
	                                             int column)
	{
		JFormattedTextField ftf;
		ftf = (JFormattedTextField)super.getTableCellEditorComponent(table, value,
		                                                             isSelected, row,
		                                                             column);
		// setValue reformats NaN through the number format, so the text is replaced with "." to
		// show the missing marker.
		ftf.setValue(value);
        
        if (value instanceof Double && ((Double)value).isNaN()) {
            ftf.setText(".");
        }
		return ftf;
	}

	// Override to ensure that the value is returned as an Integer or a Double.
    public Object getCellEditorValue() {
        JFormattedTextField ftf = (JFormattedTextField) getComponent();
        Object o = ftf.getValue();
        if (o != null) {
            if (o instanceof Integer) {
                return o;
            } else if (o instanceof Double) {
                return o;
            } else if (o instanceof Number) {
                return new Double(((Number) o).doubleValue());
            } else {
                if (DEBUG) {
                    System.out
                    .println("getCellEditorValue: o isn't a Number");
                }
                try {
                    return twoDecimals.parseObject(o.toString());
                } catch (java.text.ParseException exc) {
                    System.err.println("getCellEditorValue: can't parse o: "
                                       + o);
                    return null;
                }
            }
        } else {
            return null;
        }
    }

	// Override to check whether the edit is valid,
	// setting the value if it is and complaining if
	// it isn't. If it's OK for the editor to go
	// away, we need to invoke the superclass's version 
	// of this method so that everything gets cleaned up.
	public boolean stopCellEditing()
	{
		JFormattedTextField ftf = (JFormattedTextField)getComponent();
		// Invalid text other than "." warns the user, restores the last committed value and keeps
		// the editor open by returning false.
		if (!ftf.isEditValid() && ftf.getText().trim().compareTo(".") != 0) //The text is invalid.
		{
			showWarningMessage();
			ftf.setValue(ftf.getValue());
			return false; //don't let the editor go away
		} 
		else if (ftf.getText().trim().compareTo(".") == 0)
		{
			// "." is stored as NaN before the commit so the table receives a missing value.
			ftf.setValue(new Double(Double.NaN));
		}
		try
		{ //The text is valid,
			ftf.commitEdit(); //so use it.
		} 
		catch (java.text.ParseException exc)
		{
		}
		// The superclass fires editingStopped, after which the table reads getCellEditorValue.
		return super.stopCellEditing();
	}

	public void setValue(Object value)
	{
            ftf.setValue(value);
	}

	/**
	 * Checks whether edit value is valid and posts an action event.  Returns true if edit value is valid, false otherwise.
	 * @return true if edit value is valid, false otherwise.
	 */
	public boolean validateEditorValue()
	{

		boolean isDateValid = false;
		if (!ftf.isEditValid())
		{
			isDateValid = false;
			ftf.postActionEvent();
		} 
		else
		{
			isDateValid = true;
			try
			{ //The text is valid,
				ftf.commitEdit(); //so use it.
				ftf.postActionEvent(); //stop editing
			} 
			catch (java.text.ParseException exc)
			{
				isDateValid = false;
			}
		}
		return isDateValid;
	}
	
	/**
	 * Displays warning message when edit value is invalid.
	 */
	protected void showWarningMessage()
	{
		Toolkit.getDefaultToolkit().beep();
		
		// Fills the first placeholder of the message pattern; it is null if setPropertyName was
		// never called.
		Object[] args = { getPropertyName() };
        String formatted_text = rb.getString("DoubleEditor.invalidDate.message.fmt.txt");
		String warning = MessageFormat.format(formatted_text, args);
        String invalidDateTitle = rb.getString("DoubleEditor.error.title.txt");
		GenericOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(ftf), warning,
		                             invalidDateTitle, JOptionPane.ERROR_MESSAGE);
		// Selects the rejected text and refocuses the field so the user can retype at once.
		ftf.selectAll();
		ftf.grabFocus();
	}
	
	/**
	 * Gets property name.  Property name is used when displaying the warning message.
	 * @return property name.
	 */
	public Object getPropertyName()
	{
		return propertyName;
	}

	/**
	 * Sets property name.  Property name is used when displaying the warning message.
	 * @param object property name.
	 */
	public void setPropertyName(Object object)
	{
		propertyName = object;
	}	
}
