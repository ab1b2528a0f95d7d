/*
 * Builds a color-picking widget from a read-only text field and a non-floating toolbar button. The
 * button opens a modal JColorChooser dialog, and choosing OK writes the color into the field as
 * "CX" followed by two uppercase hex digits each for red, green and blue. The field's text is the
 * component's value, read and written through getText and setText. Focus listeners and client
 * properties are passed on to both children, and the size methods report only the field's sizes.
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

public class ColorField extends JComponent {

    private JTextField field;
    private JButton btn_Color;
    private ClassLoader cl;
    /**
     * Loaded once when the class is initialised, so a missing bundle fails the first use of
     * ColorField, not the dialog; it is read only for the chooser dialog's title.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.reports.resources");
    
    public ColorField() {
    	initComponents();
    }

    protected void initComponents() {
        // Toolbar stuff
        cl = this.getClass().getClassLoader();
        field = new JTextField();
        field.setEditable(false);

        JToolBar colorTool = new JToolBar();
        colorTool.setFloatable(false);

        // JToolBar.add(Action) creates and returns a button wired to the action, so a click runs
        // createColorChooserDialog; the action has no name, which leaves the icon as the button's
        // only content.
        btn_Color = colorTool.add(new ColorChooserAction());
        btn_Color.setIcon(new ImageIcon(cl.getResource("images/ColorChooser.gif")));

        //fill toolbar
        setLayout(new BorderLayout(5, 5));
        add(field, BorderLayout.CENTER);
        add(colorTool, BorderLayout.EAST);
        
        // The field starts empty and keeps that until a color is chosen or setText is called.
        setText("");
        
    }

    /**
     * Only the button changes state; the field is never editable, so a disabled button leaves no
     * way to change the value from the UI.
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        btn_Color.setEnabled(isEnabled);
    }

    /**
     * Alpha is dropped. Example: Color(255, 128, 0) formats to FF, 80 and 00, and the field shows
     * "CXFF8000". A null color clears the field.
     */
    public void setColor(Color color) {
        if (color != null) {
            int red = color.getRed();
            int green = color.getGreen();
            int blue = color.getBlue();
            setColor(String.format("%02X", red),	// r
                    String.format("%02X", green),	// g
                    String.format("%02X", blue));	// b
        }
        else	// Set blank
        	field.setText(null);
    }

    @Override
    public void addFocusListener(FocusListener fl) {
        super.addFocusListener(fl);
        // The null checks cover calls made before initComponents has created the children; such
        // listeners reach only this component.
        if (btn_Color != null) {
            btn_Color.addFocusListener(fl);
        }
        if (field != null) {
            field.addFocusListener(fl);
        }
    }

    /**
     * The property is set on the two children, not on this component.
     */
    public void putProperty(Object key, Object value) {
        btn_Color.putClientProperty(key, value);
        field.putClientProperty(key, value);
    }

    public void setText(String text) {
        field.setText(text);
    }
    public String getText() {
        return field.getText();
    }

    /** Create Color Chooser
     */
    private void createColorChooserDialog() {
    	
        String title = rb.getString("ColorField.colorChooser.title.txt");
        
        final JColorChooser colorChooser = new JColorChooser();

        // The dialog built by createDialog closes itself on OK; this listener only copies the
        // chosen color into the field.
        ActionListener okListener = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                setColor(colorChooser.getColor());
            }
        };

        ActionListener cancelListener = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                Window win = SwingUtilities.getWindowAncestor((Component) ae.getSource());
                win.dispose();
            }
        };

        // A null parent leaves the dialog without an owner frame; being modal, show() blocks until
        // the dialog closes, and dispose() then frees it.
        JDialog dialog = JColorChooser.createDialog(null,
                title,
                true,
                colorChooser,
                okListener,
                cancelListener);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.show();
        dialog.dispose();
        
    }
  private void setColor( final String r, final String g, final String b ) {
    setColor("CX", r, g, b);
  }

  /**
   * The prefix is written in front of the three hex pairs with no separator.
   */
  private void setColor( final String fb, final String r, final String g,
                         final String b ) {
      field.setText(fb + r + g + b);
  }

  class ColorChooserAction extends AbstractAction {
    public void actionPerformed( final ActionEvent ae ) {
      createColorChooserDialog();
    }
  }

	/**
	 * The size methods return the text field's sizes only, so the toolbar button's width is not
	 * counted.
	 */
	@Override
	public Dimension getMinimumSize() {
		return field.getMinimumSize();
	}

	@Override
	public Dimension getPreferredSize() {
		return field.getPreferredSize();
	}

	@Override
	public Dimension getMaximumSize() {
		return field.getMaximumSize();
	}
}
