package com.ralnoro.analytics.simulation.visual;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * This is a subclass of JTextField that is specialized for entry of data of type integer.
 * In addition to programmatically setting the contents of the field, the user
 * can type data into the JTextField object. The field has a document filter
 * that only allows digits to be entered. 
 * You can programmatically get or set the value of the field with the setValue() and getValue()
 * methods.
 */
public class IntegerTextField extends JTextField implements ChangeEventGenerator
{
  /**
   * One or more digits only, so a minus sign can never be typed and negative values cannot be
   * entered even when minValue allows them.
   */
  private final static Pattern	regEx		= Pattern.compile("\\d+");
  
  private static final Border INFO_ALERT_BORDER = BorderFactory.createLineBorder(Color.GRAY);
  private static final Border ERROR_ALERT_BORDER = BorderFactory.createLineBorder(Color.RED);
   
  private static final String SET_MAX_VAL_LABEL;
  static {
    // Loaded once per class; a missing bundle or key throws MissingResourceException and the class
    // fails to initialize.
    ResourceBundle bundle = ResourceBundle.getBundle(IntegerTextField.class.getPackage().getName() + ".ComponentsBundle");
    SET_MAX_VAL_LABEL = bundle.getString("IntegerTextField.setMaximumLabel");
  }
  
  public void addChangeListener(ChangeListener l) {
    notifier.addChangeListener(l);
  }
  
  public void removeChangeListener(ChangeListener l) {
    notifier.removeChangeListener(l);
  }
  
  private ChangeNotifier notifier = new ChangeNotifier();
  
  // acceptable range
  private int minValue;
  private int maxValue;
   
  /**
   * Constructs a new IntegerTextField object with the initial value 0.
   */
  public IntegerTextField() {
    this(0, Integer.MIN_VALUE, Integer.MAX_VALUE);
  }
  
  /**
   * Constructs a new IntegerTextField object with the specified initial value.
   * 
   * @param initialValue the initial value
   */
  public IntegerTextField( int initialValue)
  {
    this(initialValue, Integer.MIN_VALUE, Integer.MAX_VALUE);
  }
  
  /**
   * Constructs a new IntegerTextField object with the specified initial value and range.
   * 
   * @param initialValue the initial value
   * @param minValue the smallest accepted value
   * @param maxValue the largest accepted value
   */
  public IntegerTextField( int initialValue, int minValue, int maxValue)
  {
    super();
    
    this.minValue = minValue;
    this.maxValue = maxValue;
    
    // An out-of-range initial value falls back to minValue, e.g. 0 with range 5..10 shows 5.
    if (initialValue < minValue || initialValue > maxValue) {
      initialValue = minValue;
    }
    
    // Set before the filter exists, so this first value skips the digit and range checks.
    setText(Integer.toString( initialValue));

    ( (AbstractDocument)super.getDocument() ).setDocumentFilter(new DocumentFilter() 
    {
      @Override
      public void remove(DocumentFilter.FilterBypass fb, int offset, int length) throws BadLocationException {
        int currentLength = IntegerTextField.this.getText().length();
        // Removing the whole text from offset 0 is refused, so the field is never left empty and
        // getValue can parse it; only a one-character field gets the selection and feedback.
        int diff = length - offset;
        if (currentLength > diff) {
          super.remove(fb, offset, length);
          notifier.notifyListeners(IntegerTextField.this);
        }
        else if (currentLength== 1 && currentLength== diff) {
          // refuse to remove the last character, select it instead
          select( 0, 1 );
          provideFeedback(INFO_ALERT_BORDER);
        }
      }
      @Override
      public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text, AttributeSet attrs) 
      throws BadLocationException 
      {
        // The inserted text must be one or more digits; empty or signed text is rejected with the
        // red border.
        Matcher matcher = regEx.matcher( text);
        if ( !matcher.matches()) {
          provideFeedback(ERROR_ALERT_BORDER);
          return;
        }
        try {
          StringBuffer sb = new StringBuffer( IntegerTextField.this.getText());
          if (length > 0) {
            sb.delete( offset, offset + length);
          }
          sb.insert( offset, text);
          String newVal = sb.toString();
          // Parses the would-be text; values beyond int range throw NumberFormatException and are
          // refused, e.g. appending 0 to 2147483647.
          int wouldBeValue = Integer.parseInt( newVal);
          
          if (wouldBeValue < minValue || wouldBeValue > maxValue) {
            provideFeedback(ERROR_ALERT_BORDER);
            return;
          }
        }
        catch ( NumberFormatException ignore) {
          provideFeedback(ERROR_ALERT_BORDER);
          return;
        }
        
        // Commits only after all checks; listeners hear every accepted insert or removal.
        super.replace(fb, offset, length, text, attrs);
        notifier.notifyListeners(IntegerTextField.this);
      }
      
    });
    
    /* add popup menu option to support max possible value entry */
    JPopupMenu popup = new JPopupMenu();
    setComponentPopupMenu(popup);
    
    final JMenuItem setMaxInt = new JMenuItem(SET_MAX_VAL_LABEL);
    setMaxInt.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setValue(Integer.MAX_VALUE);
      }      
    });
    popup.add(setMaxInt);
  }
  
  /**
   * Final so all text goes through parsing: unparsable text becomes 0, e.g. setText("abc") shows
   * 0.
   */
  @Override
  public final void setText(String text) {
    try {
      setValue(Integer.parseInt(text));
    }
    catch (NumberFormatException ignore) {
      setValue(0);
    }
  }
  
  /**
   * Set the value of the integer text field.
   * 
   * @param val the value to set
   */
  public void setValue( Integer val ) {
    // Once the filter is installed this passes through it too, so negative or out-of-range values
    // are refused with the error border instead of being set.
    super.setText( val.toString());
  }
  
  public Integer getValue() {
    return Integer.parseInt(getText());
  }

  
  /* border shown before any alert border was applied */
  private Border normalBorder;

  /* provide some feedback upon entry of invalid data */
  private void provideFeedback( final Border alertBorder) {
    final Border oldBorder = (getBorder() == INFO_ALERT_BORDER || getBorder() == ERROR_ALERT_BORDER) ? normalBorder : getBorder();
    normalBorder = oldBorder;
        
    // Same alert already shown: no second beep or timer.
    if (getBorder().equals(alertBorder)) { return; }  // the alert is already showing
      
    setBorder(alertBorder);
    Toolkit.getDefaultToolkit().beep();
    
    // Restores the previous border after 100 ms; the timer stops itself after firing once.
    Timer timer = new Timer(100, new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        IntegerTextField.this.setBorder(oldBorder);
        ((Timer)evt.getSource()).stop();
      }      
    });
    timer.start();
  }
}
