/*
 * Stand-in for the platform workspace's table (com.ralnoro.workspace.WsTable), built on JTable: shows a
 * WsAbstractTableModel through its columns' renderers and editors; hides columns, moves selected rows, sorts.
 * Only the members that the suite's callers use.
 */
package com.ralnoro.workspace;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.undo.UndoManager;

public class WsTable extends JTable
{
    private boolean m_bEditable = true;
    private WsPopupMenuRequestListener m_lsnrPopup;
    private UndoManager m_undo;
    private final WsDefaultTableRowModel m_rowModel = new WsDefaultTableRowModel(this);

    public WsTable() { this(null); }

    public WsTable(TableModel model)
    {
        super();
        setAutoCreateColumnsFromModel(false);
        if (model != null)
            setModel(model);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) { popup(e); }
            public void mouseReleased(MouseEvent e) { popup(e); }
        });
    }

    private void popup(MouseEvent e)
    {
        if (e.isPopupTrigger() && m_lsnrPopup != null)
            m_lsnrPopup.popupMenuRequested(e);
    }

    public void setModel(TableModel model)
    {
        super.setModel(model);
        if (model instanceof WsAbstractTableModel && ((WsAbstractTableModel) model).getColumns() != null)
        {
            setAutoCreateColumnsFromModel(false);
            while (getColumnModel().getColumnCount() > 0)
                getColumnModel().removeColumn(getColumnModel().getColumn(0));
            WsAbstractTableColumn[] cols = ((WsAbstractTableModel) model).getColumns();
            for (int i = 0; i < cols.length; i++)
                if (cols[i] != null)
                    addColumn(cols[i].getTableColumn());
        }
        else if (model != null)
            createDefaultColumnsFromModel();
    }

    public boolean isEditable() { return m_bEditable; }
    public void setEditable(boolean bEditable) { m_bEditable = bEditable; }
    public boolean isCellEditable(int iRow, int iColumn) { return m_bEditable && super.isCellEditable(iRow, iColumn); }

    /** Hides the column of that model index. */
    public void hideColumn(int iModelColumn)
    {
        for (int i = 0; i < getColumnModel().getColumnCount(); i++)
        {
            TableColumn col = getColumnModel().getColumn(i);
            if (col.getModelIndex() == iModelColumn)
            {
                removeColumn(col);
                return;
            }
        }
    }

    /** @return the rows of the selected cells, in view order */
    public int[] getSelectedRowsFromSelectedCells() { return getSelectedRows(); }

    public int[] convertRowIndexesToModel(int[] aRows)
    {
        int[] out = new int[aRows.length];
        for (int i = 0; i < aRows.length; i++)
            out[i] = convertRowIndexToModel(aRows[i]);
        return out;
    }

    /** Moves the selected rows of a WsAbstractTableModel up (negative) or down (positive) by that many places. */
    public void undoableMoveSelectedRows(int iDelta)
    {
        if (!(getModel() instanceof WsAbstractTableModel))
            return;
        WsAbstractTableModel mdl = (WsAbstractTableModel) getModel();
        int[] rows = getSelectedRows();
        Arrays.sort(rows);
        if (rows.length == 0 || rows[0] + iDelta < 0 || rows[rows.length - 1] + iDelta >= mdl.getRowCount())
            return;
        clearSelection();
        if (iDelta < 0)
            for (int i = 0; i < rows.length; i++)
                mdl.moveRow(rows[i], rows[i] + iDelta);
        else
            for (int i = rows.length - 1; i >= 0; i--)
                mdl.moveRow(rows[i], rows[i] + iDelta);
        for (int i = 0; i < rows.length; i++)
            addRowSelectionInterval(rows[i] + iDelta, rows[i] + iDelta);
    }

    public void cancelCellEditing()
    {
        if (getCellEditor() != null)
            getCellEditor().cancelCellEditing();
    }

    public void sort(int iModelColumn, boolean bAscending)
    {
        if (getModel() instanceof WsAbstractTableModel)
            ((WsAbstractTableModel) getModel()).sort(iModelColumn, bAscending);
    }

    public void setTablePopupMenuRequestListener(WsPopupMenuRequestListener lsnr) { m_lsnrPopup = lsnr; }
    public void setUndoManager(UndoManager undo) { m_undo = undo; }
    public UndoManager getUndoManager() { return m_undo; }
    public WsDefaultTableRowModel getRowModel() { return m_rowModel; }

    public void setRowHeaderVisible(boolean b) { }
    public void setRowsReorderable(boolean b) { }
    public void setColumnsReorderable(boolean b) { getTableHeader().setReorderingAllowed(b); }
    public void setColumnHidingEnabled(boolean b) { }
    public void setMultipleSelectionDragEnabled(boolean b) { }
    public void setSortingEnabled(boolean b) { }
    public void setKeepSortedEnabled(boolean b) { }
    public void setPopupMenuEnabled(boolean b) { }

    public boolean stopCellEditing() { return getCellEditor() == null || getCellEditor().stopCellEditing(); }

    /** @return the selected cells as {row, column} pairs, in view order */
    public int[][] getSelectedCells()
    {
        int[] rows = getSelectedRows(), cols = getSelectedColumns();
        int[][] cells = new int[rows.length * cols.length][];
        int n = 0;
        for (int r : rows)
            for (int c : cols)
                cells[n++] = new int[] { r, c };
        return cells;
    }

    public boolean validateValueAt(Object oValue, int iRow, int iColumn)
    {
        if (!(getModel() instanceof WsAbstractTableModel))
            return true;
        return ((WsAbstractTableModel) getModel()).validateValueAt(oValue, convertRowIndexToModel(iRow), convertColumnIndexToModel(iColumn));
    }

    /** Selects that row alone and scrolls it into view. */
    public void selectRow(int iRow)
    {
        setRowSelectionInterval(iRow, iRow);
        scrollRectToVisible(getCellRect(iRow, 0, true));
    }

    public void setVisibleRowCount(int nRows)
    {
        setPreferredScrollableViewportSize(new java.awt.Dimension(getPreferredScrollableViewportSize().width, nRows * getRowHeight()));
    }

    public void setViewportPopupMenuRequestListener(WsPopupMenuRequestListener lsnr) { m_lsnrPopup = lsnr; }
}
