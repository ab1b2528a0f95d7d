/*
 * Renders detail table cells as labels and, for rows whose model is an override adjustment model,
 * prefixes non-negative numbers with a plus sign.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.DetailsTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.OverrideAdjustmentTableModel;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

public class NewPositiveEditor extends JLabel implements TableCellRenderer {

    JTextField textField;

  /* (non-Javadoc)
   * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
   */
  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row,
                                                 int column) {
    // The table's model must be a DetailsTableModel, or the cast fails.
    DetailsTableModel _detailsModel = (DetailsTableModel) table.getModel();
    // Text is set for every row first, so rows from other models show value.toString(), or empty
    // text for null.
    setText(value == null ? "" : value.toString());
    if (_detailsModel.getModelAtRow(row) instanceof OverrideAdjustmentTableModel) {
       // A lone dot, after trimming, is not parsed and is shown as is. For example, 5 becomes +5,
       // 0 becomes +0 and -2.5 stays -2.5.
       if( value!=null && !value.toString().trim().equals(".") )
       {
          // Here value must be a String that holds a number; parseDouble rejects any other text.
          String strValue = (String)value;
          double dValue = Double.parseDouble(strValue);

          if(dValue >= 0){
            setText("+"+value.toString());
            }
          else {
            setText(value.toString());
            }
       } else if( value != null) {
          setText(value.toString());
       }
    }


    return this;
  }


}
