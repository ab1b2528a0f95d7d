/*
 * Stand-in for the platform workspace's enumerated column (com.ralnoro.workspace.WsEnumeratedTableColumn): a
 * WsAbstractTableColumn whose values are picked from a list in a combo box; new rows take the default entry.
 */
package com.ralnoro.workspace;

import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;

public class WsEnumeratedTableColumn extends WsAbstractTableColumn
{
    protected Object[] m_aValues;
    protected Object m_oDefault;

    public WsEnumeratedTableColumn(int iModelIndex, String sName, int cxWidth, Object[] aValues, Object oDefault)
    {
        super(iModelIndex, sName, cxWidth);
        m_aValues = aValues;
        m_oDefault = oDefault;
    }

    public Object[] getValues() { return m_aValues; }
    public Object createDefaultValue() { return m_oDefault; }
    public TableCellEditor createCellEditor() { return new WsDefaultCellEditor(new JComboBox(m_aValues)); }
}
