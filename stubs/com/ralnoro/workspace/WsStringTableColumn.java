/*
 * Stand-in for the platform workspace's WsStringTableColumn (com.ralnoro.workspace): a WsAbstractTableColumn of String values.
 */
package com.ralnoro.workspace;

public class WsStringTableColumn extends WsAbstractTableColumn
{
    public WsStringTableColumn() { super(); }
    public WsStringTableColumn(int iModelIndex) { super(iModelIndex); }
    public WsStringTableColumn(int iModelIndex, int cxWidth) { super(iModelIndex, cxWidth); }
    public WsStringTableColumn(int iModelIndex, String sName) { super(iModelIndex, sName); }
    public WsStringTableColumn(int iModelIndex, String sName, int cxWidth) { super(iModelIndex, sName, cxWidth); }

    public Class getColumnClass() { return super.getColumnClass() == Object.class ? String.class : super.getColumnClass(); }
    public Object createDefaultValue() { return ""; }

    private int m_nMaxLength = Integer.MAX_VALUE;

    public WsStringTableColumn(int iModelIndex, String sName, int cxWidth, int nMaxLength)
    {
        super(iModelIndex, sName, cxWidth);
        m_nMaxLength = nMaxLength;
    }

    public boolean validateValue(Object oValue, WsAbstractTableModel mdlTable, int iRow)
    {
        return oValue == null || oValue.toString().length() <= m_nMaxLength;
    }
}
