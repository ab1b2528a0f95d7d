/*
 * Input verifier for JFormattedTextField, shared through a single instance; text passes when the
 * field's formatter parses it. When a NumberFormatter rejects the text, the words Infinity and
 * NaN, in any letter case, still pass. Under the REVERT or COMMIT_OR_REVERT focus-lost behaviour,
 * the field text is also replaced with a normalised spelling. Other components, and fields without
 * a formatter, always pass. shouldYieldFocus applies the same test, so focus cannot leave a field
 * whose text fails.
 */
package com.ralnoro.analytics.simulation.visual;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.text.NumberFormatter;

public class FormattedInputVerifier extends InputVerifier {

  private static FormattedInputVerifier _instance = new FormattedInputVerifier();

  public static FormattedInputVerifier getInstance() {
    return _instance;
  }

  public boolean verify(JComponent input) {
    if (input instanceof JFormattedTextField) {
      JFormattedTextField ftf = (JFormattedTextField) input;
      JFormattedTextField.AbstractFormatter formatter = ftf.getFormatter();
      if (formatter != null) {
        String text = ftf.getText();
        try {
          formatter.stringToValue(text);
        }
        catch (ParseException pe) {
          // Accept "Infinity" and "NaN", which the number formatter rejects
          boolean isValid = false;
          if (formatter instanceof NumberFormatter) {
            if (text.equalsIgnoreCase("Infinity")) {
              // Replaced with the default locale's infinity symbol.
              text = NumberFormat.getInstance().format(Double.POSITIVE_INFINITY);
              isValid = true;
            }
            else if (text.equalsIgnoreCase("NaN")) {
              text = NumberFormat.getInstance().format(Double.NaN);
              text = (new Double(Double.NaN)).toString();
              isValid = true;
            }
          }
          if (isValid) {
            int flb = ftf.getFocusLostBehavior();
            if (flb == JFormattedTextField.COMMIT_OR_REVERT || flb == JFormattedTextField.REVERT) {
              ftf.getText();
              ftf.setText(text);
            }
          }
          return isValid;
        }
      }
    }
    return true;
  }

  public boolean shouldYieldFocus(JComponent input) {
    return verify(input);
  }
}
