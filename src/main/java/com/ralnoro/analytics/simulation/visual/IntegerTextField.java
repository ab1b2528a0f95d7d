package com.ralnoro.analytics.simulation.visual;

import java.awt.Component;
import java.awt.Toolkit;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableModel;

/**
 * Same as {@link NumberTextField} but it only allows for integers.
 */
public class IntegerTextField extends NumberTextField {


	private static final String SET_MAX_VAL_LABEL;
	private static final String SET_MIN_VAL_LABEL;
	private static final String RESET_VAL_LABEL;
	private static final String NON_UNIQUE_MESSAGE;
	private static final String ERROR_DIALOG_TITLE;

	static {
		ResourceBundle bundle = ResourceBundle.getBundle(IntegerTextField.class.getPackage().getName() + ".ComponentsBundle");
		SET_MAX_VAL_LABEL = bundle.getString("IntegerTextField.setMax.label");
		SET_MIN_VAL_LABEL = bundle.getString("IntegerTextField.setMin.label");
		RESET_VAL_LABEL = bundle.getString("IntegerTextField.reset.label");
		ERROR_DIALOG_TITLE = bundle.getString("IntegerTextField.UniqueIntegerCellEditor.errorDialog.window.title");
		NON_UNIQUE_MESSAGE = bundle.getString("IntegerTextField.UniqueIntegerCellEditor.nonUniqueWarning.txt");
	}

	
	/**
	 * Default constructor.
	 * Initial value is 0.
	 * Min is minimum integer and max is the maximum integer.
	 */
	public IntegerTextField() {
		this(0, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}
	
	/**
	 * Constructor.
	 * Min is minimum integer and max is the maximum integer.
	 * 
	 * @param initialValue	The initial value.
	 */
	public IntegerTextField(final int initialValue) {
		this(initialValue, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param initialValue	The initial value.
	 * @param minValue		The minimum inclusive allowed.
	 * @param maxValue		The maximum inclusive allowed.
	 */
	public IntegerTextField(final int initialValue, final int minValue, final int maxValue) {
		
		this(initialValue, minValue, maxValue, null);
	}
		
	/**
	 * Constructor.
	 * 
	 * @param initialValue	The initial value.
	 * @param minValue		The minimum inclusive allowed.
	 * @param maxValue		The maximum inclusive allowed.
	 * @param changeListener The change listener for when the value of this field changes.
	 */
	public IntegerTextField(int initialValue, final int minValue, final int maxValue, ChangeListener changeListener) {
		
		super(minValue, maxValue);

	    // Parsing stops at the decimal separator instead of reading a fraction.
	    formatter.setParseIntegerOnly(true);
		
		// An out-of-range initial value is replaced by minValue, e.g. (50, 0, 10) starts at 0.
		if (initialValue < minValue || initialValue > maxValue)
			initialValue = minValue;
		
		setValue(initialValue);
		
		
		JPopupMenu popup = new JPopupMenu();
		
		setComponentPopupMenu(popup);
		
		JMenuItem setMaxInt = new JMenuItem(SET_MAX_VAL_LABEL + "  (" + formatter.format(maxValue) + ")");
		
		// After the value is set, listeners are notified explicitly with a keystroke-type event.
		setMaxInt.addActionListener(e -> {
			
			setValue(maxValue, false);
			
			notifier.notifyListeners(new SimChangeEvent(this, SimChangeEvent.EventType.KESTROKE_CHANGE));			
		});
		
		popup.add(setMaxInt);
		
		
		JMenuItem setMinInt = new JMenuItem(SET_MIN_VAL_LABEL + "  (" + formatter.format(minValue) + ")");
		
		setMinInt.addActionListener(e -> {
			
			setValue(minValue, false);
			
			notifier.notifyListeners(new SimChangeEvent(this, SimChangeEvent.EventType.KESTROKE_CHANGE));			
		});
		
		popup.add(setMinInt);
		
		
		// sandwich a separator between reset and the other menu items
		popup.addSeparator();


		JMenuItem reset = new JMenuItem(RESET_VAL_LABEL);
		
		reset.addActionListener(e -> {
			
			setValue(originalValue, false);
			
			notifier.notifyListeners(new SimChangeEvent(this, SimChangeEvent.EventType.KESTROKE_CHANGE));
		});
		
		popup.add(reset);

		
		addChangeListener(changeListener);	
	}
	

	/**
	 * Is the passed is a valid number which would result in an update
	 * to the text string.  This is integer specific.
	 * 
	 * @param input	The would-be current text.
	 * 
	 * @return	TRUE if +input+ is a valid number.
	 */
	@Override
	protected boolean isValidNumber(String input) {
		
			
		boolean isValid = false;
			
		// Any decimal separator rejects the input at once, e.g. "5.", because integer-only parsing
		// would otherwise drop the fraction without complaint.
		if (input.indexOf(decimalSeparator) >= 0)
			return false;
		
		

		// check to see if this is a legal value
		
		try {
			
			// A parse failure leaves isValid false, and so does a value outside the inclusive
			// min..max range.
			long wouldBeValue = formatter.parse(input).longValue();
			
			if (wouldBeValue >= minValue.intValue() && wouldBeValue <= maxValue.intValue())
				isValid = true;
		}
		catch (Exception e) {
		}

		return isValid;
	}

	
	/**
	 * Get the value of the numeric field.
	 * 
	 * @return	The value of the numeric field.
	 */
	@Override
	public Integer getValue() {
		
		Number number = getNumber(getText());
		
		// Text that cannot be parsed reads as minValue, e.g. an empty field with a minimum of 0
		// returns 0.
		return (number != null) ? number.intValue() : minValue.intValue();
    }


	/**
	 * Table editor for Integer data type.
	 */
	public static class IntegerCellEditor extends DefaultCellEditor {
		
		
		protected JTable table = null;
		protected int editedRow = -1;
		protected int editedColumn = -1;
		
		/**
		 * Constructor.
		 * 
		 * @param initialValue	The initial value.
		 * @param minValue		The minimum inclusive allowed.
		 * @param maxValue		The maximum inclusive allowed.
		 */
		public IntegerCellEditor(int initialValue, int minValue, int maxValue) {
			
			super(new IntegerTextField(initialValue, minValue, maxValue));

			getComponent().setName("Table.editor");
			((JTextField) getComponent()).setHorizontalAlignment(SwingConstants.RIGHT);
			
			// A single click starts editing.
			setClickCountToStart(1);
		}

	
		/**
		 * Returns the editor component and remembers the table, row and column being edited.
		 */
		@Override
		public Component getTableCellEditorComponent(final JTable table, final Object value,
								boolean isSelected,
								int row, int column) {
			
			this.table = table;
			
			Component c = super.getTableCellEditorComponent(table, value, isSelected,  row, column);
			
			// The position is remembered only when the editor is an IntegerTextField. Otherwise it
			// is cleared so that stopCellEditing skips the uniqueness check.
			if (c instanceof IntegerTextField) {
				
				this.table = table;
				editedRow = row;
				editedColumn = column;
			}
			else {
				
				this.table = null;
				editedRow = -1;
				editedColumn = -1;
			}
			
			return c;
		}
	
		
		/**
		 * Implement the getCellEditorValue method
		 * because we don't have a reference to the encapsulated
		 * {@link NumberTextField} within {@link DefaultCellEditor},
		 * +editorComponent+, as it is private.
		 */
		@Override
		public Object getCellEditorValue() {
			
			return ((IntegerTextField)getComponent()).getValue();
		}

		
		/**
		 * Get the value from this cell editor as an int.
		 * 
		 * @return	The value as an int.
		 */
		public int getValue() {
			// Unboxes the Integer returned by the field.
			return (int)((IntegerTextField)getComponent()).getValue();
		}
	}
	
	
	/**
	 * Table editor for Integer data type -- but the value of this cell must
	 * be unique among all other rows for this column.
	 */
	public static class UniqueIntegerCellEditor extends IntegerCellEditor {

		
		public UniqueIntegerCellEditor(int initialValue, int minValue, int maxValue) {
			
			super(initialValue, minValue, maxValue);

		}

				
		/**
		 * This method is overridden because I want to make sure the value is
		 * unique among all other rows in this column.
		 */
		@Override
		public boolean stopCellEditing() {

			boolean returnVal = true;
			
			// Without a remembered table position the uniqueness check is skipped and editing
			// stops normally.
			if (table != null && editedRow != -1 && editedColumn != -1) {
				
			
				TableModel model = table.getModel();
				
				// View indices are converted to model indices because sorting or moving columns
				// makes them differ.
				int modelRow = table.convertRowIndexToModel(editedRow);
				int modelCol = table.convertColumnIndexToModel(editedColumn);
				
				Object o = model.getValueAt(modelRow, modelCol);
				
				if (o instanceof Integer) {
					
					Integer originalValue = (Integer)o;
				
					Integer currentValue = getValue();

					// only check this if the user changed something (sneaky)
					if (!originalValue.equals(currentValue)) {

						// Only Integer cells in other rows of the same model column are compared.
						// The first duplicate ends the scan.
						for (int row = 0; row < model.getRowCount(); row++) {

							if (row != modelRow) {

								o = model.getValueAt(row, modelCol);

								if (o instanceof Integer) {

									Integer val = (Integer)o;

									if (currentValue.equals(val)) {                                                                   

										Toolkit.getDefaultToolkit().beep();                                 
										
										JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), NON_UNIQUE_MESSAGE, ERROR_DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);                                  

										// this prevents the user from changing focus
										((IntegerTextField)getComponent()).requestFocus();                                       

										// Returning false keeps the editor open.
										// super.stopCellEditing is not called, so the duplicate
										// value is never committed.
										returnVal = false;

										break;
									}
								}
							}
						}
					}
				}
			}

			if (returnVal)
				returnVal = super.stopCellEditing();
			
			return returnVal;
		}

    }

}
