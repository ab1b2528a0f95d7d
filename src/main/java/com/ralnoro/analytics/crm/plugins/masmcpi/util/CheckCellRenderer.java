/*
 * Draws every cell with this one check box, resetting its state and colours on each call.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a Boolean cell as a centred check box, checked when the value is true.
 */
public class CheckCellRenderer extends JCheckBox implements TableCellRenderer {

    private static final long serialVersionUID = 1L;

    public CheckCellRenderer() {
        setHorizontalAlignment(JLabel.CENTER);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // Null or any non-Boolean value shows unchecked.
        setSelected(Boolean.TRUE.equals(value));
        // Colours are set on each call because the shared instance would otherwise keep the last
        // cell's.
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        return this;
    }
}
