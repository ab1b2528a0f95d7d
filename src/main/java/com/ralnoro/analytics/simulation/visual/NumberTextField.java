/*
 * An abstract text field that passes every edit through a DocumentFilter. The filter builds the
 * text that would result, checks it against a character pattern and the subclass's isValidNumber,
 * then either applies it or flashes an alert border and beeps. Accepted edits notify listeners
 * with KESTROKE_CHANGE. Programmatic setValue clamps the value to [minValue, maxValue] and pauses
 * the notifier while it writes the formatted text. Subclasses supply isValidNumber and getValue.
 */
package com.ralnoro.analytics.simulation.visual;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public abstract class NumberTextField extends JTextField implements ChangeEventGenerator {

  /**
   * The character pattern in isAValidNumber accepts this sign, alone or after a minus.
   */
  public static final String POS_INFINITY_SIGN = "\u221E";
  public static final String NEG_INFINITY_SIGN = "-"+POS_INFINITY_SIGN;

  /**
   * The gray border marks an attempt to delete the last character. The red border marks a rejected
   * edit.
   */
  private static final Border INFO_ALERT_BORDER = BorderFactory.createLineBorder(Color.GRAY);
  private static final Border ERROR_ALERT_BORDER = BorderFactory.createLineBorder(Color.RED);

  protected ChangeNotifier notifier = new ChangeNotifier();

  @Override
  public void addChangeListener(ChangeListener l) {
    this.notifier.addChangeListener(l);
  }

  @Override
  public void removeChangeListener(ChangeListener l) {
    this.notifier.removeChangeListener(l);
  }

  /**
   * Called only after the text is non-empty and contains only the characters the pattern in
   * isAValidNumber allows.
   */
  protected abstract boolean isValidNumber(String val);

  /**
   * Uses the default-locale formatter for display. The constructor copies its separators into the
   * two fields below when it is a DecimalFormat; otherwise they stay '.' and ','.
   */
  protected NumberFormat formatter = NumberFormat.getInstance();

  protected char decimalSeparator = '.';
  protected char groupingSeparator = ',';

  protected final Number minValue;
  protected final Number maxValue;
  /**
   * The last value written with updateOriginal true, already clamped to the range.
   */
  protected Number originalValue;

  protected String getFormattedNumber(Number val) {
    return this.formatter.format(val);
  }

  protected abstract Number getValue();

  protected NumberTextField(Number minimum, Number maximum) {
    super();

    this.minValue = minimum;
    this.maxValue = maximum;

    if (this.formatter instanceof DecimalFormat) {
      this.decimalSeparator = ((DecimalFormat)this.formatter).getDecimalFormatSymbols().getDecimalSeparator();
      this.groupingSeparator = ((DecimalFormat)this.formatter).getDecimalFormatSymbols().getGroupingSeparator();
    }

    ((AbstractDocument) super.getDocument()).setDocumentFilter(new DocumentFilter() {
      @Override
      public void remove(FilterBypass fb, int offset, int lengthToDelete) throws BadLocationException {

        int currentLength = getText().length();
        int diff = lengthToDelete - offset;

        if (currentLength > diff) {
          StringBuffer sb = new StringBuffer(getText());
          sb.delete(offset, lengthToDelete + offset);
          String s = sb.toString();

          if (NumberTextField.this.isAValidNumber(s)) {
            super.remove(fb, offset, lengthToDelete);
            NumberTextField.this.notifier.notifyListeners(new SimChangeEvent(NumberTextField.this, SimChangeEvent.EventType.KESTROKE_CHANGE));
          } else {
            provideFeedback(ERROR_ALERT_BORDER);
          }
        } else if (currentLength == 1 && currentLength == diff) {
          NumberTextField.this.select(0, 1);
          provideFeedback(INFO_ALERT_BORDER);
        }
      }

      @Override
      public void replace(FilterBypass fb, int offset, int lengthToDelete, String text, AttributeSet attrs)
          throws BadLocationException {

        if ((minValue.doubleValue() < 0) && "-".equals(text) && offset == 0
            && !getText().substring(lengthToDelete).startsWith("-")) {
          super.replace(fb, 0, lengthToDelete, "-", attrs);
          NumberTextField.this.notifier.notifyListeners(new SimChangeEvent(NumberTextField.this, SimChangeEvent.EventType.KESTROKE_CHANGE));
          return;
        }

        // Any other edit is applied to a copy first, so only a complete text that passes
        // validation reaches the document.
        StringBuffer sb = new StringBuffer(getText());
        if (lengthToDelete > 0) {
          sb.delete(offset, offset + lengthToDelete);
        }
        sb.insert(offset, text);

        if (NumberTextField.this.isAValidNumber(sb.toString())) {
          super.replace(fb, offset, lengthToDelete, text, attrs);
          NumberTextField.this.notifier.notifyListeners(new SimChangeEvent(NumberTextField.this, SimChangeEvent.EventType.KESTROKE_CHANGE));
        } else {
          provideFeedback(ERROR_ALERT_BORDER);
        }
      }
    });

    // Selecting everything on focus lets the next keystroke replace the whole value.
    this.addFocusListener(new FocusListener() {
      @Override
      public void focusGained(FocusEvent e) {
        select(0, getText().length());
      }

      @Override
      public void focusLost(FocusEvent e) {
      }
    });
  }

  /**
   * The pattern accepts either an optional minus followed by an optional infinity sign, or an
   * optional minus followed by digits, '.' and ','. Example: "1,234.5" passes, while "1e5" fails.
   */
  private boolean isAValidNumber(String input) {

    // Check if the value is empty
    if (input == null) {
      return false;
    } else if (input.length() == 0) {
      return false;
      // Make sure it contains only an optional sign (-) with the infinity sign, or digits, decimal period (.) and comma (,)
    } else if (!input.matches("^(\\-?\u221E?)|(\\-?[\\d\\.\\,]+)$")) {
      return false;
    }

    // Now check if the value contains a valid number or not
    return isValidNumber(input);
  }

  /**
   * Parses with a new default-locale NumberFormat. On a ParseException the trace is printed and
   * null is returned.
   */
  protected Number getNumber(String input) {
    Number number = null;
    NumberFormat nf = NumberFormat.getInstance();
    try {
      number = nf.parse(input);
    } catch (ParseException ex) {
      ex.printStackTrace();
    }
    return number;
  }

  public final void setValue(Number val) {
    this.setValue(val, true);
  }

  /**
   * Clamps by comparing double values. Example: with min 0 and max 10, a value of 15 is stored and
   * shown as 10. JTextComponent.setText writes through the document's replace, so the formatted
   * text also passes through the filter above; the notifier is paused around that write.
   */
  protected final void setValue(Number val, boolean updateOriginal) {
    if (val.doubleValue() < this.minValue.doubleValue()) {
      val = this.minValue;
    } else if (val.doubleValue() > this.maxValue.doubleValue()) {
      val = this.maxValue;
    }

    if (updateOriginal) {
      this.originalValue = val;
    }

    notifier.setPaused(true);
    super.setText(getFormattedNumber(val));
    notifier.setPaused(false);
  }

  @Override
  public final void setText(String text) {
    if (this.isAValidNumber(text)) {
      this.setValue(this.getNumber(text));
    } else {
      this.setValue(this.minValue);
    }
  }

  /**
   * Does nothing while the same alert border is already showing. Otherwise a one-shot 100 ms timer
   * restores the border that was showing before any alert.
   */
  private void provideFeedback(Border alertBorder) {
    final Border oldBorder = getBorder();
    if (oldBorder.equals(alertBorder)) {
      return;
    }
    setBorder(alertBorder);
    Toolkit.getDefaultToolkit().beep();
    // If an alert border was already showing, no new timer is started. The earlier timer still
    // holds the border from before any alert and will restore it.
    if (oldBorder == INFO_ALERT_BORDER || oldBorder == ERROR_ALERT_BORDER) {
      return;
    }

    Timer timer = new Timer(100, new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        setBorder(oldBorder);
        ((Timer) evt.getSource()).stop();
      }
    });
    timer.start();
  }
}
