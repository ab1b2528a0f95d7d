/*
 * Renders an editable table cell by letting the base renderer format the value, then placing that
 * label beside an edit icon inside a new panel. NaN values show as an empty cell. Selected rows
 * take the table's selection colours, and unselected even rows get a light blue tint, so the panel
 * matches the row's striping.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer;

import com.ralnoro.analytics.forecasting.swing.fstudio.results.BasicSASFormatCellrenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * This custom extension to the BasicSASFormatCellrenderer will change the backgroud color of 
 * selected cells and will add an 'edit' icon to the cells.
 * 
 *
 */
public class InputCellsRenderer extends BasicSASFormatCellrenderer {
	
	/**
	 * Used to load the edit icon from the class path each time a cell is drawn.
	 */
	private ClassLoader cl = getClass().getClassLoader();

	public InputCellsRenderer(SASFormat format)
	{
		super(format);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table,Object value
            ,boolean isSelected,boolean hasFocus,int row,int column)
		{
			Component cellLabel = null;
			cellLabel = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// A NaN Double keeps its formatted label but has its text cleared, so the cell shows
			// empty.
			if (value instanceof Double && Double.isNaN(((Double)value).doubleValue()))
				((JLabel)cellLabel).setText("");
			((JComponent)cellLabel).setBorder(null);
			((JLabel)cellLabel).setHorizontalAlignment(SwingConstants.TRAILING);
			ImageIcon editIcon = new ImageIcon(cl.getResource("images/listicons/EditInPlace2.gif")); 
			
		    JPanel labelPanel = new JPanel();
		    labelPanel.setBorder(BorderFactory.createEmptyBorder());
		    // The value label takes weight 1 and fills the width with right-aligned text, while
		    // the icon takes weight 0 and stays at its own size in the bottom right.
		    JLabel iconLabel = new JLabel(editIcon);
		    // layering of value and edit-icon
		    GridBag.addTo(labelPanel,cellLabel,0,0,1,1,
					1,0,GridBagConstraints.EAST,GridBagConstraints.HORIZONTAL);
		    GridBag.addTo(labelPanel,iconLabel,1,0,1,1,
					0,0,GridBagConstraints.SOUTHEAST,GridBagConstraints.NONE);

		    // The row has been selected, keep the color consistent
		    if (isSelected)
		    {
		    	labelPanel.setForeground(table.getSelectionForeground());
				labelPanel.setBackground(table.getSelectionBackground());
		    	iconLabel.setForeground(table.getSelectionForeground());
		    	iconLabel.setBackground(table.getSelectionBackground());
		    	cellLabel.setForeground(table.getSelectionForeground());
		    	cellLabel.setBackground(table.getSelectionBackground());
		    } else {
		    	labelPanel.setForeground(table.getForeground());
		    	iconLabel.setForeground(table.getForeground());
		    	iconLabel.setBackground(table.getBackground());
		    	cellLabel.setForeground(table.getForeground());

		    	// Make sure the background matches the rest of the row
		    	if (row%2 == 0) {
					// Row 0, 2, 4 and so on get the fixed tint, and odd rows take the table
					// background.
					labelPanel.setBackground(new Color(234, 241, 253));
			    	cellLabel.setBackground(new Color(234, 241, 253));
				} else {
					labelPanel.setBackground(table.getBackground());
			    	cellLabel.setBackground(table.getBackground());					
				}

				
			}
					
		    // The panel, not the base label, is what the table paints, so the colours set on the
		    // panel are the ones that show.
		    return labelPanel;	

	}
}
