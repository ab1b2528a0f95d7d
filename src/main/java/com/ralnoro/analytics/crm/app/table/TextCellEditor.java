package com.ralnoro.analytics.crm.app.table;

import com.ralnoro.analytics.crm.client.TextFormatter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor with a text field in it.
 * <p>
 * A text cell editor is intended to be used with a text cell renderer, which
 * uses a corresponding JLabel.  The alignment property passed to this editor
 * should match that value that is passed to the corresponding renderer.
 */
public class TextCellEditor extends AbstractCellEditor
	implements TableCellEditor, MutableCellEditor {

	private JTextField _textField;				// Used to hold the label value displayed


	/**
	 * Creates a text cell editor with no border decorations.
	 */
	public TextCellEditor()
	{
		this(SwingConstants.LEADING);
	}

	/**
	 * Creates a non-validating text cell editor with no border decorations.
	 * 
	 * @param	alignment	The horizontal alignment of the text in the editor.
	 */
	public TextCellEditor(int alignment)
	{
		_textField = new JTextField();
		// A left inset of 3 matches the renderer's no-focus border, so text does not shift when
		// editing starts.
		_textField.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 2));
		_textField.setHorizontalAlignment(alignment);
		// Enter in the plain field ends the edit and keeps the typed value.
		_textField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				stopCellEditing();
			}
		});
	}

	/**
	 * Creates a validating text cell editor with no border decorations.
	 * 
	 * @param	alignment	The horizontal alignment of the text in the editor.
	 * @param	formatter	The formatter used to validate the contents of the cell.
	 */
	public TextCellEditor(int alignment, JFormattedTextField.AbstractFormatter formatter)
	{
        _textField = new JFormattedTextField(formatter);
        _textField.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        _textField.setHorizontalAlignment(alignment);
        // Gives the formatted field the plain text-field font, so both kinds of editor show text
        // alike.
        _textField.setFont((new JTextField()).getFont());
	}

    public Component getTableCellEditorComponent(JTable table, Object value,
        boolean isSelected, int row, int column)
    {
        setValue(value);
        return _textField;
    }

    /**
     * A formatted field returns its last committed value, which is why stopCellEditing commits
     * first. A plain field returns trimmed text, so whitespace-only input becomes an empty string.
     */
    public Object getCellEditorValue()
    {
        if (_textField instanceof JFormattedTextField)
        {
            return ((JFormattedTextField)_textField).getValue();
        }
        return _textField.getText().trim();
    }

    public void setCellEditorValue(Object value)
    {
        setValue(value);
    }

	/**
     * Tell the editor to stop editing and accept any partially edited value
     * as the value of the editor.  The editor returns false if editing was
     * not stopped; this is useful for editors that validate and can not
     * accept invalid entries.
     *
	 * @return true if editing was stopped; false otherwise
	 */
	public boolean stopCellEditing()
	{
        // If the JFormattedTextField was edited and the new value is not
        // committed, the edit method only gets a pre-edit value.  So we
        // try to commit the edit prior to asking the super class to stop.
	    if (_textField instanceof JFormattedTextField)
	    {
	        // If the commit fails, the last valid value stays the editor value and editing still
	        // stops.
	        try
            {
                ((JFormattedTextField)_textField).commitEdit();
            }
            catch (ParseException e)
            {
                // Ignored, let super class handle.
            }
	    }
		return super.stopCellEditing();
	}
	
	//////////////////////////////////////////////////////////////////////
	//	MutableCellEditor Methods
	//////////////////////////////////////////////////////////////////////

	/**
	 * Returns the mutable component used to render the cell.
	 *
	 * @return	The mutable component used to render the cell.
	 */
	public JComponent getComponent()
	{
		return _textField;
	}


	//////////////////////////////////////////////////////////////////////
	//	Helper Methods
	//////////////////////////////////////////////////////////////////////

	/**
	 * Sets the cell editor's value.
	 * 
	 * @param	value	Value to set.
	 */
	protected void setValue(Object value)
	{
		// A formatted field takes the object as it is; a plain field gets TextFormatter's string
		// form.
		if (_textField instanceof JFormattedTextField)
        {
			((JFormattedTextField)_textField).setValue(value);
        }
        else
        {
            _textField.setText(TextFormatter.formatValue(value));
        }
	}

}
