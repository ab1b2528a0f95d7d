/*
 * Stand-in for the platform desktop-application framework's cell value edited in a dialog of its own
 * (com.ralnoro.analytics.avp.swing.table.model.ComplexData). Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.table.model;

import com.ralnoro.analytics.avp.swing.table.editor.ComplexDataEditPanel;

public abstract class ComplexData
{
    private Object value;

    public ComplexData(Object value) { this.value = value; }

    public Object getValue() { return value; }

    public void setValue(Object value) { this.value = value; }

    /** Shows the value's editor; the edit panel takes the edited value. */
    public abstract void showEditor(ComplexDataEditPanel editPanel);
}
