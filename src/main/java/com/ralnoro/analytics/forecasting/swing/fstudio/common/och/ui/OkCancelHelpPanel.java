package com.ralnoro.analytics.forecasting.swing.fstudio.common.och.ui;

import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * This is the OkCancelHelpPanel UI Class. This class displays the basic ok, cancel, help panel.
 *
 */
public class OkCancelHelpPanel {

	//Buttons for Ok, Cancel, Help

	private JButton okButton;	
	private JButton cancelButton;	
	private JButton helpButton;	

	//Stores the separator
	
	private JSeparator separator;

	//Stores the panel holding the separator and the buttons
	
	private JPanel panel = new JPanel();

	//Stores the help id associated with the Help Button	

	private String helpID;

	JPanel buttonPanel; //keeps the buttons in one Row
	
	
	/**
	 * Resource bundle holding the default button labels.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.och.ui.resources");

	/**
	 * Creates a OkCancelHelpPanel, see createInstance().
	 */
	private OkCancelHelpPanel() {
		this(null, null, null);
	}	

	/**
	 * Creates a OkCancelHelpPanel, see createInstance().
	 */
	private OkCancelHelpPanel(String okLabel, String cancelLabel, String helpLabel) {
		// A null label selects the bundle default. Ok and Cancel use their default text as is,
		// with no mnemonic handling.
		if (okLabel != null)
			okButton = new JButton(okLabel);
		else
			okButton = new JButton(rb.getString("OkCancelHelpPanel.okButton.label.txt"));

		if (cancelLabel != null)
			cancelButton = new JButton(cancelLabel);
		else
			cancelButton = new JButton(rb.getString("OkCancelHelpPanel.cancelButton.label.txt"));

                if (helpLabel != null)
                        helpButton = new JButton(helpLabel);
                else
                {
			// Only the default Help label is split into display text and mnemonic. A
			// caller-supplied helpLabel is used verbatim and gets no mnemonic.
			String helptxt = rb.getString("OkCancelHelpPanel.helpButton.label.txt");
			helpButton = new JButton(Util.getLabelWithoutMnemonic( helptxt));
			helpButton.setMnemonic(Util.getDisplayedMnemonic(helptxt));
		}    

		separator = new JSeparator();	
		doLayout();
	}

	/**
	 * Invoke this method to layout the controls.
	 */
	private void doLayout() {
		ButtonLayout buttonLayout = new ButtonLayout();
		buttonLayout.setOrientation(SwingConstants.HORIZONTAL);
		buttonLayout.setAnchor(SwingConstants.EAST);
		// This sets 6 px between adjacent buttons.
		buttonLayout.setHgap(6);
		buttonPanel = new JPanel(buttonLayout);

		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);

		// The separator row takes all extra space (weights 1.0) and sits at its south edge with 9
		// px below it, so the buttons stay at the bottom.
		GridBag.addTo(panel, separator, 0, 0, 1, 1, 1.0, 1.0,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0,0,9,0)); 
		// With zero weights and no fill, the button row keeps its preferred size and is pushed
		// right, with 9 px on the left, right and bottom.
		GridBag.addTo(panel, buttonPanel, 0, 1, 1, 1, 0.0, 0.0,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,9,9,9)); 
	}

	/**
	 * Callers get instances only through the factories because both constructors are private. This
	 * overload uses the resource-bundle label for every button.
	 */
	public static OkCancelHelpPanel createInstance() {
		return new OkCancelHelpPanel();
	}

	public static OkCancelHelpPanel createInstance(String okLabel, String cancelLabel, String helpLabel) {
		return new OkCancelHelpPanel(okLabel, cancelLabel, helpLabel);
	}

	public JButton getOkButton() {
		return okButton;
	}

	public JButton getCancelButton() {
		return cancelButton;
	}

	public JButton getHelpButton() {
		return helpButton;
	}

	public JPanel getPanel() {
		return panel;
	}

	public void showSeparator(boolean visible) {
		separator.setVisible(visible);
	}

	/**
	 * This removes the button only from the row. getHelpButton still returns it.
	 */
	public void removeHelpButton() {
		buttonPanel.remove(helpButton);
	}

	public static void main(String[] args) {
		JDialog dialog = new JDialog();
		OkCancelHelpPanel ochPanel = createInstance();
		dialog.getContentPane().add(ochPanel.getPanel());
		dialog.pack();
		dialog.show();	
	}
}
