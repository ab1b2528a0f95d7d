/*
 * Draws table cells, marking each editable one with an edit icon beside its normal rendering.
 * Non-editable cells get the plain default renderer output. Editable cells get a fresh composite
 * label holding that output and the icon, coloured for selection and focus. A focused editable
 * cell is also put into edit mode straight from the renderer.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.custom;

import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class EditableCellRenderer extends DefaultTableCellRenderer {
    private ImageIcon editIcon;
    private Picture editPicture;  //not currently used
    private ClassLoader classLoader = getClass().getClassLoader();

    public EditableCellRenderer() {
        super();

        // The icon is loaded once per renderer from the classpath, so the image resource has to be
        // present there.
        editIcon = new ImageIcon(classLoader.getResource("images/listicons/EditInPlace.GIF"));
        editPicture = new Picture(editIcon.getImage());

    }
    
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
        // DefaultTableCellRenderer returns itself, so this is the shared renderer instance reused
        // for every cell; that is why both colour branches below reset its colours.
        Component super_label = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        TableModel tm = table.getModel();
        // Read-only cells keep the default look with no icon.
        if (!tm.isCellEditable(row, column))
        {
            return super_label;
        }
        
        // Focusing an editable cell starts editing it at once, so reaching it with focus opens the
        // editor.
        if (hasFocus)
            table.editCellAt(row, column);
        
        // New labels are built on each call, so nothing from the previous cell carries over to the
        // composite.
        JLabel label = new JLabel();
        JLabel iconLabel = new JLabel(editIcon);
        
        // Integer columns and other columns pass different placement arguments for the text part.
        if (tm.getColumnClass(column) == Integer.class)
        {
            GridBag.addTo(label, super_label, 0, 0, 1, 1, 1.0, 0.0, 13, 0);
        }
        else
        {
            GridBag.addTo(label, super_label, 0, 0, 1, 1, 1.0, 0.0, 17, 23);
        }
        GridBag.addTo(label, iconLabel, 1, 0, 1, 1, 0.0, 0.0, 14, 0);
        if (isSelected) {
            label.setForeground(table.getSelectionForeground());
            label.setBackground(table.getSelectionBackground());
            iconLabel.setForeground(table.getSelectionForeground());
            iconLabel.setBackground(table.getSelectionBackground());
            super_label.setForeground(table.getSelectionForeground());
            super_label.setBackground(table.getSelectionBackground());
                } else {
                        label.setForeground(table.getForeground());
                        label.setBackground(table.getBackground());
                        iconLabel.setForeground(table.getForeground());
                        iconLabel.setBackground(table.getBackground());
                        super_label.setForeground(table.getForeground());
                        super_label.setBackground(table.getBackground());
                }

                label.setFont(table.getFont());
                iconLabel.setFont(table.getFont());
                super_label.setFont(table.getFont());

        // Focus colours from the look and feel override the selection or table colours set above;
        // without focus, the empty border matches unfocused default cells.
        if (hasFocus) {
            label.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
            if (table.isCellEditable(row, column)) {
                label.setForeground(UIManager.getColor("Table.focusCellForeground"));
                label.setBackground(UIManager.getColor("Table.focusCellBackground"));
                iconLabel.setForeground(UIManager.getColor("Table.focusCellForeground"));
                iconLabel.setBackground(UIManager.getColor("Table.focusCellBackground"));
                super_label.setForeground(UIManager.getColor("Table.focusCellForeground"));
                super_label.setBackground(UIManager.getColor("Table.focusCellBackground"));

            }                       
        } else {
            label.setBorder(noFocusBorder);
            iconLabel.setBorder(noFocusBorder);
        }
        return label;
    }

}
