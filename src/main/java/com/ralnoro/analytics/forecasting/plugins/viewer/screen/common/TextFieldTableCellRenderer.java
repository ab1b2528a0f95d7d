/*
 * Renders a table cell differently depending on whether the model reports it as editable. An
 * editable cell is drawn by the superclass renderer, with its border removed, and wrapped in a
 * panel that places an edit icon at its right edge. The panel, icon and text all take the table's
 * selection or normal colours. A non-editable cell is drawn by this renderer itself as disabled
 * text in the look-and-feel's default table colours.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen.common;

import com.ralnoro.analytics.forecasting.plugins.viewer.util.GridBag;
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

public class TextFieldTableCellRenderer extends DefaultTableCellRenderer {
	
	/**
	 * The icon image is looked up through this class loader.
	 */
	private ClassLoader cl;

	public TextFieldTableCellRenderer( ClassLoader cl ){
		this.cl = cl;
	}
	
	public Component getTableCellRendererComponent( JTable table,
		    Object value, boolean isSelected, boolean hasFocus, int row,
		    int column){		   						
		
		if ( table.isCellEditable(row, column) == true ){
			
			Component super_label = null;
			super_label = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			((JComponent) super_label).setBorder(null);			
			// Re-enables the component because the same renderer instance may have been disabled
			// while drawing an earlier non-editable cell.
			super_label.setEnabled(true);
			
			// The icon is loaded again on every call for an editable cell.
			ImageIcon editIcon = new ImageIcon(cl.getResource("com/ralnoro/analytics/forecasting/plugins/viewer/images/EditInPlace2.gif"));
			
			JPanel labelPanel = new JPanel();
			labelPanel.setBorder(BorderFactory.createEmptyBorder());
			JLabel iconLabel = new JLabel(editIcon);
			// The text takes all the extra horizontal space, while the icon keeps its natural size
			// to the right.
			GridBag.addTo(labelPanel, super_label, 0, 0, 1, 1, 1.0, 0.0, 
					GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
			GridBag.addTo(labelPanel, iconLabel, 1, 0, 1, 1, 0.0, 0.0, 
					GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE);
		   
			
			if (isSelected) {			
				labelPanel.setForeground(table.getSelectionForeground());
				labelPanel.setBackground(table.getSelectionBackground());
				iconLabel.setForeground(table.getSelectionForeground());
				iconLabel.setBackground(table.getSelectionBackground());
				super_label.setForeground(table.getSelectionForeground());
				super_label.setBackground(table.getSelectionBackground());
			}
			else {
				labelPanel.setForeground(table.getForeground());
				iconLabel.setForeground(table.getForeground());				
				iconLabel.setBackground(table.getBackground());
				super_label.setForeground(table.getForeground());
				labelPanel.setBackground(table.getBackground());				
				super_label.setBackground(table.getBackground());
			}
		 
			// The panel is freshly built, so it is laid out before being returned for painting.
			labelPanel.revalidate();
			labelPanel.repaint();
			return labelPanel;
		}
		else{
			// The value is cast to String, so a non-editable cell must hold a String or null.
			setText((String)value);
			setEnabled(false);
			setForeground(UIManager.getColor("Table.foreground"));
			setBackground(UIManager.getColor("Table.background"));
			return this;			
		}
	}
}
