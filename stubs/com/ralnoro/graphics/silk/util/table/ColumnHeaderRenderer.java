/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.util.table.ColumnHeaderRenderer (not available): a small working replacement on Swing,
 * with only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk.util.table;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import java.awt.Component;

/** A header cell that shows the column name, with the sort icon where the table's sorter sorts by it. */
public class ColumnHeaderRenderer extends DefaultTableCellRenderer {
    private final Icon ascending, descending;
    private final JTable table;
    public ColumnHeaderRenderer(Icon ascending, Icon descending, Object unused, JTable table) {
        this.ascending = ascending; this.descending = descending; this.table = table;
        setHorizontalTextPosition(LEFT);
    }
    public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus, int row, int column) {
        super.getTableCellRendererComponent(t, value, selected, focus, row, column);
        setIcon(null);
        if (t != null && t.getTableHeader() != null) {
            setForeground(t.getTableHeader().getForeground());
            setBackground(t.getTableHeader().getBackground());
            setFont(t.getTableHeader().getFont());
        }
        setBorder(javax.swing.UIManager.getBorder("TableHeader.cellBorder"));
        JTable tab = table != null ? table : t;
        if (tab != null && tab.getModel() instanceof TableSorter) {
            TableSorter s = (TableSorter) tab.getModel();
            if (s.getSortColumnIndex() >= 0 && s.getSortColumnIndex() == tab.convertColumnIndexToModel(column))
                setIcon(s.getSortOrder() == 0 ? ascending : descending);
        }
        return this;
    }
}
