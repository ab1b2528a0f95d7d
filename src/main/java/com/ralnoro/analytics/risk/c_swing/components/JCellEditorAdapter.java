/*
 * Tracks editing on a JTree or JTable by watching the source for added child components, and
 * treats the arrival of the cell editor's component as the start of an edit. Before the edit goes
 * ahead, vetoable-change listeners are asked with IS_CELL_EDITABLE; a veto hides the component and
 * cancels editing on a later event-queue turn. Stop and cancel events from the wrapped CellEditor
 * are passed on to this adapter's own listeners and fired as property changes. Editing row,
 * column, path, class and editor component are cached, and the cache is cleared and refilled on
 * every add.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

import javax.swing.CellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

public class JCellEditorAdapter
{
	/**
	 * Extends the Swing listener with an editingStarted callback; only listeners of this type
	 * receive editingStarted, while plain Swing listeners get stop and cancel only.
	 */
	public interface CellEditorListener extends javax.swing.event.CellEditorListener {
		void editingStarted(ChangeEvent e);
	}

	/**
	 * Property names used in the vetoable and property change events this adapter fires.
	 */
	public static final String IS_CELL_EDITABLE = "isCellEditable";
	public static final String EDITING_STARTED = "editingStarted";
	public static final String EDITING_STOPPED = "editingStopped";
	public static final String EDITING_CANCELED = "editingCanceled";
		
	private CellEditor _cellEditor;
	private EventListenerList _listenerList;
	private transient VetoableChangeSupport _vetoSupport;
	private transient PropertyChangeSupport _support;
	private transient JComponent _source;
	private transient ChangeEvent _changeEvent;
	private transient Component _editorComponent;
	/**
	 * A value of -1 means not cached, and the getter asks the source again while it stays -1.
	 */
	private transient int _editingColumn = -1;
	private transient int _editingRow = -1;
	private transient TreePath _editingPath;
	private transient Class _editingClass;
	/**
	 * Set true once an added editor component passes the veto check, and cleared by the relay
	 * listener on stop or cancel.
	 */
	private transient boolean _editing;
	
	/**
	 * One relay listener, created lazily, so the same instance can be removed from the old editor
	 * and added to the new one.
	 */
	private javax.swing.event.CellEditorListener _cellEditorListener;
	
	public JCellEditorAdapter(JTree tree)
	{
		this((JComponent)tree);
	}
	
	public JCellEditorAdapter(JTable table)
	{
		this((JComponent)table);
	}
	
	protected JCellEditorAdapter(JComponent source)
	{
		_source = source;
		// Captures the source's current editor and hooks the relay listener to it.
		setCellEditor(getCellEditor());
		// Container events are handled via invokeLater, so processing runs after the add or remove
		// call that triggered it has returned.
		source.addContainerListener(new ContainerListener()
		{
			public void componentAdded(final ContainerEvent e)
			{
				EventQueue.invokeLater(new Runnable()
				{
					public void run()
					{
						processComponentAdded(e);
					}
				});
			}

			public void componentRemoved(final ContainerEvent e)
			{
				EventQueue.invokeLater(new Runnable()
				{
					public void run()
					{
						processComponentRemoved(e);
					}
				});
			}
		});
	}

	/**
	 * Moves the relay listener from the previous editor, if any, to the new one; passing null
	 * detaches it without attaching it anywhere.
	 */
	public final void setCellEditor(CellEditor cellEditor)
	{
		javax.swing.event.CellEditorListener l = getCellEditorListener();
		
		if (_cellEditor != null)
			_cellEditor.removeCellEditorListener(l);

		_cellEditor = cellEditor;
		
		if (_cellEditor != null)
			_cellEditor.addCellEditorListener(l);
	}

	public final CellEditor getCellEditor()
	{
		// Once set, the stored editor is returned even if the source later installs another
		// editor.
		if (_cellEditor != null)
			return _cellEditor;

		if (_source instanceof JTree)
		{
			_cellEditor = ((JTree)_source).getCellEditor();
		}
		else if (_source instanceof JTable)
		{
			JTable table = (JTable)_source;
			_cellEditor = table.getCellEditor();
			if (_cellEditor == null)
			{
				// A table with no active editor falls back to its default editor for String.class.
				_cellEditor = ((JTable)_source).getDefaultEditor(String.class);
			}
		}
		
		return _cellEditor;
	}

	public final JComponent getSource()
	{
		return _source;
	}
	
	public final Object getCellValue()
	{
		if (_source instanceof JTree)
		{
			// For a tree the value is the last node of the lead selection path, not of the editing
			// path.
			TreePath path = ((JTree)_source).getLeadSelectionPath();
			return path != null ? path.getLastPathComponent() : null;
		}
		else if (_source instanceof JTable)
		{
			JTable table = (JTable)_source;
			// For a table the value is read at the editing row and column; -1 in either gives
			// null.
			int row = getEditingRow();
			if (row == -1)
				return null;
			int col = getEditingColumn();
			if (col == -1)
				return null;
			return table.getValueAt(row, col);
		}
		
		return null;
	}

	public int getEditingColumn()
	{
		// Only a non-negative column counts as cached; a -1 is stored but the table is asked again
		// on the next call. For example, editing column 2 is cached as 2 until
		// processComponentAdded clears it.
		if (_editingColumn > -1)
			return _editingColumn;
		if (!(_source instanceof JTable))
			return -1;
		
		return _editingColumn = ((JTable)_source).getEditingColumn();
	}

	public int getEditingRow()
	{
		if (_editingRow > -1)
			return _editingRow;
		if (!(_source instanceof JTable))
			return -1;

		return _editingRow = ((JTable)_source).getEditingRow();
	}

	public TreePath getEditingPath()
	{
		if (_editingPath != null)
			return _editingPath;
		if (!(_source instanceof JTree))
			return null;

		return _editingPath = ((JTree)_source).getEditingPath();
	}

	public Class getEditingClass()
	{
		if (_editingClass != null)
			return _editingClass;
		if (_source instanceof JTree)
		{
			TreePath path = getEditingPath();
			// For a tree the class is that of the editing path's last node; for a table it is the
			// table's column class for the editing column.
			return _editingClass = path != null ? path.getLastPathComponent().getClass() : null;
		}
		else if (_source instanceof JTable)
		{
			JTable table = (JTable)_source;
			int column = getEditingColumn();
			return _editingClass = column != -1
			  ? table.getColumnClass(column)
			  : null;
		}
		
		return null;
	}
	
  public boolean isEditing()
  {
  	return _editing;
  }
  
	protected final javax.swing.event.CellEditorListener getCellEditorListener()
	{
		if (_cellEditorListener != null)
			return _cellEditorListener;
		
		// The relay marks editing as ended, forwards the event to registered listeners, then fires
		// a property change with the current cell value; because the old value is null, that
		// change is always delivered.
		return _cellEditorListener = new javax.swing.event.CellEditorListener()
		{
    	public void editingStopped(ChangeEvent e)
    	{
				_editing = false;
        if (_listenerList != null)
        	processEditingStopped(e);
        if (_support != null)
        	firePropertyChange(EDITING_STOPPED, null, getCellValue());
    	}
      
    	public void editingCanceled(ChangeEvent e)
    	{
				_editing = false;
        if (_listenerList != null)
        	processEditingCanceled(e);
        if (_support != null)
        	firePropertyChange(EDITING_CANCELED, null, getCellValue());
    	}
		};		
	}
	
	public Component getEditorComponent()
	{
		if (_editorComponent != null)
			return _editorComponent;

		CellEditor cellEditor = getCellEditor();
		if (_source instanceof JTree)
		{
			TreeCellEditor ce = (TreeCellEditor)cellEditor;
			// For a tree the component is requested from the editor with a null value and row -1
			// on every call, and it is not cached.
			Component component = ce.getTreeCellEditorComponent((JTree)_source, null, false, false, false, -1);
			return component;
		}
		else if (_source instanceof JTable)
		{
			// For a table the active editor component is used if there is one; otherwise one is
			// built from the editor with a null value at row and column -1. Either result is
			// cached.
			_editorComponent = ((JTable)_source).getEditorComponent();
			if (_editorComponent == null)
			{
				TableCellEditor ce = (TableCellEditor)cellEditor;
				_editorComponent = ce.getTableCellEditorComponent((JTable)_source, null, false, -1, -1);
			}
			return _editorComponent;
		}
		
		return null;
	}
	
	protected void processComponentAdded(ContainerEvent event)
	{
		Component c = event.getChild();
		
		// The caches are cleared first so that the getters below read fresh values from the source
		// and do not return those of an earlier edit.
		_editingColumn = -1;
		_editingRow = -1;
		_editingPath = null;
		_editingClass = null;
		_editorComponent = null;
		
		_editingColumn = getEditingColumn();
		_editingRow = getEditingRow();
		_editingPath = getEditingPath();
		_editingClass = getEditingClass();
		_editorComponent = getEditorComponent();

		// Identity comparison: only the editor's own component starts an edit, and other children
		// are ignored.
		if (c == _editorComponent)
		{
			try
			{
				// With no vetoable listeners registered nothing is thrown, and the edit always
				// goes ahead.
				fireVetoableChange(IS_CELL_EDITABLE, null, getCellValue());
				_editing = true;
				c.setVisible(true);
		    if (_listenerList != null)
		    {
		    	// The ChangeEvent is built once, with the editor of that moment as its source, and
		    	// reused for later starts.
		    	if (_changeEvent == null)
		    		_changeEvent = new ChangeEvent(getCellEditor());
		    	processEditingStarted(_changeEvent);
		    }
		    
		    if (_support != null)
		    	firePropertyChange(EDITING_STARTED, null, getCellValue());
			}
			catch (PropertyVetoException e)
			{
				// On a veto the component is hidden at once, while cancellation is posted to a
				// later event-queue turn instead of running inside this callback.
				c.setVisible(false);
				EventQueue.invokeLater(new Runnable()
				{
					public void run()
					{
						CellEditor cellEditor = getCellEditor();
						if (cellEditor != null)
							cellEditor.cancelCellEditing();
					}
				});
			}
		}
	}

	protected void processComponentRemoved(ContainerEvent e)
	{
		if (e.getChild() == getEditorComponent())
		{
		}
	}
	
	protected void processEditingStarted(ChangeEvent e)
	{
    Object[] listeners = _listenerList.getListenerList();
    // EventListenerList stores class and listener in pairs, so the loop steps by two from the end
    // and notifies the most recently added listener first.
    for (int i = listeners.length-2; i>=0; i-=2)
    {
      // listeners are registered under the Swing listener type; only extended ones get this event
      if (listeners[i]==javax.swing.event.CellEditorListener.class && listeners[i+1] instanceof CellEditorListener)
      	((CellEditorListener)listeners[i+1]).editingStarted(e);
    }
	}
	
  protected void processEditingStopped(ChangeEvent e)
  {
    Object[] listeners = _listenerList.getListenerList();
    for (int i = listeners.length-2; i>=0; i-=2)
    {
      if (listeners[i]==javax.swing.event.CellEditorListener.class)
      	((javax.swing.event.CellEditorListener)listeners[i+1]).editingStopped(e);
    }
  }
  
  protected void processEditingCanceled(ChangeEvent e)
  {
    Object[] listeners = _listenerList.getListenerList();
    for (int i = listeners.length-2; i>=0; i-=2)
    {
      if (listeners[i]==javax.swing.event.CellEditorListener.class)
      	((javax.swing.event.CellEditorListener)listeners[i+1]).editingCanceled(e);
    }
  }

  public void addCellEditorListener(javax.swing.event.CellEditorListener l)
  {
  	if (_listenerList == null)
  		_listenerList = new EventListenerList();
  	// Every listener is stored under the Swing listener class, whatever interface it implements,
  	// so stop and cancel reach all of them.
  	_listenerList.add(javax.swing.event.CellEditorListener.class, l);
  }

  public void removeCellEditorListener(javax.swing.event.CellEditorListener l)
  {
  	if (_listenerList != null)
  		_listenerList.remove(javax.swing.event.CellEditorListener.class, l);
  }

  public void addVetoableChangeListener(VetoableChangeListener l)
  {
  	// Created lazily; until a listener is added, fireVetoableChange does nothing and nothing can
  	// veto.
  	if (_vetoSupport == null)
  		_vetoSupport = new VetoableChangeSupport(this);
  	_vetoSupport.addVetoableChangeListener(l);
  }

  public void removeVetoableChangeListener(VetoableChangeListener l)
  {
  	if (_vetoSupport != null)
  		_vetoSupport.removeVetoableChangeListener(l);
  }

  protected void fireVetoableChange(String propertyName, Object oldValue, Object newValue) throws PropertyVetoException
  {
  	if (_vetoSupport != null)
  		_vetoSupport.fireVetoableChange(propertyName, oldValue, newValue);
  }

  public void addPropertyChangeListener(PropertyChangeListener l)
  {
  	// Created lazily, so the relay fires no property events until the first listener is added.
  	if (_support == null)
  		_support = new PropertyChangeSupport(this);
  	_support.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l)
  {
  	if (_support != null)
  		_support.removePropertyChangeListener(l);
  }

  protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
  {
  	if (_support != null)
  		_support.firePropertyChange(propertyName, oldValue, newValue);
  }
}
