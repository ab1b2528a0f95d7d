/* Stand-in for the platform's item list manager (com.ralnoro.swing.visuals.itemlistmanager.LeftGroupRenderer), HAND
 * written: shows the groups that open at a row and, when asked to, the row's negation. */
package com.ralnoro.swing.visuals.itemlistmanager;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.ralnoro.models.itemlistmanager.ILMTreeToTableModelAdapter;

public class LeftGroupRenderer extends DefaultTableCellRenderer {
    private boolean showNegation;

    public LeftGroupRenderer(int alignment) { setHorizontalAlignment(alignment); }

    public void setShowNegation(boolean show) { showNegation = show; }
    public boolean isShowNegation() { return showNegation; }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        String text = value == null ? "" : value.toString();
        if (!showNegation) text = text.replace(ILMTreeToTableModelAdapter.NEGATION, "");
        return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
    }
}
