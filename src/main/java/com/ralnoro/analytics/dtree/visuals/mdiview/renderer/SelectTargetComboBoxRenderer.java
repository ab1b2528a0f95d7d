package com.ralnoro.analytics.dtree.visuals.mdiview.renderer;

import com.ralnoro.analytics.dtree.RB;
import com.ralnoro.analytics.dtree.model.Variable;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

/**
 * Format the ComboBox cell to display the target's name and tooltip is target's label.
 */
public class SelectTargetComboBoxRenderer extends JTextField implements ListCellRenderer {
    private static final long serialVersionUID = 8954641763399985836L;
    
    private static final String noTargetsForSelectionTxt = RB.getSTRING("SelectTargetComboBoxRenderer-noTargetsForSelection.txt");

    /**
     * Opaque so the background set per cell is painted. The empty border adds 5 pixels of left and
     * right padding.
     */
    public SelectTargetComboBoxRenderer () {
        setOpaque(true);
        setAlignmentX(Component.LEFT_ALIGNMENT);
        setAlignmentY(Component.CENTER_ALIGNMENT);
        setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 5));
    }
    
    /**
     * One component is reused for every cell, so text and tooltip carry over unless replaced here.
     * A Variable shows its toString with its label as tooltip. A null or blank value shows the
     * no-targets message and clears the tooltip.
     */
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }
        if (value instanceof Variable) {
            setText(value.toString());
            String tooltip = ((Variable)value).getLabel();
            setToolTipText(tooltip);
        } else if (value == null || value.toString().trim().length() == 0) {
            setText(noTargetsForSelectionTxt); // no target available
            setToolTipText(null);
        } 
        return this;
    }
}
