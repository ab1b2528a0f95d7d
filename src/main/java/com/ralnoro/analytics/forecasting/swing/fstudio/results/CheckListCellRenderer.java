package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * One renderer instance paints every row. Each call must therefore reset text, checked state,
 * colours and border, and it returns itself.
 */
class CheckListCellRenderer extends JCheckBox implements ListCellRenderer {
    public CheckListCellRenderer() {
        // Opaque so the background colour set below is actually painted.
        setOpaque(true);
        setBorderPainted(true);
    }

    /*
     * Renders the check list item as a check box showing its text and
     * checked state.
     */
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
        // The item itself carries the text and the checked state.
        setText(((DateSelectorView.CheckListItem)value).toString());
        setSelected(((DateSelectorView.CheckListItem)value).isSelected());
        
        // This tests the check box's own state, just copied from the item. The highlight colours
        // therefore follow the checked state, not the isSelected argument.
        if (isSelected()) {
            setForeground(list.getSelectionForeground());
            setBackground(list.getSelectionBackground());
            setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 0));
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
            
            if (cellHasFocus || hasFocus()) {
                // If row or component has focus, use a highlighted border
                Border outsideBorder =
                        UIManager.getBorder("Table.focusCellHighlightBorder");

                // Same 3,3,3,0 inset as the unfocused case, so the text does not shift when focus
                // moves.
                Border insideBorder =
                    BorderFactory.createEmptyBorder(3, 3, 3, 0);
                    

                setBorder(
                    BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
            } else {
                // If row or component does not have focus, use the
                // default padding border.
                Border insideBorder =
                    BorderFactory.createEmptyBorder(3, 3, 3, 0);

                setBorder(insideBorder);
            }
        }
        return this;
    }
}
