/*
 * Stand-in for the platform desktop-application framework's renderer of true/false cells
 * (com.ralnoro.analytics.avp.swing.table.renderer.AppTableBooleanCenterRenderer): a small working replacement on Swing,
 * a check box in the middle of the cell. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.table.renderer;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class AppTableBooleanCenterRenderer extends JCheckBox implements TableCellRenderer
{
    private static final long serialVersionUID = 1L;

    public AppTableBooleanCenterRenderer()
    {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        setSelected(Boolean.TRUE.equals(value));
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        return this;
    }
}
