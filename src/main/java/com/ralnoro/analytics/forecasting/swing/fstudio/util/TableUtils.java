/*
 * Builds a renderer that draws ordinary table cells like column headers, taking colours and font
 * from the table's own header, the header cell border from the look and feel, and centring the
 * text.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Table helpers shared by the screens.
 */
public final class TableUtils
{
    private TableUtils()
    {
    }

    /**
     * A renderer for column headers: the header's colours, font and border,
     * the text centred.
     */
    public static TableCellRenderer getTableHeaderCellRenderer()
    {
        DefaultTableCellRenderer r = new DefaultTableCellRenderer()
        {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {
                // False for selection and focus keeps header-styled cells from ever showing the
                // selection or focus highlight.
                super.getTableCellRendererComponent(table, value, false, false, row, column);
                // Without a table or header, the colours and font set by the call above stay.
                if (table != null && table.getTableHeader() != null)
                {
                    setForeground(table.getTableHeader().getForeground());
                    setBackground(table.getTableHeader().getBackground());
                    setFont(table.getTableHeader().getFont());
                }
                // This must follow the call above, which sets its own border on every call.
                setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                return this;
            }
        };
        r.setHorizontalAlignment(JLabel.CENTER);
        return r;
    }
}
