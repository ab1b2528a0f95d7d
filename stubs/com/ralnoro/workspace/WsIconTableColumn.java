/*
 * Stand-in for the platform workspace's WsIconTableColumn (com.ralnoro.workspace): a WsAbstractTableColumn of javax.swing.Icon values.
 */
package com.ralnoro.workspace;

public class WsIconTableColumn extends WsAbstractTableColumn
{
    public WsIconTableColumn() { super(); }
    public WsIconTableColumn(int iModelIndex) { super(iModelIndex); }
    public WsIconTableColumn(int iModelIndex, int cxWidth) { super(iModelIndex, cxWidth); }
    public WsIconTableColumn(int iModelIndex, String sName) { super(iModelIndex, sName); }
    public WsIconTableColumn(int iModelIndex, String sName, int cxWidth) { super(iModelIndex, sName, cxWidth); }

    public Class getColumnClass() { return javax.swing.Icon.class; }
    public Object createDefaultValue() { return null; }
}
