/*
 * Stand-in for the platform workspace's row model of a WsTable (com.ralnoro.workspace.WsDefaultTableRowModel):
 * the table's rows, their heights and their selection.
 */
package com.ralnoro.workspace;

import javax.swing.ListSelectionModel;

public class WsDefaultTableRowModel
{
    private final WsTable m_tbl;

    public WsDefaultTableRowModel(WsTable tbl) { m_tbl = tbl; }

    public int getRowCount() { return m_tbl.getRowCount(); }
    public ListSelectionModel getSelectionModel() { return m_tbl.getSelectionModel(); }
    public void addTableRowModelListener(WsTableRowModelListener lsnr) { }
    public void removeTableRowModelListener(WsTableRowModelListener lsnr) { }

    public void addRowModelListener(WsTableRowModelListener lsnr) { }
}
