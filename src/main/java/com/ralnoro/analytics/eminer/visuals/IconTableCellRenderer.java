package com.ralnoro.analytics.eminer.visuals;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A cell renderer that displays an icon and a descriptive text for a cell.
 */
class IconTableCellRenderer extends DefaultTableCellRenderer {
    private Icon icon;

    private String name;

    /**
     * Stays 0 when the no-argument constructor is used.
     */
    private int direction;

    public IconTableCellRenderer() {}
    
    public IconTableCellRenderer(int direction){
        super();
        this.direction = direction;
    }

    // Override the default version.
    // We can be called with an IconData object (icon/text pair) or a
    // string. If we get an IconData, display the icon and text;
    // otherwise just display the text
    public void setValue(Object value) {
        if(value instanceof IconData) {
            IconData ivalue = (IconData) value;
            setIcon(ivalue.getIcon());
            setText(ivalue.toString());
            // Text position is set only for LEADING. Since the renderer is reused, the setting
            // persists for later cells.
            if(direction == SwingConstants.LEADING) {
                setHorizontalTextPosition(direction);
            }
        }
        else {
            // Values other than IconData use the default text rendering.
            setIcon(null);
            super.setValue(value);
        }
    }
}
