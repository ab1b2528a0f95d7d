package com.ralnoro.analytics.forecasting.swing.fstudio.common.treetable.property;

import javax.swing.JComboBox;

/**
 * The combo box that edits a property value chosen from its domain values
 * in the property tree table (shared by all the descriptors that edit with
 * a combo box).
 */
public class ComboBoxEditor extends JComboBox {

    public ComboBoxEditor() {
        super();
        setEditable(false);
    }
}
