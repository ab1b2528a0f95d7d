/*
 * Draws design table header cells with a background chosen by column type: yellow for factors,
 * pink for responses, and the look-and-feel color otherwise. The text of a factor or response
 * column turns red while that column is selected in the header.
 */
package com.ralnoro.analytics.simulation.app.visual.designtable;

import com.ralnoro.analytics.simulation.visual.SimTable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

@SuppressWarnings("serial")
class DesignTableHeaderRenderer extends DefaultTableCellRenderer
{
	public enum Type {DEFAULT, FACTOR, RESPONSE};
	/**
	 * The type is fixed at construction. The header reads it to choose popup entries and tooltips.
	 */
	private Type _type = Type.DEFAULT;

    public DesignTableHeaderRenderer (Type type) {
    	switch (type) {
    		case FACTOR:
    			setBackground(Color.yellow);
    			break;
    		case RESPONSE:
    			setBackground(new Color(240, 220, 235));
    			break;
    		default:
    			// The look-and-feel table header color keeps DEFAULT columns looking like a plain
    			// header.
    			setBackground(UIManager.getColor("TableHeader.background"));
    			break;
    	}
    	_type = type;
        setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
    }

    public Type getType() {
		return _type;
	}
    
    public Component getTableCellRendererComponent(JTable table,
												Object value,
												boolean isSelected,
												boolean hasFocus,
												int row,
												int column)
	{
    	JComponent c =(JComponent)super.getTableCellRendererComponent(table,
                                            value,
                                            isSelected,
                                            hasFocus, 
                                            row,
                                            column);
		if (table.getTableHeader() != null) {
			DesignTableHeader myHeader = (DesignTableHeader)table.getTableHeader();
    		// DEFAULT columns never turn red, even when selected. The header cast requires the
    		// table to use a DesignTableHeader.
    		if (_type != Type.DEFAULT && myHeader.isColumnHeaderSelected(column)) {
        		c.setForeground(Color.red);
    		} else {
        		c.setForeground(myHeader.getForeground());
    		}
        }
		
		// The table's shared header border replaces the border set by DefaultTableCellRenderer.
		c.setBorder(SimTable.getHeaderBorder());
		return c;
	}

}
