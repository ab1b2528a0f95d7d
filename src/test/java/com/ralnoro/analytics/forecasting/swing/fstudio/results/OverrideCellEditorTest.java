/*
 * Checks the override cell editor and its field. A value is shown with the default locale's
 * decimal separator and read back as a Double. NaN means no override, shows as empty text, and
 * empty text reads back as NaN. The field refuses text that is not a number, that holds a second
 * separator, or that has a minus when negatives are not allowed.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import static org.junit.jupiter.api.Assertions.*;

import java.text.DecimalFormatSymbols;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class OverrideCellEditorTest {

  /**
   * This is the separator of the default locale, so the expected strings match whatever locale
   * runs the test.
   */
  private static final char SEP = new DecimalFormatSymbols().getDecimalSeparator();

  @Test
  void editsAnOverrideInTheLocaleFormAndReadsItBack() {
    OverrideCellEditor editor = new OverrideCellEditor(new OverrideField(true));
    JTable table = new JTable(1, 1);
    OverrideField field = (OverrideField) editor.getTableCellEditorComponent(table, Double.valueOf(2.5), false, 0, 0);
    assertEquals("2" + SEP + "5", field.getText());
    assertEquals(2.5, ((Double) editor.getCellEditorValue()).doubleValue(), 0.0);

    // a point with no override shows empty, and empty text is read back as no override
    editor.getTableCellEditorComponent(table, Double.valueOf(Double.NaN), false, 0, 0);
    assertEquals("", field.getText());
    assertTrue(Double.isNaN(((Double) editor.getCellEditorValue()).doubleValue()));
  }

  @Test
  void fieldTakesOnlyNumbersAndAMinusWhereNegativesAreAllowed() {
    OverrideField positive = new OverrideField(false);
    positive.setText("-3");
    // Rejected text leaves the field empty; no part of the text is kept.
    assertEquals("", positive.getText());
    positive.setText("12" + SEP + "5");
    assertEquals("12" + SEP + "5", positive.getText());
    positive.setText("1x");
    assertEquals("", positive.getText());

    OverrideField signed = new OverrideField(true);
    signed.setText("-3" + SEP + "25");
    assertEquals("-3" + SEP + "25", signed.getText());
    signed.setText("1" + SEP + "2" + SEP + "3");
    assertEquals("", signed.getText());
  }
}
