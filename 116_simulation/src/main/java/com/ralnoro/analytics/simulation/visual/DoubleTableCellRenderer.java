/*
 * Right-aligned table renderer that formats values with a default-locale NumberFormat keeping up
 * to 15 fraction digits, and shows null as an empty cell.
 */
package com.ralnoro.analytics.simulation.visual;

import java.text.NumberFormat;

import javax.swing.table.DefaultTableCellRenderer;

@SuppressWarnings("serial")
public class DoubleTableCellRenderer extends DefaultTableCellRenderer.UIResource {

  NumberFormat _formatter;

  public DoubleTableCellRenderer() {
    this.setHorizontalAlignment(RIGHT);
    _formatter = NumberFormat.getInstance() ;
    _formatter.setMaximumFractionDigits(15);
  }

  public void setValue(Object value) {
    // NumberFormat.format accepts only Number values; any other object throws
    // IllegalArgumentException.
    setText((value == null) ? "" : _formatter.format(value));
  }

  public NumberFormat getFormatter() {
  	return _formatter;
  }    
}
