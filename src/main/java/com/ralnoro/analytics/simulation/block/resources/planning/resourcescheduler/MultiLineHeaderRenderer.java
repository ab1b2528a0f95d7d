/*
 * Renders a table header cell as an opaque, non-editable text area, so line breaks in the header
 * value show as separate lines. One component serves every cell: each call restyles it with the
 * header's font and colors, sets the text and returns it.
 */
package com.ralnoro.analytics.simulation.block.resources.planning.resourcescheduler;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * A table header cell that shows its title on several lines (split at line breaks).
 */
class MultiLineHeaderRenderer extends JTextArea implements TableCellRenderer {
    MultiLineHeaderRenderer() {
        setOpaque(true);
        setEditable(false);
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // Without a table or header, the font and colors from the previous call stay in place.
        if (table != null && table.getTableHeader() != null) {
            setFont(table.getTableHeader().getFont());
            setForeground(table.getTableHeader().getForeground());
            setBackground(table.getTableHeader().getBackground());
        }
        // A null header value shows as an empty cell.
        setText(value == null ? "" : value.toString());
        return this;
    }
}
