/*
 * Table cell renderer that shows null and NaN values as ".", other Doubles through Double.toString
 * and any other object through toString, calling setInverse with the row's selection state.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class DoubleRenderer extends CellTextField implements TableCellRenderer {
   
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        setInverse(isSelected);
        if (value == null) {
            setText(".");
            return this;
        }
        if (value instanceof Double) {
            Double d = (Double) value;
            if (d.isNaN()) {
                setText(".");
            } else {
                setText(d.toString());
            }
        } else {
            setText(value.toString());
        }
        return this;
    }
}
