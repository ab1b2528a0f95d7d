/*
 * Paints cells of a Swing table with the first column left-aligned and the others right-aligned,
 * shading light gray the row whose cell matches a target label from NodeDetailsStatTableModel.
 */
package com.ralnoro.analytics.dtree.visuals.mdiview.renderer;

import com.ralnoro.analytics.dtree.visuals.mdiview.model.NodeDetailsStatTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

@SuppressWarnings("serial")
public class NodeDetailsStatTableCellRenderer extends DefaultTableCellRenderer
{
	/**
	 * Row of the last cell whose text matched a target label; -1 until one matches, and kept
	 * across calls, so cells of that row painted later are also shaded.
	 */
	private int targetRow = -1;// stores the row corresponding to the target
	// variable

	/**
	 * Returns the default table cell renderer. It highlights the rows that
	 * corresponds to the Target of the tree.
	 */
	@Override
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column )
	{

		Component val = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

		if( column == 0 )
			setHorizontalAlignment( SwingConstants.LEFT );
		else
			setHorizontalAlignment( SwingConstants.RIGHT );

		// Null cells get the table's own colors and skip the target-row check.
		if( value == null )
		{
			val.setBackground( table.getBackground() );
			val.setForeground( table.getForeground() );
			return super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
		}

		String targetSelectString = NodeDetailsStatTableModel.getTargetTableCellString( true );
		String targetString = NodeDetailsStatTableModel.getTargetTableCellString( false );

		// Trimmed text is compared ignoring case against both the selected and unselected forms of
		// the label.
		if( value.toString().trim().equalsIgnoreCase( targetSelectString ) || value.toString().trim().equalsIgnoreCase(
				targetString ) )
		{
			targetRow = row;
			val.setBackground( Color.LIGHT_GRAY );
			val.setForeground( table.getForeground() );
		}

		if( targetRow == row )
		{
			val.setBackground( Color.LIGHT_GRAY );
			val.setForeground( table.getForeground() );
			return val;
		}

		val.setBackground( table.getBackground() );
		val.setForeground( table.getForeground() );

		return super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
	}// end of function

}// end of class
