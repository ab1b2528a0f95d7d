/*
 * Stand-in for the platform workspace's table model (com.ralnoro.workspace.WsAbstractTableModel), built on Swing:
 * rows are lists of values (m_lData), columns are WsAbstractTableColumn objects (m_aColumns) that name, format and
 * edit the values at their model index. Only the members that the suite's callers use.
 */
package com.ralnoro.workspace;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import com.ralnoro.metadata.remote.MdException;

public abstract class WsAbstractTableModel extends AbstractTableModel
{
    protected WsAbstractTableColumn[] m_aColumns;
    protected List m_lData = new ArrayList();
    private boolean m_bEditable = true;

    public WsAbstractTableModel() { }

    /** Reads the store that the model edits. */
    public void populateStore() throws MdException, RemoteException { }
    /** Moves the store's values into the rows. */
    public void moveDataToModel() throws MdException, RemoteException { }
    /** Moves the rows back into the store. */
    public void moveDataToStore() throws MdException, RemoteException { }

    public WsAbstractTableColumn[] getColumns() { return m_aColumns; }
    public WsAbstractTableColumn getColumn(int iColumn) { return m_aColumns[iColumn]; }

    public int getRowCount() { return m_lData.size(); }
    public int getColumnCount() { return m_aColumns == null ? 0 : m_aColumns.length; }

    public String getColumnName(int iColumn)
    {
        WsAbstractTableColumn col = m_aColumns == null ? null : m_aColumns[iColumn];
        return col == null ? super.getColumnName(iColumn) : col.getName();
    }

    public Class getColumnClass(int iColumn)
    {
        WsAbstractTableColumn col = m_aColumns == null ? null : m_aColumns[iColumn];
        return col == null ? Object.class : col.getColumnClass();
    }

    public boolean isEditable() { return m_bEditable; }
    public void setEditable(boolean bEditable) { m_bEditable = bEditable; }

    public boolean isCellEditable(int iRow, int iColumn)
    {
        WsAbstractTableColumn col = m_aColumns == null ? null : m_aColumns[iColumn];
        return m_bEditable && col != null && col.isEditable();
    }

    public List getRowValues(int iRow) { return (List) m_lData.get(iRow); }

    public Object getValueAt(int iRow, int iColumn)
    {
        List row = getRowValues(iRow);
        return iColumn < row.size() ? row.get(iColumn) : null;
    }

    public void setValueAt(Object oValue, int iRow, int iColumn)
    {
        List row = getRowValues(iRow);
        while (row.size() <= iColumn)
            row.add(null);
        row.set(iColumn, oValue);
        fireTableCellUpdated(iRow, iColumn);
    }

    /** @return whether the value suits the column's rules at that row */
    public boolean validateValueAt(Object oValue, int iRow, int iColumn)
    {
        WsAbstractTableColumn col = m_aColumns == null ? null : m_aColumns[iColumn];
        return col == null || col.validateValue(oValue, this, iRow);
    }

    /** @return a new row: each column's default value */
    public List createDefaultRowValues()
    {
        List row = new ArrayList();
        for (int i = 0; i < getColumnCount(); i++)
            row.add(m_aColumns[i] == null ? null : m_aColumns[i].createDefaultValue());
        return row;
    }

    public void addRow(List values)
    {
        m_lData.add(values);
        fireTableRowsInserted(m_lData.size() - 1, m_lData.size() - 1);
    }

    public void insertRow(int iRow, List values)
    {
        if (iRow < 0 || iRow > m_lData.size())
            iRow = m_lData.size();
        m_lData.add(iRow, values);
        fireTableRowsInserted(iRow, iRow);
    }

    public void deleteRow(int iRow)
    {
        m_lData.remove(iRow);
        fireTableRowsDeleted(iRow, iRow);
    }

    public void moveRow(int iFrom, int iTo)
    {
        Object row = m_lData.remove(iFrom);
        m_lData.add(iTo, row);
        fireTableDataChanged();
    }

    /** Removes every row; tells the listeners without calling fireTableDataChanged, which a model may override to reload. */
    public void clear()
    {
        m_lData.clear();
        fireTableChanged(new TableModelEvent(this));
    }

    /** Sorts the rows on a column, by its comparator, in the order given. */
    public void sort(final int iColumn, final boolean bAscending)
    {
        final WsAbstractTableColumn col = m_aColumns[iColumn];
        Collections.sort(m_lData, new java.util.Comparator() {
            public int compare(Object a, Object b)
            {
                Object va = ((List) a).get(iColumn), vb = ((List) b).get(iColumn);
                int c = col.compare(va, vb);
                return bAscending ? c : -c;
            }
        });
        fireTableDataChanged();
    }

    /** Replaces the values of that row. */
    public void setRowValues(int iRow, List values)
    {
        m_lData.set(iRow, values);
        fireTableRowsUpdated(iRow, iRow);
    }

    /** @return the rows whose value in that column equals the value given */
    public int[] findRows(int iColumn, Object oValue)
    {
        List found = new ArrayList();
        for (int i = 0; i < getRowCount(); i++)
        {
            Object o = getValueAt(i, iColumn);
            if (o == null ? oValue == null : o.equals(oValue))
                found.add(Integer.valueOf(i));
        }
        int[] rows = new int[found.size()];
        for (int i = 0; i < rows.length; i++)
            rows[i] = ((Integer) found.get(i)).intValue();
        return rows;
    }
}
