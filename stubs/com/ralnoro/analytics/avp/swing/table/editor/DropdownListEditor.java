/*
 * Stand-in for the platform desktop-application framework's com.ralnoro.analytics.avp.swing.table.editor.DropdownListEditor
 * (outside code that cannot be had here): a table cell editor that picks one of a list of items.
 */
package com.ralnoro.analytics.avp.swing.table.editor;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

public class DropdownListEditor extends DefaultCellEditor
{
    private static final long serialVersionUID = 1L;

    public DropdownListEditor(Object[] items)
    {
        super(new JComboBox<Object>(items));
    }

    /** Replaces the items to pick from. */
    @SuppressWarnings("unchecked")
    public void setItems(Object[] items)
    {
        ((JComboBox<Object>) getComponent()).setModel(new javax.swing.DefaultComboBoxModel<Object>(items));
    }
}
