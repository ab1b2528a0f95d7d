package com.ralnoro.analytics.risk.c_swing.util;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * {@link TableModel} wrapper which holds a sorted list
 * of underlying table model row orders.
 *
 * The sort comparisons are based on {@link Comparable} objects in
 * the table cells themselves.  Therefore, the cells of the columns
 * being sorted must be instances of {@link Comparable}.
 * <p>
 * The model uses a {@link Collections#sort(List list)} call to
 * sort the list. Instances of {@link RowComparabable} represent table rows
 * required during the sort.  The cells of the columns being compared are
 * compared by the {@link Comparator} set for the column, or by
 * {@link #DEFAULT_COMPARATOR} if none is set.
 * </p>
 * <p>
 * Sorting can be reversed by calling {@link #reverse()}.
 * </p>
 */
public class SortedTableModel
    implements TableModel
{
    /////////////////////////////////////////////////////////////
    // Features.
    /////////////////////////////////////////////////////////////
    /**
     * Default {@link Comparator} used to compare cell values of a column
     * for which no comparator is set.
     */
    public static Comparator DEFAULT_COMPARATOR = new Comparator() {
        // Identical references, including two nulls, compare equal. A null first argument sorts
        // first. Non-null values must be Comparable, or the casts throw ClassCastException.
        @Override
        public int compare(Object o1, Object o2) {

            if (o1 == o2) {
                return 0;
            }

            if (o1 == null) {
                return -1;
            }

            Comparable c1 = (Comparable)o1;
            Comparable c2 = (Comparable)o2;

            return c1.compareTo(c2);
        }
    };

    /**
     * Underlying data being sort wrapped for display.
     */
    private TableModel _delegate;
    /**
     * Internal list of row indexes of unsorted table data.
     * The list is sorted by overriding the {@link TableModel#getRowCount()},
     * {@link TableModel#isCellEditable(int, int)}, {@link TableModel#getValueAt(int, int)}
     * and {@link TableModel#setValueAt(Object, int, int)} table model methods.
     */
    private SortedTableList _list;
    /**
     * Internally managed event listener list.
     */
    private EventListenerList _listeners;
    /**
     * Map of {@link Comparator} classes, by column name, used to compare cell data when
     * comparing a column.  If none exists, {@link #DEFAULT_COMPARATOR}
     * is used.
     */
    private Map _comparators;
    /**
     * Column indices used by the current sort.
     */
    private int[] _columnIndices;
    /**
     * Whether the rows are shown in reverse order.
     */
    private boolean _reverse;
    /**
     * {@link TableModelListener} implementation that re-sorts the rows when
     * the underlying table data changes and passes the
     * {@link TableModelEvent}s on to all attached {@link SortedTableModel}
     * listeners.
     */
    private TableModelListener _listener = new TableModelListener() {
        @Override
        public void tableChanged(TableModelEvent e) {
            processTableChanged(e);
        }
    };

    /////////////////////////////////////////////////////////////
    // Constructors.
    /////////////////////////////////////////////////////////////
    /**
     * Prohibits the creation of an unintialized instance of this class.
     */
    protected SortedTableModel() {

        // Every public constructor chains here, so _comparators is never null.
        _comparators = new HashMap();
    }

    /**
     * ctor
     */
    public SortedTableModel(
        TableModel delegate)
    {
        this(delegate, (String) null);
    }

    /**
     * ctor
     */
    public SortedTableModel(
        TableModel delegate,
        String columnName)
    {
        this(delegate, (columnName != null) ? new String[] { columnName } : null);
    }

    /**
     * ctor
     */
    public SortedTableModel(
        TableModel delegate,
        String[] columnNames)
    {
        this(delegate, columnNames, null);
    }

    /**
     * ctor
     */
    public SortedTableModel(
        TableModel delegate,
        String[] columnNames,
        Comparator[] comparators)
    {
        this();
        _delegate = delegate;
        // Removing first keeps at most one registration of this model's listener on the delegate.
        _delegate.removeTableModelListener(_listener);
        _delegate.addTableModelListener(_listener);
        // With no column names, toColumnIndices returns an empty array. Every compareTo then
        // returns 0, and the stable Collections.sort keeps the delegate's row order.
        sort(columnNames, comparators);
    }
    /////////////////////////////////////////////////////////////
    // Protected support methods.
    /////////////////////////////////////////////////////////////
    /**
     * Support for returning the index of the underlying delegate rows.
     * A <RowComparable> object is stored in the internal list (_list) to
     * provide the row index of the underlying table model row data.
     */
    protected int toDelegateRow(
        int row)
    {
        // Before any sort the list is null, and view rows equal delegate rows.
        if (_list != null) {
            try {
                // In reverse order the view row is mirrored within the sorted rows: with 10 rows,
                // view row 2 shows sorted row 9 - 2 = 7.
                if (getOrder()) {
                    row = _list.size()-1-row;
                }

                // get row comparator and return the delegate's row
                RowComparabable rc = (RowComparabable)_list.get(row);
                return rc.getDelegateRow();
            }
            catch (Exception e) {
                // Any failure in the lookup falls through and returns the index as it stands.
                ;
            }
        }

        return row;
    }

    /**
     * Returns the wrapped table model table data (without regard to the sorted table list).
     */
    protected TableModel getDelegate() {

        return _delegate;
    }

    /**
     * Returns the internally managed event listener list.  An instance is created
     * if the internal list does not exist.
     */
    protected EventListenerList getListenerList() {
        // Created on first use, so listener calls work even when no listener was ever added.
        if (_listeners == null) {
            _listeners = new EventListenerList();
        }

        return _listeners;
    }

    /**
     * Returns all of the {@link TableModelListener}s currently attached
     * to this model.
     * @return  table model listeners.
     */
    protected TableModelListener[] getListeners(){

        // The cast is to TableModelListener[], the array type EventListenerList returns for that
        // class.
        return getListenerList().getListeners(TableModelListener.class);
    }

    /**
     * Support to redirect the {@link TableModelEvent} back to anyone listening
     * to the sorted model.
     *
     * @param    event               an event from the underlying {@link  TableModel}.
     */
    protected void processTableChanged(
        TableModelEvent event)
    {
        // create a new event referencing this class as the source.
        TableModel source = this;
        TableModelEvent e;
        // check if an event was given
        if (event != null) {
           // The row range is in delegate coordinates and does not match the sorted rows, so a
           // whole-table event is sent unless the structure changed. The sort() below fires its
           // own whole-table event first, so listeners get two events per delegate change.
           int firstRow = event.getFirstRow();
           int lastRow = event.getLastRow();
           int column = event.getColumn();
           int type = event.getType();

           // create a new event referencing this class as the source.
           e = (firstRow == TableModelEvent.HEADER_ROW)
               ? new TableModelEvent(source, firstRow, lastRow, column, type)
               : new TableModelEvent(source);

           // sort the table model in case the data changed causing a potential for a resort.
           sort();
        }
        // fire a generic table changed for all cells in all columns
        else {
           // A null event fires a whole-table change without re-sorting.
           e = new TableModelEvent(source);
        }

        // fire event
        fireTableChanged(e);
    }

    /**
     * Informs all {@link TableModelListener}s to the event {@link TableModelEvent} specified.
     * @param  event table model event.
     */
    protected void fireTableChanged(
        TableModelEvent event)
    {
        // get listeners and check if any exist
        TableModelListener[] listeners = getListeners();
        // With no listeners the loop does not run.
        int size = (listeners != null) ? listeners.length : 0;

        // loop thru all listeners notifying them of the table change event
        for (int i = 0; i < size; i++) {
            listeners[i].tableChanged(event);
        }
    }

    /**
     * Sets a flag on whether the table should display row data in the sorted
     * order, or in the reverse order.
     *
     * @param    reverse             true to show the rows in reverse order, false to show them in sorted order.
     */
    public void setOrder(
        boolean reverse)
    {
        // check if order flag is the same
        if (_reverse != reverse) {
            // Fires only on an actual change. No re-sort is needed, because reversal is applied
            // per read in toDelegateRow.
            _reverse = reverse;

            // fire table change event
            TableModelEvent event = new TableModelEvent(this);
            fireTableChanged(event);
        }
    }

    /**
     * Indicates whether the table model is in reverse order or not.
     * @return whether or not the ordering of the table model is in reverse.
     */
    public boolean getOrder() {
        return _reverse;
    }

    /**
     * Reverse the table order by negating {@link #setOrder(boolean)} to the
     * current state.
     */
    public void reverse() {
        setOrder(!_reverse);
    }

    /**
     * Returns whether the table is in reverse sort order.
     * @return  true - table is in reverse sort order, false - table is in sorted order.
     */
    public boolean isReversed() {
       return getOrder();
    }

    /**
     * Re-sort rows using the last set of columns and their column comparators.
     */
    public void sort() {
        // Does nothing until a column set has been recorded by getList. Comparators are looked up
        // again here, so setColumnComparator takes effect on the next sort().
        if (_columnIndices != null) {
            Comparator[] comparators = new Comparator[_columnIndices.length];
            // populate comparators
            for (int i=0; i<comparators.length; i++) {
                comparators[i] = getColumnComparator(_columnIndices[i]);
            }

            sort(_columnIndices, comparators);
        }
    }

    /**
     * Sorts the list of rows by the column specified.
     *
     * @param columnIndex
     *            the column index to use in the comparison.
     */
    public void sort(
        int columnIndex)
    {
        // The null comparator is stored for the column and replaces any comparator set before.
        // getColumnComparator then falls back to DEFAULT_COMPARATOR.
        sort(columnIndex, (Comparator)null);
    }

    /**
     * Sorts the list of rows by the column specified using the comparator specified.
     *
     * @param columnIndex
     *            the column index to use in the comparison.
     */
    public void sort(
        int columnIndex,
        Comparator comparator)
    {
        sort(new int[] { columnIndex }, new Comparator[] { comparator });
    }

    /**
     * Sorts the list of rows by the columns specified.  Multiple column sorting
     * is allowed by listing the indices of the columns to sort.  The order
     * of precedence for sorting is specified by the order of columns listed.
     *
     * @param columnIndices the list of column indices to use for comparison
     */
    public void sort(
        int[] columnIndices)
    {
        sort(columnIndices, null);
    }

    /**
     * Sorts the list of rows by the column specified.
     *
     * @param columnName
     *            the column name to use in the comparison.
     */
    public void sort(
        String columnName)
    {
        sort(columnName, null);
    }

    /**
     * Sorts the list of rows by the column specified using the comparator specified.
     *
     * @param columnName
     *            the column name to use in the comparison.
     */
    public void sort(
        String columnName,
        Comparator comparator)
    {
        sort(new String[] { columnName }, new Comparator[] { comparator });
    }

    /**
     * Sorts the list of rows by the columns specified.  Multiple column sorting
     * is allowed by listing the names of the columns to sort.  The order of precedence
     * for sorting is specified by the order of columns listed.
     *
     * @param columnNames the list of column names to use for comparison
     */
    public void sort(
        String[] columnNames)
    {
        sort(columnNames, null);
    }

    /**
     * Sorts the list of rows by the columns specified.  Multiple column sorting
     * is allowed by listing the names of the columns to sort.  The order of precedence
     * for sorting is specified by the order of columns listed.
     *
     * @param columnNames the list of column names to use for comparison
     * @param comparators the list of comparators used to compare corresponding columns
     *                    cell of 'columnNames'.
     */
    public void sort(
        String[] columnNames,
        Comparator[] comparators)
    {
        sort(toColumnIndices(columnNames), comparators);
    }

    /**
     * Returns the indices of the table column names specified.
     *
     * @param columnNames the list of column names to get indices into the table model for
     */
    protected int[] toColumnIndices(
        String[] columnNames)
    {
        List columnIndices = new ArrayList();

        // loop thru all column names checking if they are part of the table model
        int size = (columnNames == null) ? 0 : columnNames.length;
        int ccount = getColumnCount();
        int i = 0;
        // Names are matched in order, and each name takes the first column with that name. A name
        // with no match stops the scan, so {"A","X","B"} with no column "X" yields only A's index.
        while (i < size) {
            int j;
            for (j = 0; j < ccount; j++) {
                // store column index
                if (columnNames[i].equals(getColumnName(j))) {
                   columnIndices.add(new Integer(j));
                   ++i;
                   break;
                }
            }
            // column name was not found
            if (j == ccount) {
                break;
            }
        }

        // convert list into primitive array
        size = columnIndices.size();
        int[] indices = new int[size];
        for (int k = 0; k < size; k++) {
              Number n = (Number) columnIndices.get(k);
            indices[k] = n.intValue();
        }

        // return indices
        return indices;
    }

    /**
     * Returns table model column names represented by the the column indexes.
     *
     * @param columnIndices the list of column indices to get the column names for
     */
    protected String[] toColumnNames(int[] columnIndices) {
        List columnNames = new ArrayList();

        // loop thru all column indices getting their names from the table model
        int size = (columnIndices != null) ? columnIndices.length : 0;
        for (int i = 0; i < size; i++) {
            String name = getColumnName(columnIndices[i]);
            // store column name
            columnNames.add(name);
        }

        // convert list into array
        size = columnNames.size();

        return (String[])columnNames.toArray(new String[size]);
    }

    /**
     * Sorts the list of rows by the columns specified.  Multiple column sorting
     * is allowed by listing the indices of the columns to sort.  The order of precedence
     * for sorting is specified by the order of columns listed.
     *
     * @param columnIndices the list of column indices to use for comparison
     * @param comparators the list of comparators used to compare corresponding columns
     *                    cell of 'columnIndices'.
     */
    public void sort(
        int[] columnIndices,
        Comparator[] comparators)
    {
        // store list of comparators for cells in the compared columns
        int size = (comparators != null) ? comparators.length : 0;
        // Comparators are paired with columns by position. The array must have at least one entry
        // per column index, and extra entries are ignored. Null entries are stored as is.
        if (size > 0) {
           String[] columnNames = toColumnNames(columnIndices);

           size = (columnNames != null) ? columnNames.length : 0;
           for (int i = 0; i < size; i++) {
               _comparators.put(columnNames[i], comparators[i]);
           }
        }

        // sort list of indices into the table model to indicate sort order
        // according to cell data for the specified columns
        getList(columnIndices);
        // getList above cleared the row wrappers, so sorting starts again from delegate order.
        // List.sort reads through toArray, which creates a wrapper for every row first.
        Collections.sort(_list);

        // fire table change event
        TableModelEvent event = new TableModelEvent(this);
        fireTableChanged(event);
    }

    /**
     * Removes all column comparators.
     */
    public void removeColumnComparators() {
        // Neither removal re-sorts or fires an event. The change shows on the next sort().
        _comparators.clear();
    }

    /**
     * Remove a comparator for the column specified.
     */
    public void removeColumnComparator(
        String name)
    {
        // remove ccolumn comparator but does not fire a table change event
        // as this is not an ordering attribute
        _comparators.remove(name);
    }

    /**
     * Remove the comparator for the column specified.
     * @param columnIndex column position of column compartor to remove.
     */
    public void removeColumnComparator(
        int columnIndex)
    {
        String name = getColumnName(columnIndex);
        removeColumnComparator(name);
    }

    /**
     * Sets a comparator for the column specified.
     * @param columnIndex column position of comparator.
     * @param comparator comparator used to compare a list of a specified column.
     */
    public void setColumnComparator(
        int columnIndex,
        Comparator comparator)
    {
        String name = getColumnName(columnIndex);
        setColumnComparator(name, comparator);
    }

    /**
     * Sets a comparator for the column specified.  Once set the table is not sorted (resorted)
     * until {@link #sort()} is called.
     * @param name column name of the comparator
     * @param comparator comparator used to compare a list of a specified column.
     */
    public void setColumnComparator(
        String name,
        Comparator comparator)
    {
        // store column comparator but does not fire a table change event
        // as this is not an ordering attribute
        _comparators.put(name, comparator);
    }

    /**
     * Returns the comparator set up for the column specified.
     * @param name the name of the column whose {@link Comparator} is to be retrieved.
     */
    public Comparator getColumnComparator(
        String name)
    {
        // A missing entry and a stored null both yield DEFAULT_COMPARATOR.
        Comparator comparator = (Comparator)_comparators.get(name);

        // return default comparator
        return (comparator == null) ? DEFAULT_COMPARATOR : comparator;
    }

    /**
     * Returns the comparator set up for the column specified.
     * @param columnIndex column position of comparator to retrieve.
     */
    public Comparator getColumnComparator(
        int columnIndex)
    {
        String name = getColumnName(columnIndex);
        return getColumnComparator(name);
    }

    /////////////////////////////////////////////////////////////
    // TableModel interface
    /////////////////////////////////////////////////////////////
    /**
     * {@inheritDoc}
     *
     * @see TableModel#getRowCount()
     */
    @Override
    public int getRowCount() {
        // The sorted view always has exactly the delegate's row count.
        return getDelegate().getRowCount();
    }

    /**
     * {@inheritDoc}
     *
     * @see TableModel#getColumnCount()
     */
    @Override
    public int getColumnCount() {
        return getDelegate().getColumnCount();
    }

    /**
     * {@inheritDoc}
     *
     * @see TableModel#getColumnName(int)
     */
    @Override
    public String getColumnName(
        int columnIndex)
    {
        return getDelegate().getColumnName(columnIndex);
    }

    /**
     * {@inheritDoc}
     *
     * @see TableModel#getColumnClass(int)
     */
    @Override
    public Class getColumnClass(
        int columnIndex)
    {
        return getDelegate().getColumnClass(columnIndex);
    }

    /**
     * {@inheritDoc}
     *
     * @see TableModel#isCellEditable(int, int)
     */
    @Override
    public boolean isCellEditable(
        int rowIndex,
        int columnIndex)
    {
        // The view row is mapped to its delegate row before asking the delegate.
        return getDelegate().isCellEditable(toDelegateRow(rowIndex), columnIndex);
    }

    /**
     * {@inheritDoc}
     *
     * @see TableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(
        int rowIndex,
        int columnIndex)
    {
        // get the actual row from the current row selected,
        // this allows the data cells to look like they are
        // sorted but really (from an underlying table delegate model point of view)
        // are not.
        rowIndex = toDelegateRow(rowIndex);
        // Each read maps the view row to a delegate row, so the delegate's data is never
        // reordered.
        return getDelegate().getValueAt(rowIndex, columnIndex);
    }

    /**
     * {@inheritDoc}
     *
     * @see TableModel#setValueAt(Object, int, int)
     */
    @Override
    public void setValueAt(
        Object aValue,
        int rowIndex,
        int columnIndex)
    {
        rowIndex = toDelegateRow(rowIndex);
        getDelegate().setValueAt(aValue, rowIndex, columnIndex);
    }

    /**
     * {@inheritDoc}
     *
     * @see TableModel#addTableModelListener(TableModelListener)
     */
    @Override
    public void addTableModelListener(
        TableModelListener l)
    {
        // Removing first keeps a listener from being registered twice.
        removeTableModelListener(l);
        getListenerList().add(TableModelListener.class, l);
    }

    /**
     * {@inheritDoc}
     *
     * @see TableModel#removeTableModelListener(TableModelListener)
     */
    @Override
    public void removeTableModelListener(
        TableModelListener l)
    {
        // remove from table model listener
        getDelegate().removeTableModelListener(l);

        // remove from internal listener
        getListenerList().remove(TableModelListener.class, l);
    }

    /////////////////////////////////////////////////////////////
    // Features.
    /////////////////////////////////////////////////////////////
    /**
     * Returns the sorted table list based on the columns (by name)
     * specified.
     *
     * @param columnNames the list of column names to use to sort the table rows
     * @return a List of row objects representing the rows of the table.
     */
    public List getList(
        String[] columnNames)
    {
        return getList(toColumnIndices(columnNames));
    }

    /**
     * Returns the sorted table list based on the columns (by column index)
     * specified.
     *
     * @param columnIndices the list of column indices to use to sort the table rows
     * @return a List of row objects representing the rows of the table.
     */
    public List getList(
        int[] columnIndices)
    {
        // Recorded for RowComparabable.compareTo, which reads it through getcolumnIndices at
        // compare time.
        _columnIndices = columnIndices;

        // return internal list, creates if necessary
        _list = (_list == null) ? new SortedTableList() : _list;

        // reset list as sort order may have changed
        _list.clear();

        // Returned empty. Entries are created on demand by get() or readAll().
        return _list;
    }

    /////////////////////////////////////////////////////////////
    // Inner class: SortedTableList.
    /////////////////////////////////////////////////////////////
    /**
     * Sorted row index list.  This internal class maintains a relationship for
     * the sorted row indices to the row indices of the underlying table model.
     */
    protected class SortedTableList implements List
    {
        /**
         * Backing list for the row indices.
         */
        private List _list;
        /**
         * Internal flag to indicate that all contents of the backing list have
         * been instantiated.
         */
        private boolean _readAll;

        /////////////////////////////////////////////////////////////
        // Constructors.
        /////////////////////////////////////////////////////////////
        /**
         * ctor
         */
        public SortedTableList() {

            // Holds a row wrapper per position, or null for positions not read yet.
            _list = new ArrayList();
        }

        /////////////////////////////////////////////////////////////
        // Features.
        /////////////////////////////////////////////////////////////
        public int[] getcolumnIndices() {
            return _columnIndices;
        }

        @Override
        public int size() {
            // Size is the delegate's row count, not the backing list's length.
            return getDelegate().getRowCount();
        }

        @Override
        public boolean isEmpty() {
            return (size() < 1);
        }

        @Override
        public boolean contains(Object o) {
            return (indexOf(o) > -1);
        }

        @Override
        public Iterator iterator() {

            return listIterator();
        }

        @Override
        public Object[] toArray() {

            // read entire list before obtaining array
            readAll();
            return _list.toArray();
        }

        @Override
        public Object[] toArray(Object a[]) {

            // read entire list before obtaining array
            readAll();
            return _list.toArray(a);
        }

        @Override
        public boolean add(Object o) {
            // Only row wrappers are accepted. Anything else throws IllegalArgumentException.
            if (!(o instanceof RowComparabable)) {
                throw new IllegalArgumentException(String.valueOf(o));
            }

            // read entire list before adding
            readAll();
            _list.add(o);

            return true;
        }

        @Override
        public boolean remove(Object o) {
            if (!(o instanceof RowComparabable)) {
                throw new IllegalArgumentException(String.valueOf(o));
            }

            int index = indexOf(o);
            if (index > -1) {
                remove(index);
                return true;
            }

            return false;
        }

        @Override
        public boolean containsAll(Collection c) {

            Iterator i = c.iterator();
            while (i.hasNext()) {
                if (!contains(i.next())) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public boolean addAll(Collection c) {

            Iterator i = c.iterator();
            int size = size();
            while (i.hasNext()) {
                add(i.next());
            }

            return (size != size());
        }

        @Override
        public boolean addAll(int index, Collection c) {

            Iterator i = c.iterator();
            int size = size();
            while (i.hasNext()) {
                add(index, i.next());
            }

            return (size != size());
        }

        @Override
        public boolean removeAll(Collection c) {

            Iterator i = c.iterator();
            int size = size();
            while (i.hasNext()) {
                remove(i.next());
            }

            return (size != size());
        }

        @Override
        public boolean retainAll(Collection c) {

            Iterator i = iterator();
            // removals need to be deferred or we'll get a concurrent list modification exception
            List remove = new ArrayList(); // keep list generic so Object doesn't have to be cast tpo RowComparable
            int size = size();
            while (i.hasNext()) {
                Object o = i.next();
                if (!(c.contains(o))) {
                    remove.add(o);
                }
            }

            i = remove.iterator();
            while (i.hasNext()) {
               remove(i.next());
            }

            return (size != size());
        }

        @Override
        public void clear() {
            // Clearing the flag makes the next readAll create every wrapper again.
            _readAll = false;
            _list.clear();
        }

        @Override
        public Object get(int index) {
            // Pads the backing list with nulls up to index.
            ensureCapacity(index);

            // set the Comparable object if not set
            Object o = _list.get(index);
            if (o == null) {
                // A new wrapper uses its list position as its delegate row. Before sorting,
                // position i shows delegate row i; sorting later moves wrappers to other
                // positions.
                o = new RowComparabable(index, this);
                _list.set(index, o);

                // all rows have been set, this list can only be reset by calling #clear()
                if (size() == _list.size()) {
                    _readAll = true;
                }
            }

            return o;
        }

        @Override
        public Object set(int index, Object element) {
            if (!(element instanceof RowComparabable)) {
                throw new IllegalArgumentException(String.valueOf(element));
            }

            return _list.set(index, element);
        }

        @Override
        public void add(int index, Object element) {
            if (!(element instanceof RowComparabable)) {
                throw new IllegalArgumentException(String.valueOf(element));
            }

            _list.add(index, element);
        }

        @Override
        public Object remove(int index) {

            return _list.remove(index);
        }

        @Override
        public int indexOf(Object o) {
            if (!(o instanceof RowComparabable)) {
                throw new IllegalArgumentException(String.valueOf(o));
            }

            int i;
            int size = size();
            Object o2 = o;
            for (i=0; i<size; i++) {
                Object o1 = get(i);

                if (o1 == o2) {
                    return i;
                }
                else if ((o1 != null) && o1.equals(o2)) {
                    return i;
                }
            }

            return -1;
        }

        @Override
        public int lastIndexOf(Object o) {
            if (!(o instanceof RowComparabable)) {
                throw new IllegalArgumentException(String.valueOf(o));
            }

            int i;
            int size = size();
            Object o2 = o;
            for (i=size-1; i>-1; i--) {
                Object o1 = get(i);

                if (o1 == o2) {
                    return i;
                }
                else if ((o1 != null) && o1.equals(o2)) {
                    return i;
                }
            }

            return -1;
        }

        @Override
        public ListIterator listIterator() {

            return listIterator(0);
        }

        @Override
        public ListIterator listIterator(int index) {

            return new SortedTableListIterator(this, index);
        }

        @Override
        public List subList(int fromIndex,
            int toIndex)
        {
            // read entire list before obtaining sub list
            readAll();
            return _list.subList(fromIndex, toIndex);
        }

        /////////////////////////////////////////////////////////////
        // Protected support methods.
        /////////////////////////////////////////////////////////////
        /**
         * Ensures that the backing list can resize to the row specified.
         * Grows the backing list by as many dummy objects necessary
         * to resize the backing list.
         */
        protected void ensureCapacity(
            int minCapacity)
        {
            // ensureCapacity(4) grows the backing list to 5 entries, indices 0 to 4.
            int size = (minCapacity+1);
            while (_list.size() < size) {
                _list.add(null);
            }
        }

        /**
         * Instantiates all row indices up to the size of the underlying
         * table model.
         */
        protected void readAll() {
            if (_readAll) {
               return;
            }

            // dynamically create all row indexes based
            // on the last sort
            int size = size();
            for (int i=0; i<size; i++) {
                get(i);
            }

            // set to true so that subsequent calls to #readAll() can be short-circuited.
            _readAll = true;
        }
    };


    /////////////////////////////////////////////////////////////
    // Inner class: SortedTableListIterator.
    /////////////////////////////////////////////////////////////
    /**
     * Iterator for traversing the internal row indices list.
     */
    protected class SortedTableListIterator implements ListIterator {
        private int _next;
        private SortedTableList _list;

        /////////////////////////////////////////////////////////////
        // Constructors.
        /////////////////////////////////////////////////////////////
        /**
         * ctor
         */
        protected SortedTableListIterator(
            SortedTableList list,
            int start)
        {
            // _next is the index last returned by next(). With start 0, _next is -1 and
            // nextIndex() is 0.
            _next = (start-1);
            _list = list;
        }

        /////////////////////////////////////////////////////////////
        // Iterator Interface
        /////////////////////////////////////////////////////////////
        @Override
        public boolean hasNext() {
            return (nextIndex() < _list.size());
        }

        @Override
        public Object next() {
            int next = nextIndex();
            Object o = _list.get(next);
            ++_next;

            return o;
        }

        /////////////////////////////////////////////////////////////
        // ListIterator Interface
        /////////////////////////////////////////////////////////////
        @Override
        public boolean hasPrevious() {
            return (previousIndex() > -1);
        }
        @Override
        public Object previous() {
            int next = previousIndex();
            Object o = _list.get(next);
            --_next;

            return o;
        }
        @Override
        public int nextIndex() {
            return (_next+1);
        }
        @Override
        public int previousIndex() {
            return (_next);
        }

        @Override
        public void remove() {
            _list.remove(_next);
            --_next;
        }

        @Override
        public void set(Object o) {
            // Replaces the element last returned by next(). The standard List.sort write-back
            // calls next() and then set() for each sorted element.
            _list.set(_next, o);
        }

        @Override
        public void add(Object o) {
            _list.add(_next, o);
        }
    };

    /////////////////////////////////////////////////////////////
    // Inner class: RowComparabable.
    /////////////////////////////////////////////////////////////
    /**
     * Comparison support class used to sort the table model.
     * <p>
     * The comparison is based on the contents of the delegate table model.
     * </p>
     */
    protected class RowComparabable implements Comparable {

        private int _row;
        private int _delegateRow;
        private SortedTableList _list;

        /////////////////////////////////////////////////////////////
        // Constructors.
        /////////////////////////////////////////////////////////////
        /**
         * Prohibits the creation of an unintialized instance of <RowComparabable>.
         */
        protected RowComparabable(
            int delegatRow,
            SortedTableList list)
        {
            // The delegate row is fixed for the life of the wrapper. Sorting moves the wrapper,
            // not the row.
            _delegateRow = delegatRow;
            _list = list;
        }

        /////////////////////////////////////////////////////////////
        // Comparable Interface
        /////////////////////////////////////////////////////////////
        /**
         * Compares this row with the values of the specified row (<o>) by
         * interrogating the underlying table and the cell comparators
         * of the sorted columns, in order.
         */
        @Override
        public int compareTo(
            Object o)
        {
            RowComparabable rc = (RowComparabable)o;
            if (rc == null) {
                return 1;
            }

            // Columns are read from the outer model when the comparison runs, so they reflect the
            // last getList call.
            int[] indices = _list.getcolumnIndices();
            // default compare the first column of table model if none is specified
            int[] columnIndices = indices;
            // Null means no column set was recorded, and column 0 is used.
            if (columnIndices == null) {
                columnIndices = new int[] { 0 };
            }

            int size = columnIndices.length;
            TableModel delegate = getDelegate();
            int i = 0;
            // Columns are compared in the order listed. Later columns break ties.
            for (; i < size; i++) {
                int columnIndex = columnIndices[i];
                Object o1 = delegate.getValueAt(getDelegateRow(), columnIndex);
                Object o2 = delegate.getValueAt(rc.getDelegateRow(), columnIndex);

                // confirm cells are not null
                if ((o1 == null) || (o2 == null)) {
                    // A null cell places its row after a row with a value in this column.
                    if (o1 != o2) {
                        return (o1 == null) ? 1 : -1;
                    }
                    continue;
                }

                // The column comparator is used only when both cells are Comparable. Other cells
                // are treated as equal in this column.
                if ((o1 instanceof Comparable) && (o2 instanceof Comparable)) {
                    Comparable c1 = (Comparable)o1;
                    Comparable c2 = (Comparable)o2;
                    // perform actual comparison of column cells
                    Comparator comparator = getColumnComparator(columnIndex);
                    int compare = comparator.compare(c1, c2);

                    // if the cells are NOT equal, set the row indices to the
                    // delegate rows you want to swap so that when the caller (Collections#sort(List))
                    // goes to get the comparable row, it manages to sort them in the proper (numeric/alpha) order
                    if (compare != 0) {
                        // Records the other row's delegate index, which getRow() returns.
                        _row = rc.getDelegateRow();
                        return compare;
                    }
                }
                else if (o1.equals(o2)) {
                }
            }

            // Rows equal in every sort column keep their delegate order. With no sort column set,
            // every pair compares equal.
            return (size > 0) ? (getDelegateRow() - rc.getDelegateRow()) : 0;
        }

        /**
         * {@inheritDoc}
         *
         * @see Object#equals(Object)
         */
        @Override
        public boolean equals(
            Object o)
        {
            // compareTo returns 0 when no sort column is set, or for wrappers of the same delegate
            // row. Otherwise two wrappers are never equal, and indexOf finds a wrapper by its row.
            return (compareTo(o) == 0);
        }

        /**
         * Returns the row index of the underlying {@link TableModel} that
         * corresponds to this row index in the sort relationship.
         */
        public int getDelegateRow() {

            return _delegateRow;
        }

        /**
         * Returns the delegate row index recorded by the last unequal comparison.
         */
        public int getRow() {

            return _row;
        }
    }

    /**
     * Demo with ten rows and three columns, sorted by column 1, with buttons to reverse the order
     * and append rows.
     */
    public static void main(String[] args)
    {
        JFrame frame = new JFrame("SortedTableModel Test");
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        int csize = 3;
        int rsize = 10;
        final DefaultTableModel model = new DefaultTableModel(rsize, csize);
        for (int row=0; row<rsize; row++) {
             for (int col=0; col<csize; col++) {
                 if (col == 0) {
                     // Column 0 counts down from 10 in row 0 to 1 in row 9.
                     model.setValueAt(new Integer(rsize-row), row, col);
                 }
                 else {
                     model.setValueAt(row+":"+col, row, col);
                 }
             }
        }
        final SortedTableModel smodel = new SortedTableModel(model);
        String s = smodel.getColumnName(1);
        smodel.sort(s);

        JTable table = new JTable(smodel);
        frame.add(new JScrollPane(table));

        JButton reverse = new JButton("reverse");
        reverse.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                   smodel.reverse();
            }
        });

        JButton add = new JButton("add");

        add.addActionListener(new  ActionListener() {
            char _c = 'A';

            @Override
            public void actionPerformed(ActionEvent e) {
                    Vector rowData = new Vector();
                    for (int i=0; i<csize; i++) {
                        // _c grows by 0, 1 and 2 in turn. Starting at 'A', the first row added is
                        // A, B, D and the second is D, E, G.
                        _c += i;
                        rowData.add( ""+_c);
                    }
                    // addRow fires a delegate event, which makes the sorted model re-sort and
                    // notify the table.
                    model.addRow(rowData);
            }
        });

        JPanel p = new JPanel();
        p.add(reverse);
        p.add(add);
        frame.add(p, BorderLayout.SOUTH);

        frame.pack();
        frame.setVisible(true);
    }
}
