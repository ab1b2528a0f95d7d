package com.ralnoro.analytics.mfg.warranty.app.table;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base implementation of ITableColumnProvider
 */
abstract public class AbstractColumnProvider implements ITableColumnProvider {

    /**
     * Columns in display order. ColumnInfo equality uses only the id, so contains() and remove()
     * on this list match by id.
     */
    private List _columns = new ArrayList();

    private List _listeners = new ArrayList();
    /**
     * Ids of columns that were visible when added, in the order they were added. They are boxed as
     * Integer so that remove(Object) removes by value rather than by position.
     */
    private List _defaultColumnIds = new ArrayList();

    /**
     * default constructor
     */
    public AbstractColumnProvider() {
        // empty
    }////AbstractColumnProvider()

    /**
     * Get the column id of the column at a specified column index
     */
    public int getColumnId(int index) {
        // Returns -1 when no column has this index. An index that was never set is also -1, so
        // asking for -1 can match such a column.
        int rval = -1;

        for (Iterator iter = _columns.iterator(); iter.hasNext();) {
            ColumnInfo info = (ColumnInfo) iter.next();
            if (info.getIndex() == index) {
                rval = info.getId();
                break;
            }
        }

        return rval;
    }////getColumnId()

    /**
     * Returns the column info for all current columns
     */
    public List getAllColumnInfo() {
        // Callers get a copy and cannot reorder this list, but the ColumnInfo objects in it are
        // shared.
        return new ArrayList(_columns);
    }////getAllColumnInfo()

    /**
     * Returns the column info for the specified column id
     */
    public ColumnInfo getColumnInfo(int id) {
        ColumnInfo rval = null;

        for (Iterator iter = _columns.iterator(); iter.hasNext();) {
            ColumnInfo info = (ColumnInfo) iter.next();
            if (id == info.getId()) {
                rval = info;
                break;
            }
        }

        return rval;
    }////getColumnInfo()

    /**
     * Get number of columns
     * 
     * @return int number of columns
     */
    public int getNumColumns() {
        return getAllColumnInfo().size();
    }

    /**
     * Set the specified column's visible state
     */
    public void setColumnVisible(int id, boolean visible) {
        ColumnInfo colInfo = getColumnInfo(id);
        if (colInfo != null) {
            // Events fire only on a real change. An unknown id is ignored without notice.
            if (colInfo.isVisible() != visible) {
                colInfo.setVisible(visible);

                fireColumnsChangedEvent();
            }
        }
    }////setColumnVisible()

    /**
     * Updates the column info based on the passed array of ids. Each column info
     * that is specified by an id in the array gets visible = true and all other
     * column info gets visible = false. The list of columns may be reordered
     * based on the order of ids in the array.
     */
    public void setVisibleColumns(int[] columnIds) {
        // The requested ids come first, in array order, and every other column follows as hidden.
        // Unknown ids are skipped. Example: [A,B,C] with ids {C,A} gives [C visible, A visible, B
        // hidden].
        List newColumns = new ArrayList();

        for (int i = 0; i < columnIds.length; i++) {
            ColumnInfo col = getColumnInfo(columnIds[i]);
            if (col != null) {
                col.setVisible(true);
                newColumns.add(col);
            }
        }

        for (Iterator iter = _columns.iterator(); iter.hasNext();) {
            ColumnInfo col = (ColumnInfo) iter.next();
            // Matches by id through ColumnInfo.equals.
            if (!newColumns.contains(col)) {
                col.setVisible(false);
                newColumns.add(col);
            }
        }

        _columns = newColumns;
        // Only order and visibility changed here, so the event marks the column data as not dirty.
        fireColumnsChangedEvent(false);
    }////setVisibleColumns()

    /**
     * Get the default set of columns as an array of column ids
     */
    public int[] getDefaultColumns() {
        int[] rval = new int[_defaultColumnIds.size()];
        for (int i = 0; i < _defaultColumnIds.size(); i++)
            rval[i] = ((Integer) _defaultColumnIds.get(i)).intValue();

        return rval;
    }////getDefaultColumns()

    /** 
     * Add a ColumnsChangedListener
     */
    public void addColumnsChangedListener(IColumnsChangedListener l) {
        _listeners.add(l);
    }////addColumnsChangedListener()

    /** 
     * Remove a ColumnsChangedListener
     */
    public void removeColumnsChangedListener(IColumnsChangedListener l) {
        _listeners.remove(l);
    }////removeColumnsChangedListener()

    /**
     * Add a ColumnInfo to the set of columns
     */
    public void addColumn(ColumnInfo colInfo) {
        _columns.add(colInfo);

        // Only columns that are visible when added become default columns.
        if (colInfo.isVisible())
            _defaultColumnIds.add(new Integer(colInfo.getId()));

        fireColumnsChangedEvent();
    }////addColumn()

    /**
     * Removes a ColumnInfo from the set of columns
     */
    public void removeColumn(ColumnInfo colInfo) {
        _columns.remove(colInfo);
        // The boxed id makes this remove the id value. A plain int would remove the element at
        // that position.
        _defaultColumnIds.remove(new Integer(colInfo.getId()));

        fireColumnsChangedEvent();
    }////removeColumn()

    /**
     * Removes all the columns
     */
    public void clearColumns() {
        _columns.clear();
        _defaultColumnIds.clear();

        fireColumnsChangedEvent();
    }////clearColumns()

    /**
     * Sets the complete set of columns
     */
    public void setColumns(List columns) {
        // The given list is kept as is, so later changes the caller makes to it show up here.
        _columns = columns;
        _defaultColumnIds.clear();

        for (Iterator iter = columns.iterator(); iter.hasNext();) {
            ColumnInfo colInfo = (ColumnInfo) iter.next();
            if (colInfo.isVisible())
                _defaultColumnIds.add(new Integer(colInfo.getId()));
        }

        fireColumnsChangedEvent();
    }////setColumns()

    public String toString() {
        // The capacity is only an estimate, pattern length times column count. Zero columns gives
        // an empty buffer that still grows.
        StringBuffer buf = new StringBuffer(TO_STRING_PATTERN.length() * _columns.size());

        for (Iterator iter = _columns.iterator(); iter.hasNext();) {
            buf.append("{");

            ColumnInfo colInfo = (ColumnInfo) iter.next();

            // Values are passed as Strings so MessageFormat does not group digits by locale. An
            // Integer id of 1234 would print as "1,234".
            buf.append(MessageFormat.format(TO_STRING_PATTERN,
                    new Object[] {
                            colInfo.getLabel(),
                            String.valueOf(colInfo.getId()),
                            String.valueOf(colInfo.getIndex()),
                            String.valueOf(colInfo.isVisible())
                    }));

            buf.append("}");

            if (iter.hasNext())
                buf.append(", ");
        }////for

        return buf.toString();
    }////toString()

    /**
     * Notifies all IColumnsChangedListeners
     */
    protected void fireColumnsChangedEvent() {
        fireColumnsChangedEvent(true);
    }////fireColumnsChangedEvent()
    
    /**
     * Notifies all IColumnsChangedListeners
     */
    protected void fireColumnsChangedEvent(boolean columnDataDirty) {
        ColumnsChangedEvent evt = new ColumnsChangedEvent(this, columnDataDirty);

        // Runs from last to first, so a listener that removes itself during the callback does not
        // make the loop skip another listener.
        for (int i = _listeners.size() - 1; i >= 0; i--)
            ((IColumnsChangedListener) _listeners.get(i)).columnsChanged(evt);
    }////fireColumnsChangedEvent()

    private static final String TO_STRING_PATTERN = "label={0}, id={1}, index={2}, visible={3}";

}////class
