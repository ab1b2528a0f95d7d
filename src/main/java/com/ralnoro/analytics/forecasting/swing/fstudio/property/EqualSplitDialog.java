/*
 * Shows a yes/no question whose title, message and button labels all come from the package
 * resource bundle, and records the answer in userChoice for the caller to read with getUserChoice
 * once the window is gone. userChoice starts as NO and only doYesButtonAction sets it to YES,
 * either from the yes button or from the default button action; both buttons dispose the
 * application window after setting the choice.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class EqualSplitDialog extends SwingDialogApplication implements View {

	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.property.resources");

	public static final int YES = 0;
	public static final int NO = 1;

	private int userChoice;
	private JPanel mainPanel;

	public EqualSplitDialog(Dialog owner) {
		setTitle(rb.getString("EqualSplitDialog.EqualSplitTitle.txt"));
		setParent(owner);
		// Starting at NO means any close that does not go through doYesButtonAction is reported as
		// NO.
		userChoice = NO;
		initUI();
	}

	private void initUI() {

		mainPanel = new JPanel(new BorderLayout());
		JTextArea textArea = new JTextArea(10, 50);

		textArea.setEditable(false);
		textArea.setWrapStyleWord(true);
		textArea.setLineWrap(true);
		textArea.setFont(UIManager.getFont("OptionPane.font"));
		// Giving the read-only text area the panel's background makes the wrapped message look
		// like a label, not an input field.
		textArea.setBackground(mainPanel.getBackground());
		textArea.setText(rb.getString("EqualSplitDialog.EqualSplitMessage.txt"));

		mainPanel.add(textArea, BorderLayout.NORTH);

		JButton yesButton = new JButton(
				rb.getString("EqualSplitDialog.yes.txt"));
		JButton noButton = new JButton(rb.getString("EqualSplitDialog.no.txt"));

		ButtonLayout buttonLayout = new ButtonLayout();
		buttonLayout.setOrientation(SwingConstants.HORIZONTAL);
		buttonLayout.setAnchor(3);
		buttonLayout.setHgap(10);

		JPanel buttonPanel = new JPanel(buttonLayout);
		buttonPanel.add(yesButton);
		buttonPanel.add(noButton);
		JSeparator separator = new JSeparator();
		// The separator sits in CENTER, between the message in NORTH and the buttons in SOUTH.
		mainPanel.add(separator, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);

		yesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doYesButtonAction(ae);
			}
		});

		noButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Setting NO here as well keeps the answer correct even if yes had been chosen
				// earlier on the same instance.
				userChoice = NO;
				getApplicationWindow().dispose();
			}
		});

		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
	}

	public int getUserChoice() {
		return userChoice;
	}

	@Override
	protected void init() {

	}

	@Override
	public Component getViewComponent() {
		// mainPanel is built in the constructor through initUI, so it is non-null by the time the
		// view is requested.
		return mainPanel;
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public void setEditable(boolean editable) {
	}

	@Override
	public void doDefaultButtonAction(ActionEvent ae) {
		// The default action counts as yes, so triggering it gives the same result as pressing the
		// yes button.
		doYesButtonAction(ae);
	}

	@Override
	public View getView() {
		return this;
	}

	private void doYesButtonAction(ActionEvent ae) {
		// The choice is stored before dispose, so getUserChoice already returns YES once the
		// window has closed.
		userChoice = YES;
		getApplicationWindow().dispose();
	}
}
