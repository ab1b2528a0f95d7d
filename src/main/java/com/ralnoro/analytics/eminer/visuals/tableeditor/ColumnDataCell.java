package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.controls.RangeControl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.util.EventListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/*
 * Superclass of all data cell editors.
 * Provides methods for adding/removing CellEditorListeners to all cell editors too.
 */
public abstract class ColumnDataCell implements TableCellEditor,
		TableCellRenderer,
		ActionListener,
		FocusListener
{
	public static final Color nonEditable  = new Color(211, 211, 211); // LightGrey.
	public static final Color selectedEditableLight  = new Color(204, 204, 232);
	public static final Color selectedLight  = new Color(153, 153, 204);


	protected TableEditorModel c_columnMeta;
	protected TableEditor c_table;
	protected TableEditorDataModel c_tableModel;

	ColumnDataCell cell;
	/**
	 * Get an instance of the correct column
	 */
	public static ColumnDataCell newInstance (TableEditor t
			, TableEditorModel cm
			, ColumnDescriptor type)
	{
		if (type.getType().equalsIgnoreCase( "boolean"))
		{
			return new BooleanCell (t,cm,type);
		}

		Control c = type.getControl();
		if (c == null)
		{
			return new TextCell (t, cm, type);
		}
		if (c instanceof ChoiceListControl) 
		{
			return new ComboBoxCell (t, cm, type);
		}
		if (c instanceof RangeControl) 
		{
			return new RangeCell (t, cm, type);
		}

		return new TextCell (t, cm, type);
	}

	public ColumnDescriptor c_type = null;

	protected transient ChangeEvent changeEvent = null;
	protected int selCol;
	protected int selRow;
	
	public Component editorComponent = null;
	public boolean initialize = true;
	protected EventListenerList listenerList = new EventListenerList();
	public Component rendererComponent = null;


	public ColumnDataCell(TableEditor t,
			TableEditorModel cm,
			ColumnDescriptor type)
	{
		super();
		c_columnMeta = cm;
		c_type = type;
		c_table = t;
		// Stays null unless the table's model is a TableEditorDataModel.
		c_tableModel = null;
		if( c_table != null )
		{
			TableModel model = c_table.getModel();
			if( model != null && model instanceof TableEditorDataModel)
			{
				c_tableModel = (TableEditorDataModel)model;
			}
		}
	}
	
	public void actionPerformed(ActionEvent e)
	{
	}

	public void addCellEditorListener(CellEditorListener cel)
	{
		listenerList.add (CellEditorListener.class, cel);
	}

	public void cancelCellEditing()
	{
		fireEditingCanceled();
	}

	public void dispose()
	{
		c_columnMeta = null;
		c_type = null;
		c_table = null;
		c_tableModel = null;
		editorComponent = null;
		rendererComponent = null;
		// getListeners returns a separate array, so removing listeners during the loop is fine.
		EventListener[] listeners = listenerList.getListeners(CellEditorListener.class);
        	for (int i = 0; i < listeners.length; i++)
        	{
			removeCellEditorListener((CellEditorListener)listeners[i]);
		}
		changeEvent = null;
	}

	protected void fireEditingCanceled ()
	{
		// Guaranteed to return a none null array.
		Object[] listeners = listenerList.getListenerList();

		// Process the listeners last to first, notifying those that are interested in this event.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == CellEditorListener.class)
			{
				if (changeEvent == null)
				{
					changeEvent = new ChangeEvent(this);
				}
				
				((CellEditorListener)listeners[i + 1]).editingCanceled (changeEvent);
			}
		}
	}

	protected void fireEditingStopped ()
	{
		// Guaranteed to return a none null array.
		Object[] listeners = listenerList.getListenerList();

		// Process the listeners last to first, notifying those that are interested in this event.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == CellEditorListener.class)
			{
				if (changeEvent == null)
					changeEvent = new ChangeEvent (this);
				
				((CellEditorListener)listeners[i + 1]).editingStopped(changeEvent);
			}
		}
	}

	protected ColumnDescriptor getColumnDescriptor ()
	{
		return c_type;
	}


	/*
	 * Returns the value of this cell.
	 */
	public Object getCellEditorValue ()
	{
		// Callers receive a Map, not the raw value: {"rows": previous selected rows, "value":
		// getValue()}. getValue runs even when the map ends up empty.
		Object obj = getValue();

		Map m = new HashMap();
		int[] prevRows = c_table.getPreviousRows();
		int sel_length = 0;

		/*
		 * Only report the rows and value when the edited row is part of the
		 * previous selection; otherwise an empty map is returned.
		 */
		boolean hasPrevSel = false;
		if (prevRows!=null)
		{
			sel_length = prevRows.length;
			for (int k=0;k<sel_length;k++)
			{
				if (prevRows[k]==selRow)
				{
					hasPrevSel = true;
				}
			}
		}
		
		if (!hasPrevSel)
		{
			return m;
		}

		if(sel_length > 0) 
		{
			m.put("rows", prevRows);
			m.put("value", obj);
		}
		return m;
	}

	protected int getClickCountToStart ()
	{
		return 1;
	}

	/*
	 * Return the column metadata
	 */
	protected  TableEditorModel getColumnMetadata ()
	{
		return c_columnMeta;
	}

	Object _value = null;
	public Component  getTableCellEditorComponent (JTable table,
			Object value,
			boolean isSelected,
			int row,
			int column)
	{
		// setValue runs before selRow and selCol are updated, so a subclass reading them sees the
		// previous edit's cell.
		setValue(value, isSelected);

		// Model column index when the column identifier equals this descriptor's name; otherwise
		// the view index.
		selCol = setActualColumnIndex (column);
		selRow = row;
		makeEditor (table, value, isSelected, row, column);
		_value = value;
		return editorComponent;
	}

	public Component  getTableCellRendererComponent (JTable table, Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column)
	{
		setValue (value, isSelected);

		Object model = null;
		if( table != null )
		{
			model = table.getModel();
		}
		//determine if editable by combining read only and col. type
		boolean editable = c_type.isEditable();
		if(model != null && model instanceof TableEditorDataModel)
		{
			editable = (!((TableEditorDataModel)model).isReadOnly()) && editable;
		}

		//choose the correct component for display
		Component c = (this.rendererComponent != null) ? this.rendererComponent : this.editorComponent;
		
		//Color the cell based on edit-ability 
		if(editable)
		{
			c.setFont(c.getFont().deriveFont(Font.BOLD));
			c.setBackground(isSelected? selectedEditableLight : Color.white);
		}
		else
		{
			c.setBackground(isSelected ? selectedLight : nonEditable);
		}
		return c;
	}

	/*
	 * Returns the real value of this cell.
	 */
	public abstract Object getValue ();

	public boolean isCellEditable(EventObject e)
	{
		return c_type.isEditable();
	}

	public void itemStateChanged (ItemEvent e)
	{
	}

	/*
	 * Make the editor components
	 */
	public void makeEditor(JTable table,
			Object value,
			boolean isSelected,
			int row,
			int column)
	{
	}

	public void removeCellEditorListener(CellEditorListener cel)
	{
		listenerList.remove (CellEditorListener.class, cel);
	}

	protected void setClickCountToStart ()
	{
	}

	/*
	 * Set the value of the cell editor
	 */
	public abstract void setValue (Object value);

	public void setValue(Object value, boolean selected)
	{
		setValue (value);
	}

	public boolean shouldSelectCell (EventObject e)
	{
		return true;
	}

	public boolean startCellEditing (EventObject e)
	{
		return true;
	}

	public boolean stopCellEditing()
	{
		fireEditingStopped ();
		return true;
	}

	/*
	 * Find the actual model column index associated with a particular selecred "view" column
	 */
	protected int setActualColumnIndex (int selectedCol)
	{
		TableColumnModel attributesColumnModel = c_table.getColumnModel();
		// selectedCol must be a valid view column index.
		TableColumn tc = attributesColumnModel.getColumn(selectedCol);
		Object id = tc.getIdentifier();
		int actualSelCol = selectedCol;
		if( id != null)
		{
			String idName = id.toString();
			ColumnDescriptor cd = getColumnDescriptor();
			if( cd.getName().equals (idName) )
			{
				actualSelCol = tc.getModelIndex();
			}
		}
		return actualSelCol;
	}
	
	/* Implement the FocusLister interface. */
	public void focusGained (FocusEvent e)
	{
	}
	public void focusLost (FocusEvent e)
	{
		// Ends the edit, then restores the value captured when the editor was opened.
		stopCellEditing();
		setValue(_value);
	}
}
