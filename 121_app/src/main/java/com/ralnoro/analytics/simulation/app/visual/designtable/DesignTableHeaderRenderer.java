/*
 * Draws design table header cells coloured by column type: yellow for factors, a pale pink for
 * responses and the look-and-feel header colour otherwise. The text turns red for a FACTOR or
 * RESPONSE column whose header is selected in the table's column header selection model; DEFAULT
 * columns are never highlighted.
 */
package com.ralnoro.analytics.simulation.app.visual.designtable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

class DesignTableHeaderRenderer extends DefaultTableCellRenderer {

    public enum Type {
	DEFAULT, FACTOR, RESPONSE
    };

    private Type _type = Type.DEFAULT;

    public DesignTableHeaderRenderer(Type type) {
	super();
	switch (type) {
	case FACTOR:
	    setBackground(Color.yellow);
	    break;
	case RESPONSE:
	    setBackground(new Color(240, 220, 235));
	    break;
	default:
	    setBackground(UIManager.getColor("TableHeader.background"));
	    break;
	}
	_type = type;
	setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Type getType() {
	return _type;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

	JComponent c = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

	if (table.getTableHeader() != null) {
	    // The cast requires the table's header to be a DesignTableHeader.
	    DesignTableHeader myHeader = (DesignTableHeader) table.getTableHeader();
	    if (_type != Type.DEFAULT && myHeader.isColumnHeaderSelected(column)) {
		c.setForeground(Color.red);
	    } else {
		c.setForeground(myHeader.getForeground());
	    }
	}

	// The header border is reset on every call because the inherited renderer puts its own cell
	// border on the returned label.
	c.setBorder(UIManager.getBorder("TableHeader.cellBorder"));

	return c;
    }
}
