package com.ralnoro.analytics.forecasting.swing.fstudio.common.combobox;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Renders the items of a <code>SeparatorComboBox</code>: the
 * <code>SeparatorComboBox.SEPARATOR</code> item as a horizontal line, every
 * other item as a plain label.
 */
public class SeparatorComboBoxRenderer extends BasicComboBoxRenderer {

    private final JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);

    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        if (SeparatorComboBox.SEPARATOR.equals(value))
            return separator;
        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
}
