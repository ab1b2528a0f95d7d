package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.NestedTableCellRenderer;

import java.awt.Component;
import java.text.Format;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Table Cell Renderer class used to render the cells contained
 * on the Risk Factor Analysis Editor Table.
 */
public class RiskFactorAnalysisTableCellRenderer extends NestedTableCellRenderer
{ 	
	/**
	 * The format is fetched once, when the renderer is constructed.
	 */
	protected Format _format = UIUtilities.getGlobalNumberFormat();
    
	/**
	 * Constructor
	 * @param renderer The parent renderer. 
	 */
    public RiskFactorAnalysisTableCellRenderer(TableCellRenderer renderer)
	{
        super(renderer);
	}
	
	/**
     * @see DefaultTableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
     */
   	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
   	{
   	    // Columns 1 & 2 use the global number format; other columns show at least one decimal.
	    switch(column)
	    {
	    	case 1:
	    	case 2:
			{
				if(value instanceof Number)
				{
					value = _format.format(value);
				}
				break;
			}
			default:
			{
				// Non-numeric values pass through unchanged in every column.
				if(value instanceof Number)
				{
					// Uses the default locale's format with at least one decimal, so 5 shows as
					// "5.0" and 1.23456 as "1.235", under the default limit of three decimals.
					NumberFormat numberFormat = NumberFormat.getNumberInstance();
					numberFormat.setMinimumFractionDigits(1);

					if(!(value instanceof Double))
					{
						value = new Double(((Number) value).doubleValue());
					}
					value = numberFormat.format(value);
				}
				break;
			}
	    }

   	    // Allow through
   	    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
   	}
}
