/*
 * Edits override values in a table as text, converting between Double cell values and text that
 * uses the default locale's decimal separator. The editor shows NaN as empty text, and reading
 * back turns empty or unparseable text into NaN, so the two map to each other.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import java.awt.Component;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

public class OverrideCellEditor extends DefaultCellEditor {

    OverrideField field;
    DecimalFormatSymbols formatSymbols;

    public OverrideCellEditor(OverrideField textField) {
        super(textField);
        this.field = textField;

        field.setCellEditor(this);

        // The separator is taken once, at construction, from the default locale's number format,
        // so a later change of default locale is not picked up.
        formatSymbols = ((DecimalFormat) NumberFormat.getNumberInstance())
            .getDecimalFormatSymbols();

    }


    /**
     * Overridden to return the OverrideField showing the value with the
     * locale's decimal separator, or empty text for NaN.
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
       Double doubVal = (Double)value;

        OverrideField field = (OverrideField)super.getTableCellEditorComponent(
                   table, value, isSelected, row, column);

        try{
          // NaN is shown as empty text. String.valueOf always writes a dot, which is swapped for
          // the locale separator: 2.5 appears as 2,5 where the separator is a comma. If doubVal is
          // null, the exception is swallowed and the text set by the superclass stays.
          if(Double.isNaN(doubVal.doubleValue()))
            field.setText("");
          else
            field.setText(String.valueOf(doubVal).replace('.', formatSymbols.getDecimalSeparator()));
        }
        catch(Exception e)
        {

        }

        return field;
    }


    // Override the editor value to turn empty or unparseable text into Double NaN
  /* (non-Javadoc)
   * @see javax.swing.DefaultCellEditor#getCellEditorValue()
   */
  @Override
  public Object getCellEditorValue() {
    String text = field.getText();

    if (text != null) {
      // The locale separator is mapped back to a dot so Double.valueOf can parse it; for example,
      // 2,5 becomes 2.5.
      text = text.replace(formatSymbols.getDecimalSeparator(), '.');
    }

    // Empty text fails in Double.valueOf, and null text leaves value null so the doubleValue call
    // fails. Both cases land in the catch and give NaN.
    try {
      Double value = null;
      if (text != null)
        value = Double.valueOf(text);
      return new Double(value.doubleValue());
    }
    catch (Exception exp) {
      return new Double(Double.NaN);
    }
  }

}
