/*
 * Presents a list as a one-column table: each list element is one row, reads and writes go to
 * get(row) and set(row, value) of the inherited list model, and the row count is size(). The list
 * data listener registered in both constructors turns each inherited ListDataEvent into a
 * TableModelEvent over the same index range, so table listeners see list changes. Table listeners
 * live in the same inherited event listener list as list listeners, kept apart by the
 * TableModelListener.class key.
 */
package com.ralnoro.analytics.ui;

import java.util.EventListener;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class ListTableModel extends ListListModel implements TableModel
{
    /**
     * Column type returned for the single column; no shown code changes it from Object.
     */
    private Class _columnClass = Object.class;
    
    /**
     * Forwards each list data callback to the protected process methods, which subclasses may
     * override to change how list changes map to table events.
     */
    private ListDataListener _listener = new ListDataListener()
    {
        public void intervalAdded(ListDataEvent e) { processIntervalAddded(e); }
        public void intervalRemoved(ListDataEvent e) { processIntervalRemoved(e); }
        public void contentsChanged(ListDataEvent e) { processContentsChanged(e); }
    };

    public ListTableModel()
    {
        // Registered at construction so that every list change from the start reaches table
        // listeners.
        addListDataListener(_listener);
    }

    public ListTableModel(List list)
    {
        super(list);
        addListDataListener(_listener);
    }

    // TableModel implementation
    //

    public void addTableModelListener(TableModelListener l)
    {
        // Stored under TableModelListener.class in the shared listener list;
        // getTableModelListeners reads them back under the same key.
        getEventListenerList().add(TableModelListener.class,l);
    }

    public Class getColumnClass(int column)
    {
        // Only one column exists, so any index of 1 or more throws, e.g. column 1 gives the
        // message "1 >= 1".
        if ( column >= getColumnCount() )
            throw new ArrayIndexOutOfBoundsException( column + " >= " + getColumnCount() );
        return _columnClass;
    }

    public int getColumnCount() { return 1; }
    public String getColumnName(int column) { return null; }
    public int getRowCount() { return size(); }

    public Object getValueAt(int row, int column)
    {
        if ( column >= getColumnCount() )
            throw new ArrayIndexOutOfBoundsException( column + " >= " + getColumnCount() );
        // Past the check the column plays no part; the row index alone picks the list element.
        return get(row);
    }

    public boolean isCellEditable(int row, int column)
    {
        if ( column >= getColumnCount() )
            throw new ArrayIndexOutOfBoundsException( column + " >= " + getColumnCount() );
        // Every row of the single column is editable; edits come back through setValueAt.
        return true;
    }

    public void removeTableModelListener(TableModelListener l)
    {
        getEventListenerList().remove(TableModelListener.class,l);
    }

    public void setValueAt(Object value, int row, int column)
    {
        if ( column >= getColumnCount() )
            throw new ArrayIndexOutOfBoundsException( column + " >= " + getColumnCount() );
        set(row, value);
    }

    protected EventListener[] getTableModelListeners()
    {
        return getEventListenerList().getListeners(TableModelListener.class);
    }


    // Implementation
    //

    protected void processIntervalAddded(ListDataEvent e)
    {
        // Rows keep the list indices, e.g. elements added at 3 through 5 yield an INSERT event for
        // rows 3 to 5 over all columns.
        fireTableModelRowsAdded(e.getIndex0(), e.getIndex1());
    }

    protected void processIntervalRemoved(ListDataEvent e)
    {
        fireTableModelRowsRemoved(e.getIndex0(), e.getIndex1());
    }

    protected void processContentsChanged(ListDataEvent e)
    {
        // Passes column 0 instead of ALL_COLUMNS; with one column both name the same cells.
        fireTableModelRowsChanged(e.getIndex0(), e.getIndex1(), 0);
    }

    /** Notify all listeners that have registered interest for notification on this event type. */
    protected void fireTableModelRowsChanged(int startIndex, int endIndex, int column)
    {
        EventListener[] listeners = getTableModelListeners();
        // With no table listeners, returns before building an event.
        if ( listeners == null || listeners.length == 0 ) return;

        // Process the listeners first to last, notifying each of them.
        TableModelEvent event = new TableModelEvent(this, startIndex, endIndex, column, TableModelEvent.UPDATE);
        for ( int i = 0; i < listeners.length; i++ )
            ((TableModelListener)listeners[i]).tableChanged(event);
    }
    
    /** Notify all listeners that have registered interest for notification on this event type. */
    protected void fireTableModelRowsAdded(int startIndex, int endIndex)
    {
        EventListener[] listeners = getTableModelListeners();
        if ( listeners == null || listeners.length == 0 ) return;

        // Process the listeners first to last, notifying each of them.
        TableModelEvent event = new TableModelEvent(this, startIndex, endIndex, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT);
        for ( int i = 0; i < listeners.length; i++ )
            ((TableModelListener)listeners[i]).tableChanged(event);
    }

    /** Notify all listeners that have registered interest for notification on this event type. */
    protected void fireTableModelRowsRemoved(int startIndex, int endIndex)
    {
        EventListener[] listeners = getTableModelListeners();
        if ( listeners == null || listeners.length == 0 ) return;

        // Process the listeners first to last, notifying each of them.
        TableModelEvent event = new TableModelEvent(this, startIndex, endIndex, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE);
        for ( int i = 0; i < listeners.length; i++ )
            ((TableModelListener)listeners[i]).tableChanged(event);
    }

}
