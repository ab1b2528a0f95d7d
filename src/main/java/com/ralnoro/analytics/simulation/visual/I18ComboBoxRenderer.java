package com.ralnoro.analytics.simulation.visual;

import java.awt.Component;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows each combo box value by its label from a value-to-label map (the value itself when the map
 * has none).
 */
public class I18ComboBoxRenderer extends DefaultListCellRenderer {
    private final Map<String, String> _labels;

    public I18ComboBoxRenderer(Map<String, String> labels) {
        _labels = labels;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        Object label = value != null && _labels.containsKey(value.toString()) ? _labels.get(value.toString()) : value;
        return super.getListCellRendererComponent(list, label, index, isSelected, cellHasFocus);
    }
}
