/*
 * Shows RFChangesEnums.VariableTypesEnum values in a list or combo box as spaced words, shows any
 * other value by its toString() and shows null as an empty string. The superclass then renders
 * that string with its usual selection and focus styling.
 */
package com.ralnoro.analytics.risk.c_swing.components.analysis;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders the kinds of variables that the available list can show (RFChangesEnums.VariableTypesEnum)
 * by their names in words: RiskFactorCurve as "Risk factor curve".
 */
public class VarDisplayTypeComboBoxRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // Enum values are turned into words from name(), so any toString() override on the enum is
        // never used here.
        String text = value instanceof RFChangesEnums.VariableTypesEnum ? toWords(((Enum) value).name())
                : (value == null ? "" : value.toString());
        return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
    }

    private static String toWords(String name) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // A space goes in only where a capital follows a non-capital, so runs of capitals stay
            // joined, for example "ABCValue" stays "ABCValue". The first character keeps its case.
            if (i > 0 && Character.isUpperCase(c) && !Character.isUpperCase(name.charAt(i - 1))) {
                sb.append(' ').append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
