/*
 * Stand-in for the platform workspace's WsIntegerTableColumn (com.ralnoro.workspace): a WsAbstractTableColumn of Integer values.
 */
package com.ralnoro.workspace;

public class WsIntegerTableColumn extends WsAbstractTableColumn
{
    public WsIntegerTableColumn() { super(); }
    public WsIntegerTableColumn(int iModelIndex) { super(iModelIndex); }
    public WsIntegerTableColumn(int iModelIndex, int cxWidth) { super(iModelIndex, cxWidth); }
    public WsIntegerTableColumn(int iModelIndex, String sName) { super(iModelIndex, sName); }
    public WsIntegerTableColumn(int iModelIndex, String sName, int cxWidth) { super(iModelIndex, sName, cxWidth); }

    public Class getColumnClass() { return super.getColumnClass() == Object.class ? Integer.class : super.getColumnClass(); }
    public Object createDefaultValue() { return null; }

    private boolean m_bAllowNegative = true;

    public void setAllowNegative(boolean b) { m_bAllowNegative = b; }

    public boolean validateValue(Object oValue, WsAbstractTableModel mdlTable, int iRow)
    {
        return !(oValue instanceof Number) || m_bAllowNegative || ((Number) oValue).intValue() >= 0;
    }
}
