/*
 * A read-only text field paired with a toolbar button that opens a modal JColorChooser dialog;
 * choosing OK writes the picked color into the field as text. The color is stored only as a string
 * of the form "CX" followed by two uppercase hex digits each for red, green and blue, built by the
 * public setColor(Color) through the two private setColor overloads. The dialog title comes from a
 * shared resource bundle, and the button icon is loaded from the classpath through this class's
 * loader.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * Simple Color selection widget.  This widget consists of a text field
 * containing the color and a button for popping up the color chooser dialog.
 *
 */

public class ColorField extends JComponent {
   private JTextField field;
   private JButton    btn_Color;
   private ClassLoader cl;
   /**
    * Loaded once per class, on first use of ColorField; only the color chooser title key is read
    * from it.
    */
   private static ResourceBundle rb =
   ResourceBundle.getBundle(
           "com.ralnoro.analytics.forecasting.swing.fstudio.reports.resources");

   /**
    * Constructs the widget.
    */
   public ColorField() {
      initComponents();
   }

   protected void initComponents() {

      // Kept so the button icon can be found as a classpath resource relative to this class's
      // loader.
      cl = getClass().getClassLoader();
      field = new JTextField();
      field.setEditable( false );

      JToolBar colorTool = new JToolBar();
      colorTool.setFloatable( false );
      btn_Color = colorTool.add( new ColorChooserAction() );
      btn_Color.setIcon( new ImageIcon(cl.getResource("images/ColorChooser.gif") ) );

      setLayout( new BorderLayout(5,5) );
      add( field,       BorderLayout.CENTER );
      add( colorTool,   BorderLayout.EAST );

      // Starts with an empty string, so getText returns "" until a color is chosen or set.
      setText( "" );
   }

   /**
    * Sets the enabled state of this widget.
    * @param isEnabled true to enable this components, false to disable.
    */
   public void setEnabled( boolean isEnabled ) {
      // Only the chooser button changes state; the text field is never editable, so disabling the
      // button is what blocks new color choices.
      btn_Color.setEnabled( isEnabled );
   }

   /**
    * Sets the color to the specified color.
    * @param color The color to load.
    */
   public void setColor(Color color) {
     // For example, new Color(255, 128, 0) gives "FF", "80" and "00", and the field shows
     // "CXFF8000"; a null color empties the field instead.
     if (color != null) {
       int red = color.getRed();
       int green = color.getGreen();
       int blue = color.getBlue();
       setColor(
               String.format("%02X", red),
               String.format("%02X", green),
               String.format("%02X", blue));
     }
     else {
         field.setText(null);
     }
   }

   /**
    * The null checks cover calls made before initComponents has created the button and field; the
    * listener is then attached to the whole widget and to both children.
    */
   public void addFocusListener(FocusListener fl) {
       super.addFocusListener(fl);
       if(btn_Color != null)
           btn_Color.addFocusListener(fl);
       if(field != null)
           field.addFocusListener(fl);
   }

   /**
    * Client properties go to the button and field, not to this component itself.
    */
   public void putProperty( Object key, Object value ) {
      btn_Color.putClientProperty( key, value );
      field.putClientProperty( key, value );
   }

   public void setText( String text ) {
      field.setText( text );
   }

   public String getText() {
      return field.getText();
   }

   /*
    * Displays the color chooser dialog
    */
   class ColorChooserAction extends AbstractAction {
      public void actionPerformed(ActionEvent ae) {
         createColorChooserDialog();
      }
   }

   /*
    * Creates the color chooser dialog
    */
   private void createColorChooserDialog() {
       String title = rb.getString("ColorField.colorChooser.title");
       final JColorChooser colorChooser = new JColorChooser();
       // Runs when the user presses OK, and copies the chooser's current color into the field.
       ActionListener okListener = new ActionListener() {
          public void actionPerformed(ActionEvent ae) {
             setColor( colorChooser.getColor() );
          }
       };
       ActionListener cancelListener = new ActionListener() {
          public void actionPerformed(ActionEvent ae) {
             // Closes the dialog that contains the pressed Cancel button, leaving the field
             // unchanged.
             Window win = SwingUtilities.getWindowAncestor(
                 (Component)ae.getSource() );
              win.dispose();
          }
       };
       JDialog dialog = JColorChooser.createDialog( null, title, true,
                                                    colorChooser,
                                                    okListener, cancelListener);

       dialog.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
       // The dialog is modal, so show blocks until OK, Cancel or the window close, and dispose
       // then releases it.
       dialog.show();
       dialog.dispose();
   }

   /*
    * Sets the color to the specified color.
    */
   private void setColor( String redHex,
                          String greenHex,
                          String blueHex  ) {
       // Every color string gets the fixed "CX" prefix ahead of the three hex pairs.
       setColor( "CX", redHex, greenHex, blueHex );
   }

   /*
    * Sets the color to the specified color.
    */
   private void setColor( String prefix,
                          String redHex,
                          String greenHex,
                          String blueHex  ) {
       field.setText( prefix + redHex + greenHex + blueHex );
   }

    /**
     * All three sizes follow the text field alone, so the button's width is left out of the sizes
     * reported to the parent layout.
     */
    public Dimension getMinimumSize() {
        return field.getMinimumSize();
    }

    public Dimension getPreferredSize() {
        return field.getPreferredSize();
    }

    public Dimension getMaximumSize() {
        return field.getMaximumSize();
    }
}
