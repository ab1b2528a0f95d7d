/*
 * Supplies the most permissive descriptor, which accepts every value and offers a plain text field
 * editor and the default renderer. PropertyElement falls back to it when no descriptor is set.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.treetable.property;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A descriptor that accepts any value and supplies a text field editor
 * and the default table cell renderer.
 *
 */
public class DefaultDescriptor implements PropertyDescriptor {

    public boolean isValid(Object o) {
        // Because this returns true, PropertyElement.setValue stores any value, null included, and
        // handleError is not reached.
        return true;
    }

    public boolean hasCustomEditor() {
        return true;
    }

    public boolean hasCustomRenderer() {
        return true;
    }

    public TableCellEditor getCustomEditor() {
        // A new editor is built on each call, so callers never share one text field.
        return new DefaultCellEditor(new JTextField());
    }

    public Component getCustomEditorComponent(Object o) {
        return null;
    }

    public Object[] getDomainValues() {
        return new Object[0];
    }

    public void handleError() {

    }

    public TableCellRenderer getCustomRenderer() {
        return new DefaultTableCellRenderer();
    }
}
