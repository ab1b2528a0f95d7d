/*
 * Renders table cells in two ways. An editable cell gets the superclass renderer's component and
 * an edit icon placed together in a new panel, coloured by selection state. A non-editable cell is
 * drawn by this renderer itself, disabled and in the look-and-feel table colours.
 */
package com.ralnoro.analytics.forecasting.swing.common;

import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.tableview.DefaultTableCellRenderer;

import java.awt.Component;
import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;

public class TextFieldTableCellRenderer extends DefaultTableCellRenderer
{
    /**
     * Loader used to find the edit icon image, so it must be able to locate
     * pluginImages/EditInPlace2.gif.
     */
    private ClassLoader cl;

    public TextFieldTableCellRenderer(ClassLoader cl)
    {
     this.cl = cl;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        if (table.isCellEditable(row, column)) 
        {
            // A new panel, icon and label are built on every call for an editable cell, so this
            // renderer instance is not reused for those cells.
            Component super_label = null;
            super_label =  super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            
            ((JComponent)super_label).setBorder(null);
            super_label.setEnabled(true);
            ImageIcon editIcon = new ImageIcon(cl.getResource("pluginImages/EditInPlace2.gif"));
            JPanel labelPanel = new JPanel();
            labelPanel.setBorder(BorderFactory.createEmptyBorder());
            JLabel iconLabel = new JLabel(editIcon);
            // The text takes column 0 with all the horizontal weight. The icon takes column 1 at
            // its natural size, anchored to the bottom-right.
            GridBag.addTo(labelPanel, super_label,0,0,1,1,1,0,GridBagConstraints.EAST,GridBagConstraints.HORIZONTAL);
            GridBag.addTo(labelPanel, iconLabel,1,0,1,1,0,0,GridBagConstraints.SOUTHEAST,GridBagConstraints.NONE);
            if(isSelected)
            {
                // Panel, icon and text all take the same selection colours, so the whole cell
                // highlights evenly.
                labelPanel.setForeground(table.getSelectionForeground());
                labelPanel.setBackground(table.getSelectionBackground());
                iconLabel.setForeground(table.getSelectionForeground());
                iconLabel.setBackground(table.getSelectionBackground());
                super_label.setForeground(table.getSelectionForeground());
                super_label.setBackground(table.getSelectionBackground());
            }
            else
            {
                labelPanel.setForeground(table.getForeground());
                iconLabel.setForeground(table.getForeground());
                iconLabel.setBackground(table.getBackground());
                super_label.setForeground(table.getForeground());
                labelPanel.setBackground(table.getBackground());
                super_label.setBackground(table.getBackground());
            }

            labelPanel.revalidate();
            labelPanel.repaint();
            return labelPanel;
        } 
        else 
        {
            // The value is cast to String, so non-editable columns must hold a String or null, or
            // a ClassCastException is thrown. These cells use the UIManager table colours, so
            // selection is not shown on them.
            setText((String) value);
            setEnabled(false);
            setForeground(UIManager.getColor("Table.foreground"));
            setBackground(UIManager.getColor("Table.background"));
            return this;
        }
    }
}
