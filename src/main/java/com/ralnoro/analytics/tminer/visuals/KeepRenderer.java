package com.ralnoro.analytics.tminer.visuals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Renders the keep column. It shows a centred checkbox for Boolean values, or a plain panel when
 * the row's marker cell reads "." or the value is not Boolean. The one checkbox and one panel are
 * reused for every cell.
 */
public class KeepRenderer extends DefaultTableCellRenderer {


	JCheckBox chkKeep;

	JPanel panel;

	private String icon;

	private Color backgroundColor;

	// default index for icons
	private int iconIndex = -1;

	private Component c;
     
     private static Logger logger =
    Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

    public KeepRenderer() {
 		chkKeep = new JCheckBox();
		setFont(getFont().deriveFont(
				Font.PLAIN));
		this.panel = new JPanel();
		backgroundColor = new Color(235, 235, 235);
    }

    public Component getTableCellRendererComponent( JTable table,
                                                    Object value,
                                                    boolean isSelected,
                                                    boolean hasFocus,
                                                    int row,
                                                    int column
                                                    ) {

        // The row's marker is read from model column 0 at its current view position, and that
        // cell must be non-null because toString is called on it.
        int iconIndex = table.convertColumnIndexToView(0);
		icon = table.getValueAt(row, iconIndex).toString();


        //if the column has a string value of "." then keep should be disabled
        if (icon.equals(".")) {
            c = panel;
        }
        //else if the type of value is boolean then show a checkbox
        //otherwise return a regular panel
        // (this panel is necessary to make sure the correct color is rendered for highlighted cells)
        else  if (value instanceof Boolean ) {
            chkKeep.setSelected(((Boolean)value).booleanValue());
            chkKeep.setHorizontalAlignment(SwingConstants.CENTER);
            c = chkKeep;
        }
        else {
            c = panel;
        }
        // Colours are set again on every call because the same shared components carry the
        // previous cell's colours.
        setInverse(isSelected,icon,table);
        return c;
    }

    public void setInverse(boolean inverse,String icon,JTable table) {
       
        if (inverse) {
            c.setBackground(table.getSelectionBackground());
            chkKeep.setBackground(table.getSelectionBackground());
        }
        else if (icon.equals(".")) {//set the background of non-tokenized columns to a different color
            c.setBackground(backgroundColor);
            c.setForeground(table.getForeground());
        }
        else {
            chkKeep.setBackground(table.getBackground());
            c.setBackground(table.getBackground());
            c.setForeground(table.getForeground());
        }

    }
}
