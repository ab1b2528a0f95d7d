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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Table cell editor for numeric cells, where "." stands for a missing value stored as Double.NaN.
 */
public class DoubleEditor extends DefaultCellEditor {
	private Object         propertyName;
	private JFormattedTextField ftf;
	private static DecimalFormat        twoDecimals;
	private boolean DEBUG = false;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.resources");

	

	public DoubleEditor() {
		super(new JFormattedTextField());
		ftf = (JFormattedTextField)getComponent();
		// Default-locale number format with no grouping, always showing the separator and at least
		// two decimals, so 3 shows as "3.00" where "." is the separator.
		twoDecimals = (DecimalFormat) NumberFormat.getNumberInstance();
		twoDecimals.setDecimalSeparatorAlwaysShown(true);
		twoDecimals.setMinimumFractionDigits(2);
		twoDecimals.setGroupingUsed(false);
		twoDecimals.setGroupingSize(0);
		NumberFormatter doubleFormatter = new NumberFormatter(twoDecimals);
		doubleFormatter.setFormat(twoDecimals);
		//Set up the editor for the double cells.
		ftf.setFormatterFactory(new DefaultFormatterFactory(doubleFormatter));

		// Start with a non-null value so the field has something to show and commit before the
		// first edit.
		ftf.setValue(new Integer(0));
		ftf.setHorizontalAlignment(SwingConstants.TRAILING);
		ftf.setFocusLostBehavior(JFormattedTextField.PERSIST);

		// React when the user presses Enter while the editor is
		// active.  (Tab is handled as specified by
		// JFormattedTextField's focusLostBehavior property.)
		ftf.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
		"check");
		ftf.getActionMap().put("check", new AbstractAction(){
			public void actionPerformed(ActionEvent e){
				// The formatter rejects ".", so it has to be let through here explicitly and
				// mapped to NaN.
				if (!ftf.isEditValid() && (ftf.getText().trim().compareTo(".")!=0)) { //The text is invalid.
						ftf.postActionEvent();
						return;
					
				}else if ((ftf.getText().trim().compareTo(".")==0)){
						ftf.setValue(new Double(Double.NaN)); // "." stands for a missing value
					}
					try {
						
						ftf.commitEdit(); //The text is valid,
						//so use it.
						ftf.postActionEvent(); //Stop editing.
					} catch (ParseException exc) { }
				
			}
		});
		

	}

	//Override to invoke setValue on the formatted text field.
	public Component getTableCellEditorComponent(JTable table,
			Object value, boolean isSelected, int row, int column) {
		JFormattedTextField ftf;
		ftf = (JFormattedTextField)super.getTableCellEditorComponent(
				table, value, isSelected, row, column);
		ftf.setValue(value);
		// NaN is shown as "." so a missing value looks the same as the text the user types for it.
		if ((value instanceof Double) && (((Double)value).isNaN()))
			ftf.setText(".");
		return ftf;
	}

	//Override to ensure that the value remains valid.
	public Object getCellEditorValue() {
		JFormattedTextField ftf = (JFormattedTextField)getComponent();
		Object o = ftf.getValue();
		if (o != null){
			// Integer and Double pass through, any other Number becomes a Double (Long 5 gives
			// 5.0), other objects are reparsed, and text that does not parse gives null.
			if (o instanceof java.lang.Integer)
				return o;
			else if (o instanceof java.lang.Double)
				return o;
			else if (o instanceof java.lang.Number)
				return new Double(((Number)o).doubleValue());
			else {
				try {
					return twoDecimals.parseObject(o.toString());
				} catch (ParseException exc) {
					return null;
				}
			}
		}else
			return null;
	}

	//Override to check whether the edit is valid,
	//setting the value if it is and complaining if
	//it isn't.  If it's OK for the editor to go
	//away, we need to invoke the superclass's version
	//of this method so that everything gets cleaned up.
	public boolean stopCellEditing() {
		
		JFormattedTextField ftf = (JFormattedTextField)getComponent();
		if (!ftf.isEditValid() && (ftf.getText().trim().compareTo(".")!=0)) { //The text is invalid.
				showWarningMessage();
				// Re-setting the last committed value puts back its text; returning false keeps
				// the editor open.
				ftf.setValue(ftf.getValue());
				return false;
			}else if ((ftf.getText().trim().compareTo(".")==0)){
				ftf.setValue(new Double(Double.NaN)); // "." stands for a missing value
			}
			try {
				ftf.commitEdit(); //The text is valid,
				//so use it.
			} catch (ParseException exc) {
			}
		
		// Reached for valid text and for "."; in both cases the committed value is what the table
		// receives.
		return super.stopCellEditing();
	}


	public void setValue(Object value){
		ftf.setValue(value);
	}

	
	public boolean validateEditorValue()
	{
		boolean isDateValid = false;
		// Returns false for text the formatter rejects or a commit that fails; the action event is
		// posted either way.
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
				isDateValid = false;
			}
		}
		return isDateValid;
	}

	protected void showWarningMessage(){

		Toolkit.getDefaultToolkit().beep();
		// The property name fills {0} of the message; it stays null unless setPropertyName was
		// called.
		Object [] args =  {getPropertyName()};
		GenericOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(ftf),MessageFormat.format(rb.getString("DoubleEditor.invalidDate.message.fmt.txt"),args),rb.getString("DoubleEditor.error.title.txt"),JOptionPane.ERROR_MESSAGE);
		ftf.selectAll();
		ftf.grabFocus();
	}

	public Object getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(Object propertyName) {
		this.propertyName = propertyName;
	}

}
