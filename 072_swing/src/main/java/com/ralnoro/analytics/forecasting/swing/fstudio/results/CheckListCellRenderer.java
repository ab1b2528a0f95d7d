/*
 * Draws each DateSelectorView.CheckListItem with this one reused JCheckBox, using the item's text
 * and checked flag. Checked items get the list's selection colours. Unchecked items get the normal
 * colours, plus the table focus border when focused. All cells keep a 3-pixel top, left and bottom
 * padding so their text lines up.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;

class CheckListCellRenderer extends JCheckBox implements ListCellRenderer {
    public CheckListCellRenderer() {
        setOpaque(true);
        setBorderPainted(true);
    }

    public Component getListCellRendererComponent(
            JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {

        // The value must be a CheckListItem, or the cast throws ClassCastException.
        setText(((DateSelectorView.CheckListItem) value).toString());
        setSelected(((DateSelectorView.CheckListItem) value).isSelected());

        // This reads the check box state just copied from the item, not the isSelected parameter,
        // so colours follow the checked flag rather than the list selection.
        if (isSelected()) {
            setForeground(list.getSelectionForeground());
            setBackground(list.getSelectionBackground());
            setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 0));
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
            // The outer focus border is wrapped around the same inner padding so that a focused
            // cell's text does not shift.
            if (cellHasFocus || hasFocus()) {
                Border outsideBorder =
                        UIManager.getBorder("Table.focusCellHighlightBorder");
                Border insideBorder = BorderFactory.createEmptyBorder(3, 3, 3, 0);
                setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));            
            } else {
                Border insideBorder = BorderFactory.createEmptyBorder(3, 3, 3, 0);
                setBorder(insideBorder);
            }
        }

        System.out.println("CheckListCellRenderer.getListCellRendererComponent()"
                + getBorder().toString());

        // The same component is returned for every cell; Swing paints it and then reuses it for
        // the next cell.
        return this;
    }
}
