package com.ralnoro.analytics.forecasting.swing.fstudio.common.treetable.property;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/**
 * The text field that edits a property value in the property tree table
 * (shared by all the descriptors that edit with a text box).
 */
public class TextBoxEditor extends JTextField {

    public TextBoxEditor() {
        super();
        setBorder(BorderFactory.createEmptyBorder());
    }
}
