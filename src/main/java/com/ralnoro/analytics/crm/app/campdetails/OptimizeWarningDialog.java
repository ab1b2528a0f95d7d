/*
 * Modal, fixed-size notice with an information icon, wrapped message text, a "do not show again"
 * checkbox and an OK button that hides and disposes the dialog. Each time the checkbox is toggled
 * it writes straight into the host properties under "maShowOptimizeWarning", whether or not OK is
 * pressed.
 */
package com.ralnoro.analytics.crm.app.campdetails;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class OptimizeWarningDialog extends JDialog {

	/**
	 * Loaded once when the class is initialized, through the MAApp singleton. The application and
	 * its view must therefore exist before this class is first used.
	 */
	private static final Icon INFORM_ICON = MAApp.getInstance().getAppView().getIconMap().getIcon("res/MessageInform_32.gif");
	
	public OptimizeWarningDialog(Frame owner) {
		super(owner, true);
		setResizable(false);
		setTitle(AppResources.getResource("Validation.default.title.txt"));
		init();
	}
	
	private void init() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(panel, BorderLayout.CENTER);
		
		// Add information icon
		JLabel iconLabel = new JLabel(INFORM_ICON);
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0, 0, 0, 10);
		panel.add(iconLabel, gc);
		
		// Add warning text
		JTextArea msgArea = new JTextArea(AppResources.getResource("OptimizeWarningDialog.warningMessage.txt"));
		// Removing the border and background, disabling editing and focus, and borrowing the
		// label's font make the text area look like a wrapping label. Setting 40 columns gives its
		// preferred width, which decides where lines wrap.
		msgArea.setBorder(null);
		msgArea.setOpaque(false);
		msgArea.setLineWrap(true);
		msgArea.setWrapStyleWord(true);
		msgArea.setEditable(false);
		msgArea.setFocusable(false);
		msgArea.setFont(iconLabel.getFont());
		msgArea.setColumns(40);
		gc.gridx = 1;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 0, 0);
		panel.add(msgArea, gc);

		// Add do not show message checkbox
		final JCheckBox checkbox = new JCheckBox(AppResources.getResource("OptimizeWarningDialog.doNotShowMessage.txt"));
		checkbox.setBorder(null);
		checkbox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The stored value is the negation of the checkbox, so a checked box saves false
				// and unchecking saves true again.
				MAApp.getInstance().getHostProps().setBooleanProperty("maShowOptimizeWarning", !checkbox.isSelected());
			}
		});
		// gridx is still 1 here, so the checkbox sits under the text, not under the icon.
		gc.gridy = 1;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(10, 0, 0, 0);
		panel.add(checkbox, gc);
		
		// Add ok button
		JButton okButton = new JButton(AppResources.getResource("okButton.txt"));
		// As the default button, OK is triggered by Enter.
		getRootPane().setDefaultButton(okButton);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				hide();
				dispose();
			}
		});
		gc.gridx = 0;
		gc.gridy = 2;
		// Spans both columns, so the centered button is centered across the full width.
		gc.gridwidth = 2;
		gc.anchor = GridBagConstraints.CENTER;
		gc.insets = new Insets(10, 0, 0, 0);
		panel.add(okButton, gc);
	}
}
