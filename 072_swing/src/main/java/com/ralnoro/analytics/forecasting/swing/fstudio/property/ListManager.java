/*
 * Renders each list entry as an opaque label showing the entry's text. The mnemonic is read from
 * the resource bundle through a per-index group name, and a selected entry gets fixed colours. The
 * constructor picks those group names from the given array in a set order.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import com.ralnoro.swing.visuals.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Class determines List Rendering in ListPanel
 */

public class ListManager extends JLabel implements ListCellRenderer {
    
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.property.resources"); 
    private static final String rbPrefix = "PSView.";
    private static final String rbSuffix = ".txt";
    

    public ListManager(String[] names, int group, int length) {
        super();
        // JLabel is not opaque by default; without this the background colours set below would not
        // be painted.
        super.setOpaque(true);
        
        if ( group == -1 || group == -3 )
        {
            groupNames = new String[length];
            // Reads names indexes 7, 0, 1, 2, 9 and 3 in that order, so names needs at least ten
            // entries and length at least six; a length of 7 adds names[4].
            groupNames[0] = names[7];
            groupNames[1] = names[0];
            groupNames[2] = names[1];
            groupNames[3] = names[2];
            groupNames[4] = names[9];
            groupNames[5] = names[3];
            if ( length == 7 )
                groupNames[6] = names[4];
        }
        
    }
    
    public Component getListCellRendererComponent(JList list, Object value,
                                                           int index, boolean isSelected,
                                                           boolean cellHasFocus) {       
        super.setText((String)value);
                // Example: index 1 reads groupNames[1], which is names[0], and looks up the key
                // "PSView." plus that name plus ".txt"; groupNames is set only for group -1 or -3.
                super.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString(rbPrefix + groupNames[index] + rbSuffix)));
        if (isSelected) {
            
            super.setBackground(new Color(49, 106, 197));
            super.setForeground(new Color(255, 255, 255));            
        } else {
            super.setBackground(list.getBackground());
            super.setForeground(list.getForeground());
        }

        return this;
    } // End getListCellRendererComponent method

    
    
    private String[] groupNames;
    
} // End ListManager class
