/*
 * Stand-in for the platform workspace's cell editor (com.ralnoro.workspace.WsDefaultCellEditor), built on Swing: a
 * text field or a combo box edits the cell; the delegate lays its component out for the row (layout) and reads the
 * value back (getValue).
 */
package com.ralnoro.workspace;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class WsDefaultCellEditor extends AbstractCellEditor implements TableCellEditor
{
    /** Lays out and reads one kind of editing component. */
    public static class cDelegate
    {
        protected Object m_oValue;
        public void setValue(Object oValue) { m_oValue = oValue; }
        public Object getValue() { return m_oValue; }
        public void layout(JTable table, int iRow, int iColumn) { }
        public boolean isCellEditable(EventObject e) { return true; }
    }

    public static class cTextFieldDelegate extends cDelegate
    {
        protected final JTextField m_txt;
        public cTextFieldDelegate(JTextField txt) { m_txt = txt; }
        public void setValue(Object oValue) { m_txt.setText(oValue == null ? "" : oValue.toString()); }
        public Object getValue() { return m_txt.getText(); }
    }

    public static class cComboBoxDelegate extends cDelegate
    {
        protected final JComboBox m_cmb;
        public cComboBoxDelegate(JComboBox cmb) { m_cmb = cmb; }
        public cComboBoxDelegate(WsDefaultCellEditor editor, JComboBox cmb) { m_cmb = cmb; }
        public void setValue(Object oValue) { m_cmb.setSelectedItem(oValue); }
        public Object getValue() { return m_cmb.getSelectedItem(); }
    }

    protected JComponent m_cmpEditor;
    protected cDelegate m_delegate;

    protected WsDefaultCellEditor() { }

    public WsDefaultCellEditor(JTextField txt)
    {
        initialize(txt, new cTextFieldDelegate(txt));
    }

    public WsDefaultCellEditor(JComboBox cmb)
    {
        initialize(cmb, new cComboBoxDelegate(cmb));
    }

    /** Sets the editing component and the delegate that serves it. */
    protected void initialize(JComponent cmpEditor, cDelegate delegate)
    {
        m_cmpEditor = cmpEditor;
        m_delegate = delegate;
    }

    public Component getComponent() { return m_cmpEditor; }

    public Object getCellEditorValue() { return m_delegate.getValue(); }

    public boolean isCellEditable(EventObject e) { return m_delegate == null || m_delegate.isCellEditable(e); }

    public Component getTableCellEditorComponent(JTable table, Object oValue, boolean bSelected, int iRow, int iColumn)
    {
        m_delegate.layout(table, iRow, iColumn);
        m_delegate.setValue(oValue);
        return m_cmpEditor;
    }
}
