/*
 * Stand-in for the platform workspace's unique name column (com.ralnoro.workspace.WsUniqueNameTableColumn): a string
 * column whose values must be non-blank, no longer than the maximum, and differ (ignoring case) from the other rows'.
 */
package com.ralnoro.workspace;

public class WsUniqueNameTableColumn extends WsStringTableColumn
{
    protected WsAbstractTableModel m_mdlTable;
    protected int m_nMaximum;

    public WsUniqueNameTableColumn(WsAbstractTableModel mdlTable, int iModelIndex) { this(mdlTable, iModelIndex, "", 75, Integer.MAX_VALUE); }
    public WsUniqueNameTableColumn(WsAbstractTableModel mdlTable, int iModelIndex, int cxWidth) { this(mdlTable, iModelIndex, "", cxWidth, Integer.MAX_VALUE); }
    public WsUniqueNameTableColumn(WsAbstractTableModel mdlTable, int iModelIndex, String sName, int cxWidth) { this(mdlTable, iModelIndex, sName, cxWidth, Integer.MAX_VALUE); }
    public WsUniqueNameTableColumn(WsAbstractTableModel mdlTable, int iModelIndex, String sName, int cxWidth, int nMaximum)
    {
        super(iModelIndex, sName, cxWidth);
        m_mdlTable = mdlTable;
        m_nMaximum = nMaximum;
    }

    public boolean validateValue(Object oValue, WsAbstractTableModel mdlTable, int iRow)
    {
        String sValue = oValue == null ? "" : oValue.toString().trim();
        if (sValue.length() == 0 || sValue.length() > m_nMaximum)
            return false;
        for (int i = 0; i < mdlTable.getRowCount(); i++)
        {
            Object o = mdlTable.getValueAt(i, m_iModelIndex);
            if (i != iRow && o != null && sValue.equalsIgnoreCase(o.toString().trim()))
                return false;
        }
        return true;
    }
}
