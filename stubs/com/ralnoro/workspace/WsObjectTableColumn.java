/*
 * Stand-in for the platform workspace's WsObjectTableColumn (com.ralnoro.workspace): a WsAbstractTableColumn of Object values.
 */
package com.ralnoro.workspace;

public class WsObjectTableColumn extends WsAbstractTableColumn
{
    public WsObjectTableColumn() { super(); }
    public WsObjectTableColumn(int iModelIndex) { super(iModelIndex); }
    public WsObjectTableColumn(int iModelIndex, int cxWidth) { super(iModelIndex, cxWidth); }
    public WsObjectTableColumn(int iModelIndex, String sName) { super(iModelIndex, sName); }
    public WsObjectTableColumn(int iModelIndex, String sName, int cxWidth) { super(iModelIndex, sName, cxWidth); }

    public Class getColumnClass() { return Object.class; }
    public Object createDefaultValue() { return null; }
}
