/*
 * Stand-in for the platform workspace's table column (com.ralnoro.workspace.WsAbstractTableColumn): the name, width,
 * value class, renderer, editor and comparator of the values at one model index of a WsAbstractTableModel, over a
 * Swing TableColumn. Only the members that the suite's callers use.
 */
package com.ralnoro.workspace;

import java.util.Comparator;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public abstract class WsAbstractTableColumn
{
    protected int m_iModelIndex;
    protected String m_sName;
    protected int m_cxWidth;
    protected boolean m_bEditable = true;
    protected Comparator m_comparator;
    private TableColumn m_tblcol;
    private TableCellRenderer m_renderer;
    private TableCellEditor m_editor;

    public WsAbstractTableColumn() { this(0, "", 75); }
    public WsAbstractTableColumn(int iModelIndex) { this(iModelIndex, "", 75); }
    public WsAbstractTableColumn(int iModelIndex, int cxWidth) { this(iModelIndex, "", cxWidth); }
    public WsAbstractTableColumn(int iModelIndex, String sName) { this(iModelIndex, sName, 75); }
    public WsAbstractTableColumn(int iModelIndex, String sName, int cxWidth)
    {
        m_iModelIndex = iModelIndex;
        m_sName = sName;
        m_cxWidth = cxWidth;
    }

    public int getModelIndex() { return m_iModelIndex; }
    public String getName() { return m_sName; }
    public void setName(String sName) { m_sName = sName; }
    public int getWidth() { return m_cxWidth; }
    public void setWidth(int cxWidth)
    {
        m_cxWidth = cxWidth;
        if (m_tblcol != null)
            m_tblcol.setPreferredWidth(cxWidth);
    }
    public boolean isEditable() { return m_bEditable; }
    public void setEditable(boolean bEditable) { m_bEditable = bEditable; }
    private Class m_clsValues;
    public Class getColumnClass() { return m_clsValues == null ? Object.class : m_clsValues; }

    public void setComparator(Comparator comparator) { m_comparator = comparator; }
    public Comparator getComparator() { return m_comparator; }
    public int compare(Object a, Object b)
    {
        if (m_comparator != null)
            return m_comparator.compare(a, b);
        if (a == null || b == null)
            return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Comparable && a.getClass() == b.getClass())
            return ((Comparable) a).compareTo(b);
        return a.toString().compareTo(b.toString());
    }

    /** @return a new row's value in this column */
    public Object createDefaultValue() { return null; }
    /** @return whether the value may stand in this column at that row */
    public boolean validateValue(Object oValue, WsAbstractTableModel mdlTable, int iRow) { return true; }

    protected TableCellRenderer createCellRenderer() { return new WsDefaultTableCellRenderer(); }
    public TableCellEditor createCellEditor() { return null; }

    public TableCellRenderer getCellRenderer()
    {
        if (m_renderer == null)
            m_renderer = createCellRenderer();
        return m_renderer;
    }
    public void setCellRenderer(TableCellRenderer renderer)
    {
        m_renderer = renderer;
        if (m_tblcol != null)
            m_tblcol.setCellRenderer(renderer);
    }
    public TableCellEditor getCellEditor()
    {
        if (m_editor == null)
            m_editor = createCellEditor();
        return m_editor;
    }
    public void setCellEditor(TableCellEditor editor)
    {
        m_editor = editor;
        if (m_tblcol != null)
            m_tblcol.setCellEditor(editor);
    }

    /** @return the Swing column that shows this one in a table */
    public TableColumn getTableColumn()
    {
        if (m_tblcol == null)
        {
            m_tblcol = new TableColumn(m_iModelIndex, m_cxWidth, getCellRenderer(), getCellEditor());
            m_tblcol.setHeaderValue(m_sName);
            m_tblcol.setIdentifier(this);
        }
        return m_tblcol;
    }

    public void setModelIndex(int iModelIndex)
    {
        m_iModelIndex = iModelIndex;
        if (m_tblcol != null)
            m_tblcol.setModelIndex(iModelIndex);
    }

    /** Sets the class of the column's values. */
    public void setColumnClass(Class cls) { m_clsValues = cls; }
}
