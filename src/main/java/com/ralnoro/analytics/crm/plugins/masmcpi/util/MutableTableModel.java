package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The default implementation of a table model that can be modified. Modifiable tables
 * are built on vectors, and only contain one row class type
 */
public abstract class MutableTableModel extends AbstractTableModel {
    /**
     * Rows are kept in this Vector; no method here fires table model events, so callers must
     * notify table listeners after changing rows.
     */
    protected final Vector tableData;
    protected final Class rowClass;

    /**
     * Create a new MutableTableModel, which uses a Vector of row objects to manage the
     * data. The table enforces the use of the given row type.
     * @param rowClass the class of the row. Only rows of this class can be added
     */
    public MutableTableModel(Class rowClass) {
        super();
        this.rowClass = rowClass;
        tableData = new Vector();
    }

    /**
     * Return the number of rows in the model. The internal vector size is used, since
     * every row is guaranteed to be stored in there.
     */
    public int getRowCount() {
        return tableData == null ? 0 : tableData.size();
    }

    /**
     * Get a reference to the model data.
     * @return The model data as a vector.
     */
    public Vector getModelData() {
        return tableData;
    }

    /**
     * Return the data element at the specified row.
     * @return The object contained at the specified row.
     */
    public Object getElementAt(int index) {
        return tableData.get(index);
    }

    /**
     * insert a new row into the model at the end of the table.
     * @param data A new instance of the class stored in this model
     */
    public void insert(Object data) {
        // Appends after the last row.
        insert(getRowCount(), data);
    }

    /**
     * insert a new row into the model at the specified position. (Class must have an
     * empty constructor available.)
     * @param pos The row number to insert this element into
     */
    public void insert(int pos) {
        try {
            // The row class needs an accessible no-argument constructor; if creation fails nothing
            // is inserted and no error is reported.
            insert(pos, rowClass.newInstance());
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * Insert a new row into the model. Positions outside the data are clamped to the
     * start or end of the table.
     * @param pos The row number to insert this element into.
     * @param data A new instance of the class stored in this model.
     */
    public void insert(int pos, Object data) {
        // check to make sure it's the correct class
        if (data.getClass() != rowClass) {
            throw new IllegalArgumentException();
        }
        // Clamping makes out-of-range positions legal: with 3 rows, pos -2 inserts at 0 and pos 7
        // appends at 3.
        if (pos < 0) {
            pos = 0;
        }
        if (pos > tableData.size()) {
            pos = tableData.size();
        }
        // enter it into our table data
        tableData.insertElementAt(data, pos);
    }

    /**
     * Delete the specified row from the model.
     * @param pos The row number to delete from the model.
     * @return true if the row was deleted, else false.
     */
    public boolean delete(int pos) {
        // Out-of-range positions return false instead of throwing.
        if (pos >= 0 && pos < tableData.size()) {
            tableData.remove(pos);
            return true;
        }
        return false;
    }

    /**
     * Delete the specified row from the model. Only rows of the model's row class can be
     * deleted.
     * @param data The row object to delete from the model.
     * @return true if the row was deleted, else false.
     */
    public boolean delete(Object data) {
        // check to make sure it's the correct class
        if (data.getClass() != rowClass) {
            throw new IllegalArgumentException();
        }
        // get the row where the user is requesting a delete
        return delete(tableData.indexOf(data));
    }

    /**
     * Move an item up in the table.
     * @param pos The row number to move. (and the one it'll scroll under)
     * @return true if the row was moved, else false
     */
    public boolean moveUp(int pos) {
        // Row 0 cannot move up; moving pos 2 swaps it with row 1.
        if (pos > 0 && pos < tableData.size()) {
            // insert it into the previous one, which shuffles the data up
            Object rowData = tableData.elementAt(pos);
            tableData.removeElementAt(pos);
            tableData.insertElementAt(rowData, pos - 1);
            return true;
        }
        return false;
    }

    /**
     * Move an item down in the table.
     * @param pos The row number to move. (and the one it'll scroll below)
     * @return true if the row was moved, else false
     */
    public boolean moveDown(int pos) {
        // The last row cannot move down; with 4 rows, pos 3 returns false.
        if (pos >= 0 && pos < tableData.size() - 1) {
            // insert it below the current row, which shuffles the data down
            Object rowData = tableData.elementAt(pos);
            tableData.removeElementAt(pos);
            tableData.insertElementAt(rowData, pos + 1);
            return true;
        }
        return false;
    }

    /**
     * Clear the table of its data.
     */
    public void clear() {
        // Size is read once because each removal shrinks the vector.
        int n = tableData.size();
        for (int i = 0; i < n; i++) {
            tableData.remove(0);
        }
    }
}
