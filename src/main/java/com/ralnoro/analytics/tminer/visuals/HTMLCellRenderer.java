/*
 * Renders table cells as HTML by loading each cell's text into one shared JTextPane and returning
 * that same pane for every cell, coloured with the table's selection or normal colours.
 */
package com.ralnoro.analytics.tminer.visuals;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

class  HTMLCellRenderer extends DefaultTableCellRenderer {
	private JTextPane textpane;
	  private NumberRenderer renderer = new NumberRenderer();

	  public HTMLCellRenderer() {

	    textpane = new JTextPane();
	    textpane.setContentType("text/html");
	    // This client property makes the pane draw with the font set on it below instead of the
	    // HTML default font.
	    textpane.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
	    // Insets are 0 top, 5 left, 10 bottom and 5 right.
	    Border border = BorderFactory.createEmptyBorder(0, 5, 10, 5);

	    textpane.setFont(renderer.getFont());
	    textpane.setBorder(border);
	  }

	  public Component getTableCellRendererComponent(JTable table, Object value,
	      boolean isSelected, boolean hasFocus, int row, int column) {


	    try {
	      String text;
	      // A null cell value renders as an empty pane.
	      if (value == null){
	      	text = "";
	      }else{
	      	text = value.toString();
	      }

	      textpane.setText(text.trim());

	      if (isSelected) {
	        textpane.setForeground(table.getSelectionForeground());
	        textpane.setBackground(table.getSelectionBackground());
	      }
	      else {
	        textpane.setForeground(table.getForeground());
	        textpane.setBackground(table.getBackground());
	      }

	    }
	    catch (Exception e) {
	      TextMiningUtility.handleException(e);
	      // After the error is reported, the table gets null instead of a component.
	      return null;
	    }
	    return textpane;
	  }
	}
