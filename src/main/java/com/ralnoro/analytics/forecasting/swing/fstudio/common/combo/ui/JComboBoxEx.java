package com.ralnoro.analytics.forecasting.swing.fstudio.common.combo.ui;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * A combo box that, when not editable, selects the model's own element
 * equal to the given item instead of the given object itself.
 */
public class JComboBoxEx extends JComboBox {

    public JComboBoxEx() {
        super();
    }

    public JComboBoxEx(Object[] items) {
        super(items);
    }

    public JComboBoxEx(Vector items) {
        super(items);
    }

    public JComboBoxEx(ComboBoxModel aModel) {
        super(aModel);
    }

    public void setSelectedItem(Object anObject) {
        Object item = anObject;
        // Editable boxes keep the given object as is. Otherwise the matching model instance is
        // passed on, so the selection is the model's own entry.
        if (item != null && isEditable() == false) {
            for (int i = 0; i < dataModel.getSize(); i++) {
                // Elements are compared with their own equals, so the model must hold no null
                // entries.
                if (dataModel.getElementAt(i).equals(anObject)) {
                    item = dataModel.getElementAt(i);
                    break;
                }
            }
        }
        super.setSelectedItem(item);
    }
}
