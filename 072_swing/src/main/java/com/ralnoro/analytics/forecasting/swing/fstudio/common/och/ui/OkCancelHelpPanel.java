/*
 * Builds a reusable dialog footer: a horizontal separator above a row holding OK, Cancel and Help
 * buttons. A static factory calls the private constructor, which creates the buttons from caller
 * labels or resource text and then lays them out once into the panel that getPanel() returns. The
 * class attaches no listeners, so callers wire actions through the button getters.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.och.ui;

import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * OkCancelHelpPanel
 * This is used for "OK" "Cancel" "Help" dialogs.
 */
public class OkCancelHelpPanel
{
    /**
     * Created in the constructor and never replaced, so references taken from the getters stay
     * valid for the panel's life.
     */
    private JButton okButton;
    private JButton cancelButton;
    private JButton helpButton;

    private JSeparator separator;

    // this is the panel that will be returned by getPanel()
    // it contains the separator and the ok, cancel and help
    // JButtons.
    private JPanel panel = new JPanel();

    private String helpID;

    /**
     * Loaded once when the class initializes; a missing bundle makes getBundle throw
     * MissingResourceException and the class fails to load.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.och.ui.resources");

    private OkCancelHelpPanel()
    {
        // Passing three nulls makes every button fall back to its resource text.
        this( null, null, null);
    }

    private OkCancelHelpPanel( String okLabel, String cancelLabel, String helpLabel)
    {
        if (okLabel != null) this.okButton = new JButton(okLabel);
        else this.okButton = new JButton( rb.getString("OkCancelHelpPanel.okButton.label.txt"));
        if (cancelLabel != null) this.cancelButton = new JButton(cancelLabel);
        else this.cancelButton = new JButton( rb.getString("OkCancelHelpPanel.cancelButton.label.txt"));
        // Only the default Help text gets a mnemonic; a caller-supplied Help label, like any OK or
        // Cancel label, is used exactly as given.
        if (helpLabel != null) this.helpButton = new JButton(helpLabel);
        else {
            // the resource text carries the mnemonic, which is split off here
            String helptxt = rb.getString("OkCancelHelpPanel.helpButton.label.txt");
            this.helpButton = new JButton(Util.getLabelWithoutMnemonic(helptxt));
            this.helpButton.setMnemonic(Util.getDisplayedMnemonic(helptxt));
        }
        this.separator = new JSeparator();

        // Layout runs last because it adds the buttons and separator, which must already exist.
        doLayout();
    }


    private void doLayout()
    {
        ButtonLayout bl = new ButtonLayout();
        bl.setOrientation(0);
        bl.setAnchor(3);
        bl.setHgap(6);
        // The buttons go into their own sub-panel so they are placed as one unit under the
        // separator.
        JPanel bottomPanel = new JPanel( bl);
        bottomPanel.add( this.okButton);
        bottomPanel.add( this.cancelButton);
        bottomPanel.add( this.helpButton);

        // The separator is anchored SOUTH with HORIZONTAL fill and a 9-pixel gap below it.
        GridBag.addTo( this.panel, this.separator, 0, 0, 1, 1, 1.0, 1.0,
                       java.awt.GridBagConstraints.SOUTH, java.awt.GridBagConstraints.HORIZONTAL,
                       new Insets( 0, 0, 9, 0));

        // The button row keeps its preferred size, since fill is NONE, and sits at the EAST edge
        // with 9-pixel insets on the left, right and bottom.
        GridBag.addTo( this.panel, bottomPanel, 0, 1, 1, 1, 0.0, 0.0,
                       java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.NONE,
                       new Insets( 0, 9, 9, 9));
    }

    public static OkCancelHelpPanel createInstance()
    {
        return new OkCancelHelpPanel();
    }

    /** 
     * Creates an OkCancelHelpPanel where the OK, Cancel, and Help buttons will have the specified labels.
     * A null label falls back to the default text from the resources.
     */
    public static OkCancelHelpPanel createInstance( String okLabel, String cancelLabel, String helpLabel)
    {
        return new OkCancelHelpPanel( okLabel, cancelLabel, helpLabel);
    }


    public JButton getOkButton()
    {
        return this.okButton;
    }

    public JButton getCancelButton()
    {
        return this.cancelButton;
    }

    public JButton getHelpButton()
    {
        return this.helpButton;
    }

    public JPanel getPanel()
    {
        return this.panel;
    }

    /**
     * Hiding the separator leaves only the button row visible.
     */
    public void showSeparator( boolean b)
    {
        this.separator.setVisible(b);
    }

    /**
     * Shows a default-labelled panel alone in a dialog to check the layout.
     */
    public static void main( String args[])
    {
        JDialog dialog = new JDialog();
        OkCancelHelpPanel ochPanel = createInstance();
        dialog.getContentPane().add( ochPanel.getPanel());
        dialog.pack();
        dialog.show();
    }
}
