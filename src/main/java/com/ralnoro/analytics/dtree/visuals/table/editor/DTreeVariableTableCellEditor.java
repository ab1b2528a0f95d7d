package com.ralnoro.analytics.dtree.visuals.table.editor;

import com.ralnoro.analytics.dtree.model.NameValuePair;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * A generic table cell editor to display <code><NameValuePair></code>
 * model elements in a combobox.
 * 
 * 
 */
public abstract class DTreeVariableTableCellEditor extends AbstractCellEditor
	implements TableCellEditor
{

	/** Default click count to start editing. */
	private static final int CLICKCOUNT = 1;
	
	/**
	 * Subclasses get this combobox through getTableCellEditorComponent() and attach their own item
	 * listeners to it.
	 */
	JComboBox comboBox;

	/**
	 * Subclass listeners read the model and the selected row and column from this table.
	 */
	JTable table;

	DefaultCellEditor d;

	/**
	 * Constructor for all instances of
	 * <code>DTreeVariabletableCellEditor</code>.
	 * <p>
	 * Sets up the combobox to hold items in <code>items</code>. In
	 * addition to the standard item selection allowed by normal
	 * comboboxes, this class allows Enter to indicate that the editing
	 * is complete.
	 * 
	 * The table the class should watch for changes in selected rows.
	 * Keep track of its containing table.
	 */
	public DTreeVariableTableCellEditor(JTable T, NameValuePair[] items)
	{
		comboBox = new JComboBox(items);
		comboBox.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e)
			{
			}

			// Only keyTyped reacts, and only to the newline character that typing Enter delivers.
			// Pressed and released events are ignored.
			public void keyTyped(KeyEvent e)
			{
				if (e.getKeyChar() == '\n')
				{
					stopCellEditing();
				}
			}

			public void keyReleased(KeyEvent e)
			{
			}
		});
		table = T;
	}

	/**
	 * Called to reset the items displayed in the combobox.
	 */
	public void setItems(String[] items)
	{
		comboBox.setModel(new DefaultComboBoxModel(items));
	}

	/** Editing begins after clicking <code>CLICKCOUNT</code> times */
	public boolean isCellEditable(EventObject anEvent)
	{
		// Only mouse events are held to the click count. Keyboard and programmatic starts always
		// begin editing. With CLICKCOUNT at 1, a single click is enough.
		if (anEvent instanceof MouseEvent)
		{
			if (((MouseEvent) anEvent).getClickCount() < CLICKCOUNT)
			{
			    return false;
			}
		}
		return true;
	}

	/** Editing can be stopped */
	public boolean stopCellEditing() {
		// AbstractCellEditor notifies its listeners that editing stopped and returns true, so this
		// editor never refuses to stop.
		return super.stopCellEditing();
	}

	/** Prepare the combobox for editing */
	public Component getTableCellEditorComponent(JTable table, Object value,
		boolean isSelected, int row, int column)
	{
		// The combobox is not editable, so a value not equal to one of the items leaves the
		// previous selection unchanged. Cell values must equal an item to show as selected.
		comboBox.setSelectedItem(value);
		return comboBox;
	}

	public Object getCellEditorValue()
	{
		// The table receives whichever item the combobox holds, so the model gets one of the
		// constructor's items.
		return comboBox.getSelectedItem();
	}
	
	/**
	 * The parameterless form returns the same shared combobox, so listeners can be attached before
	 * any editing starts.
	 */
	public Component getTableCellEditorComponent()
	{
	    return comboBox;
	}
	
	/**
	 * Returns <code>true</code> if the <code>newValue</code> is valid as
	 * a new value for the <code>Varaiable</code> object (i.e. the row of
	 * data).
	 */
	protected abstract boolean isNewValueValid(Object row, NameValuePair newValue);
}
