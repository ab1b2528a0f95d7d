package com.ralnoro.analytics.forecasting.swing.fstudio.dateSelector;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Paints each row of a check list as a check box with the row's text,
 * checked when the row is selected in the list.
 */
public class CheckListCellRenderer extends JCheckBox implements ListCellRenderer {

    private static final Border NO_FOCUS_BORDER = BorderFactory.createEmptyBorder(1, 1, 1, 1);

    public CheckListCellRenderer() {
        setOpaque(true);
        setBorderPainted(true);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        setText(value == null ? "" : value.toString());
        setSelected(isSelected);
        setFont(list.getFont());
        setEnabled(list.isEnabled());
        setBackground(list.getBackground());
        setForeground(list.getForeground());
        Border focusBorder = UIManager.getBorder("List.focusCellHighlightBorder");
        setBorder(cellHasFocus && focusBorder != null ? focusBorder : NO_FOCUS_BORDER);
        return this;
    }
}
