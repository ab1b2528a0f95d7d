package com.ralnoro.analytics.crm.app.table;

import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.utils.IconButton;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor which allows text combinations.
 * <p>
 * This class provides an editor that has three cells: combo box, text, button.
 * Methods are provided to get the combo box, text field, and button.
 * Subclasses are also free to use other components to provide editing
 * functionality.
 */
public abstract class TextComboCellEditor extends AbstractCellEditor
	implements TableCellEditor, ActionListener {

	private Editor _editor;							// Typed panel used as component.

	private JComboBox _comboBox;					// Left combo box.
	private JTextField _textField;					// Middle text field.
	private IconButton _button;						// Right button.

	private MATable _currentTable;					// Table in the action
													// event.
	private boolean _terminateEditDisabled;			// Flag indicating whether terminateEditOnFocusLost
													// needs to be disabled for the current table.

	private boolean _buttonClicked;					// Flag set when the button is clicked.


	public TextComboCellEditor(Object[] comboBoxItems)
	{
		this(comboBoxItems, null);
	}

	public TextComboCellEditor(Object[] comboBoxItems, Icon buttonIcon)
	{
		_currentTable = null;
		_terminateEditDisabled = false;
		_buttonClicked = false;

		_editor = new Editor(comboBoxItems, buttonIcon);
	}

	public abstract Object getCellEditorValue();
	public abstract void setCellEditorValue(Object value);


	/**
	 * Tells the editor to stop editing and accept any partially edited value
	 * as the value of the editor.  The editor returns false if editing was
	 * not stopped; this is useful for editors that validate and can not
	 * accept invalid entries.
	 *
	 * @return	True if editing was stopped; false otherwise.
	 */
	public boolean stopCellEditing()
	{
		// Restore the terminate edit setting if we disabled it due to a button click.
		if (_terminateEditDisabled)
		{
			// Undoes the switch made on a button click. This happens the same way whether editing
			// stops or is cancelled.
			_currentTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
			_terminateEditDisabled = false;
		}

		restoreFocus();

		try
		{
			// Any exception while stopping cancels the edit and is reported through the error
			// handler. It still returns true, so the table treats editing as over.
			return super.stopCellEditing();
		}
	    catch (Exception e)
		{
			cancelCellEditing();
			ErrorHandlerFactory.getInstance().handleException(e);
			return true;
		}
	}

	public void cancelCellEditing()
	{
		// Restore the terminate edit setting if we disabled it due to a button click.
		if (_terminateEditDisabled)
		{
			_currentTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
			_terminateEditDisabled = false;
		}

		restoreFocus();
		super.cancelCellEditing();
	}

	/**
	 * Returns the component used for editing the cell.
	 *
	 * @param table			The JTable that is asking the
	 *						editor to edit; can be null.
	 * @param value			The value of the cell to be edited.  It is up to
	 *						the specific editor to interpret and draw the
	 *						value.  null is a valid value.
	 * @param isSelected	True if the cell is to be rendered with the
	 *						selection highlighted, otherwise false.
	 * @param row			The row index of the cell being edited.
	 * @param column		The column index of the cell being edited.
	 *
	 * @return	The component used for editing the cell.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value,
		boolean isSelected, int row, int column)
    {
		setCellEditorValue(value);

		// Decided per cell; the default implementation hides the button.
		_button.setVisible(showButtonEditor(table, value, isSelected, row, column));

		// The table must be an MATable; any other JTable fails this cast. _buttonClicked is reset
		// so that focus is restored only for clicks made during this edit.
		_currentTable = (MATable)table;
		_buttonClicked = false;

        return _editor;
    }

	public void requestFocus()
	{
		_comboBox.requestFocus();
	}

	/**
	 * Determines if the button editor should be shown.
	 * <p>
	 * Subclasses can override this method to decide at runtime whether to show
	 * the button.  The default implementation returns false.
	 * 
	 * @param			table			The JTable that is asking the
	 *									editor
	 * @param			value			The value of the cell to be rendered.  It
	 *									is up to the specific editor to interpret
	 *									and draw the value.  For example, if value
	 *									is the string "true", it could be rendered
	 *									as a string or it could be rendered as a
	 *									check box that is checked.  null is a
	 *									valid value.
	 * @param			isSelected		True if the cell is to be rendered with
	 *									the selection highlighted; otherwise
	 *									false
	 * @param			row				The row index of the cell being drawn.
	 *									When drawing the header, the value of
	 *									row is -1.
	 * @param			column			The column index of the cell being drawn.
	 * 
	 * @return			True if the button editor should be shown; otherwise false.
	 */
	protected boolean showButtonEditor(JTable table, Object value,
		boolean isSelected, int row, int column)
	{
		return false;
	}

	protected JComboBox getComboBox()
	{
		return _comboBox;
	}

	protected JTextField getTextField()
	{
		return _textField;
	}

	protected IconButton getButton()
	{
		return _button;
	}

	/**
	 * Acts only after a button click in the current edit. It marks the table with
	 * setIgnoreNextFocusGain and then returns focus to it.
	 */
	private void restoreFocus()
	{
		// Return focus back to the table for the button so
		// that editing does not stop.
		if (_buttonClicked)
		{
			if (_currentTable instanceof MATable)
            {
                _currentTable.setIgnoreNextFocusGain();
            }
			SwingUtil.setFocusToComponent(_currentTable);
		}
	}

	private class Editor extends JPanel
	{
		public Editor(Object[] comboBoxItems, Icon buttonIcon)
		{
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

			// The panel passes focus on to the combo box, so focusing the editor lands in its
			// first field.
			addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e)
				{
					_comboBox.requestFocus();
				}
			});

			// These assignments fill the outer fields, which stay null until the outer constructor
			// has built the Editor.
			_comboBox = new JComboBox<>(comboBoxItems);
			add(_comboBox);

			add(Box.createHorizontalGlue());

			_textField = new JTextField();
			_textField.setHorizontalAlignment(SwingConstants.RIGHT);
			_textField.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
			_textField.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e)
				{
					// Lays out and repaints the panel when the text field gains focus.
					validate();
					repaint();
				}
			});
			_textField.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					stopCellEditing();
				}
			});
			add(_textField);

			// The panel takes the text field's background so the glue gap between combo box and
			// field blends in.
			setBackground(_textField.getBackground());

			_button = new IconButton(buttonIcon);
			SwingUtil.setFixedSize(_button, ButtonCellEditor.DEFAULT_BUTTON_SIZE);
			_button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event)
				{
					// Disable the terminateEditOnFocusLost flag
					// so that the focus can go to the button without
					// ending the editing.
					Object prop = _currentTable.getClientProperty(
						"terminateEditOnFocusLost");
					// Only a TRUE setting is switched off and remembered, so stop and cancel never
					// turn on a setting the table did not already have.
					if (prop == Boolean.TRUE)
					{
						_currentTable.putClientProperty(
							"terminateEditOnFocusLost",
							Boolean.FALSE);
						_terminateEditDisabled = true;
					}

					_buttonClicked = true;
					// Forwards the click to this editor's actionPerformed, which subclasses
					// implement.
					TextComboCellEditor.this.actionPerformed(event);
				}
			});
			add(_button);

			// propagate focus changes within the widget properly

			_comboBox.getActionMap().put("setFocusToField", new AbstractAction()
			{
                public void actionPerformed(ActionEvent evt)
                {
                    _textField.requestFocus();
                }
            });
			// Tab and Enter in the combo box move to the text field instead of leaving the cell.
			_comboBox.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, false), "setFocusToField");
			_comboBox.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "setFocusToField");

			_textField.getActionMap().put("setFocusToCombo", new AbstractAction()
			{
			    public void actionPerformed(ActionEvent evt)
			    {
			    	_comboBox.requestFocus();
			    }
			});
			_textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK, false), "setFocusToCombo");

			_textField.getActionMap().put("setFocusToButton", new AbstractAction()
			{
			    public void actionPerformed(ActionEvent evt)
			    {
			    	// If the button is not visible, then move to the next cell.
			        if (_button.isVisible())
			        {
                        _button.requestFocus();
                    }
			        else
			        {
			        	// With the button hidden, Tab from the text field moves editing to the
			        	// next cell.
			        	SwingUtil.editNextCell(_currentTable, _currentTable.getCurrentRow(), _currentTable.getCurrentColumn(), true, false);
			        }
			    }
			});
			_textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, false), "setFocusToButton");

			_button.getActionMap().put("setFocusToField", new AbstractAction()
			{
                public void actionPerformed(ActionEvent evt)
                {
                	// If the field is not editable then stop editing and move to the previous cell.
                    if (_textField.isEditable())
                    {
                    	_textField.requestFocus();
                    }
                    else
                    {
                    	// Read before stopCellEditing, because once editing stops the table no
                    	// longer reports an editing row or column.
                    	int row = _currentTable.getEditingRow();
                    	int col = _currentTable.getEditingColumn();
                    	stopCellEditing();
                    	SwingUtil.editPreviousCell(_currentTable, row, col, true, false);
                    }
                }
            });
			// Shift-Tab from the button goes back to the text field, or to the previous cell when
			// the field is not editable.
			_button.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK, false), "setFocusToField");
		}

		public void setNextFocusableComponent(Component c)
		{
		    super.setNextFocusableComponent(c);
            _comboBox.setNextFocusableComponent(c);
            _textField.setNextFocusableComponent(c);
            _button.setNextFocusableComponent(c);
		}

		public boolean isFocusOwner()
		{
			// Counts the panel, button and text field as focus owners.
			return super.isFocusOwner() || _button.isFocusOwner() ||
				_textField.isFocusOwner();
		}
	}

}
