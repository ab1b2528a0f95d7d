/*
 * Picks either a combo box or a text box as the value editor, according to the type given at
 * construction.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.treetable.property;

import java.awt.Component;

public class PropertyTreeTableDescriptor extends DefaultDescriptor {

    /**
     * Both editors are static, so every instance refills and returns the same two components.
     */
    public static final TextBoxEditor textEditor = new TextBoxEditor();
    public static final ComboBoxEditor comboBoxEditor = new ComboBoxEditor();

    private int _editorType;

    public static final int TEXT_BOX = 0;
    public static final int COMBO_BOX = 1;

    public PropertyTreeTableDescriptor(int editorType) {
        _editorType = editorType;
    }

    public Component getCustomEditorComponent(Object o) {
        Component component = null;
        if (_editorType == COMBO_BOX) {
            comboBoxEditor.removeAllItems();
            for (int i = 0; i < getDomainValues().length; i++) {
                comboBoxEditor.addItem(getDomainValues()[i]);
            }
            comboBoxEditor.setSelectedItem(o);
            component = comboBoxEditor;
        } else {
            // Any type other than COMBO_BOX lands here, and the value must be a String or null for
            // this cast.
            textEditor.setText((String) o);
            component = textEditor;
        }
        return component;
    }
}
