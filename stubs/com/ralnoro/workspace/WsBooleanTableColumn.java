/*
 * Stand-in for the platform workspace's WsBooleanTableColumn (com.ralnoro.workspace): a WsAbstractTableColumn of Boolean values.
 */
package com.ralnoro.workspace;

public class WsBooleanTableColumn extends WsAbstractTableColumn
{
    public WsBooleanTableColumn() { super(); }
    public WsBooleanTableColumn(int iModelIndex) { super(iModelIndex); }
    public WsBooleanTableColumn(int iModelIndex, int cxWidth) { super(iModelIndex, cxWidth); }
    public WsBooleanTableColumn(int iModelIndex, String sName) { super(iModelIndex, sName); }
    public WsBooleanTableColumn(int iModelIndex, String sName, int cxWidth) { super(iModelIndex, sName, cxWidth); }

    public Class getColumnClass() { return Boolean.class; }
    public Object createDefaultValue() { return Boolean.FALSE; }
}
