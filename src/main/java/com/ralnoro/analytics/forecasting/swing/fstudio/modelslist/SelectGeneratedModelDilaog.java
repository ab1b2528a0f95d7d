/*
 * Asks whether to copy a baseline model under a name the user types, or to use the generated
 * model, and keeps the answer in fields the caller reads after the window closes. The constructor
 * stores the baseline name, lays out the panel and then wires the buttons. OK and
 * doDefaultButtonAction each check a typed name against SASName rules and a reserved-word test,
 * record status, comboSelection and baselineModelName, then call the parent dialog's first window
 * listener's windowClosing before disposing it. Cancel closes the same way with status 0. An
 * invalid name shows an error and leaves the dialog open.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class SelectGeneratedModelDilaog extends SwingDialogApplication
		implements View {
	private JPanel panel = null;
	private JButton okBtn; // OK button
	private JButton helpBtn; // help button
	private JButton cancelBtn; // cancel button
	/**
	 * 1 once OK or the default action is accepted; 0 at start and after Cancel.
	 */
	private int status = 0; // status for return from caller
	/**
	 * 0 when the copy option was confirmed, 1 when the generated model was chosen.
	 */
	private int comboSelection = 0;
	private JRadioButton createCopyRadBtn;
	private JRadioButton selGeneratedRadBtn;
	private JTextField modelNametxtFld;
	/**
	 * Starts as the baseline passed in and pre-fills the text field. It becomes the typed name on
	 * a valid confirm, null when the generated model is chosen, and stays unchanged on Cancel.
	 */
	private String baselineModelName;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");

	/**
	 * initUI must run before registerButtons, because the listeners attach to buttons that initUI
	 * creates.
	 */
	SelectGeneratedModelDilaog(String baseline) {
		baselineModelName = baseline;
		initUI();
		registerButtons();
	}

	private void initUI() {
		setTitle(rb.getString("SelectGeneratedModelDilaog.title.txt"));
		panel = new JPanel();
		okBtn = new JButton(rb.getString("SelectGeneratedModelDilaog.okButton.txt"));
		// The same resource string supplies both the visible label, with the mnemonic marker
		// removed, and the mnemonic key.
		helpBtn = new JButton(Util.getLabelWithoutMnemonic(rb.getString("SelectGeneratedModelDilaog.helpButton.txt")));
		helpBtn.setMnemonic(Util.getDisplayedMnemonic(rb.getString("SelectGeneratedModelDilaog.helpButton.txt")));

		// With a broker, help opens from both the button and the help key on the panel; without
		// one, the button is disabled.
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		if (hb != null) {
			helpBtn.setEnabled(true);
			hb.enableHelpOnButton(helpBtn, getHelpId(), null);
			hb.enableHelpKey(panel, getHelpId(), null);
		} else {
			helpBtn.setEnabled(false);
		}

		cancelBtn = new JButton(rb.getString("SelectGeneratedModelDilaog.cancelButton.txt"));
		createCopyRadBtn = new JRadioButton(Util.getLabelWithoutMnemonic(rb.getString("SelectGeneratedModelDilaog.createCopy.radBtn.txt")));
		createCopyRadBtn.setMnemonic(Util.getDisplayedMnemonic(rb.getString("SelectGeneratedModelDilaog.createCopy.radBtn.txt")));
		// The copy option starts selected, so an immediate OK validates the pre-filled baseline
		// name.
		createCopyRadBtn.setSelected(true);

		selGeneratedRadBtn = new JRadioButton(Util.getLabelWithoutMnemonic(rb.getString("SelectGeneratedModelDilaog.selGeneratedModel.radBtn.txt")));
		selGeneratedRadBtn.setMnemonic(Util.getDisplayedMnemonic(rb.getString("SelectGeneratedModelDilaog.selGeneratedModel.radBtn.txt")));

		modelNametxtFld = new JTextField();
		modelNametxtFld.setPreferredSize(getTxtFieldSize());
		modelNametxtFld.setText(baselineModelName);

		// The group makes the two options mutually exclusive.
		ButtonGroup btnGrp = new ButtonGroup();
		btnGrp.add(createCopyRadBtn);
		btnGrp.add(selGeneratedRadBtn);

		JTextArea txtarea = new JTextArea(rb.getString("SelectGeneratedModelDilaog.header.info.txt"));
		txtarea.setEditable(false);
		// The read-only text area copies the panel's background and font so it reads like a label.
		txtarea.setBackground(panel.getBackground());
		txtarea.setFont(panel.getFont());
		GridBag.addTo(panel, txtarea, 0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 5, 10));
		GridBag.addTo(panel, createCopyRadBtn, 0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 10, 0, 10));
		final JTextArea createCopyTxtarea = new JTextArea(rb.getString("SelectGeneratedModelDilaog.createCopy.radBtn.continuation.txt"));
		//Make it non editable
		createCopyTxtarea.setEditable(false);
		createCopyTxtarea.setBackground(panel.getBackground());
		createCopyTxtarea.setFont(panel.getFont());
		// skip the text area by passing focus on whenever it gains it
		createCopyTxtarea.addFocusListener(new FocusListener() {

			// Passing focus on at once means keyboard traversal never stops on this explanatory
			// text.
			public void focusGained(final FocusEvent e) {
				// lets move to next component
				createCopyTxtarea.transferFocus();
			}

			public void focusLost(final FocusEvent e) {
			}
		});

		GridBag.addTo(panel, createCopyTxtarea, 0, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 30, 5, 10));
		JPanel modelNamePanel = new JPanel();
		modelNamePanel.add(new JLabel(rb.getString("SelectGeneratedModelDilaog.modelName.txt")));
		modelNamePanel.add(modelNametxtFld);
		// This row's vertical weight of 1.0 gives it any extra height, which pushes the separator
		// and buttons to the bottom.
		GridBag.addTo(panel, modelNamePanel, 0, 3, 1, 1, 0.5, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 30, 5, 0));
		GridBag.addTo(panel, selGeneratedRadBtn, 0, 4, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 10, 5, 10));

		JPanel buttonsPanel = new JPanel();
		buttonsPanel.add(okBtn);
		buttonsPanel.add(cancelBtn);
		buttonsPanel.add(helpBtn);
		GridBag.addTo(panel, new JSeparator(), 0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 5, 0, 5));
		GridBag.addTo(panel, buttonsPanel, 0, 6, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5));
	}

	private Dimension getTxtFieldSize() {
		Dimension size = ScreenSettings.getScreenSize();
		// The field is one forty-second of the screen height and one seventh of its width,
		// truncated; 1920x1080 gives 274x25.
		int height = (size.height *1) / 42;
		int width = (size.width *1) /7;

		return new Dimension(width, height);
	}

	private void registerButtons() {
		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// Stays true unless the typed name fails validation, and it decides whether the
				// dialog closes.
				boolean flag = true;
				if (createCopyRadBtn.isSelected()) {
					comboSelection = 0;
					String typedName = modelNametxtFld.getText();
					flag = isValidName(typedName);
					if (flag) {
						baselineModelName = typedName;
					}
					// On rejection the error names the typed text; status and the stored name keep
					// their earlier values and the window stays open.
					if (!flag) {
						Object[] args = new Object[1];
						args[0] = typedName;
						String message = MessageFormat.format(rb.getString("SelectGeneratedModelDilaog.invalidSASName.fmt.txt"), args);
						String title = rb.getString("SelectGeneratedModelDilaog.invalidSASName.title.txt");
						JOptionPane.showMessageDialog(getViewComponent(), message, title, JOptionPane.ERROR_MESSAGE);
					}
				} else if (selGeneratedRadBtn.isSelected()) {
					flag = true;
					comboSelection = 1;
					// Choosing the generated model discards any name typed in the field.
					baselineModelName = null;
				}

				if (flag) {
					status = 1;
					// The first registered window listener is called with a null event before
					// disposal, so at least one listener must exist and it must accept a null
					// event.
					Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(okBtn);
					if (parent != null) {
						parent.getWindowListeners()[0].windowClosing(null);
						parent.dispose();
					}
				}
			}
		});

		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// Cancel resets status to 0 even after an earlier rejected OK, but leaves
				// comboSelection and baselineModelName as they were.
				status = 0;
				Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(cancelBtn);
				if (parent != null) {
					parent.getWindowListeners()[0].windowClosing(null);
					parent.dispose();
				}
			}
		});
	}

	/**
	 * Checks if the name given conforms with the naming rules.
	 *
	 * @param modelOrModelSelectionListName
	 * @return true if the name is valid and not reserved.
	 */
	private boolean isValidName(final String modelOrModelSelectionListName) {
		// A name must pass SASName.isNameValid and then also not be reserved; the reserved test
		// runs only for names that are already valid.
		boolean flag = SASName.isNameValid(modelOrModelSelectionListName);
		if (flag)
			flag = isNameReservedForSystemModels(modelOrModelSelectionListName)?false:true;
		return flag;
	}

	/**
	 * Checks if the name given is reserved.
	 *
	 * @param modelOrModelSelectionListName
	 * @return true if the name is reserved.
	 */
	private boolean isNameReservedForSystemModels(final String modelOrModelSelectionListName) {
		boolean result = false;

		// Matching is case-insensitive and by substring after trimming. Any name containing COPY
		// is allowed, so "leaf_copy" is not reserved, while "TopModel" and "hpf1" are reserved
		// because they contain TOP or HPF.
		String nameUpper = modelOrModelSelectionListName.toUpperCase().trim();

		if (nameUpper.indexOf("COPY") >= 0) return false;

		if (nameUpper.indexOf("LEAF") >= 0) result = true;
		else if (nameUpper.indexOf("TOP") >= 0) result = true;
		else if (nameUpper.indexOf("HPF") >= 0) result = true;

		return result;
	}

	private String getHelpId() {
		return "fsapp_selectedmodelwin";
	}

	public int getStatus() {
		return status;
	}

	public int getComboSelection() {
		return comboSelection;
	}

	public String getBaseLineModelName() {
		return baselineModelName;
	}

	public View getView() {
		return this;
	}

	public Component getViewComponent() {
		return panel;
	}

	/**
	 * Always false, and setEditable ignores its argument, so the view is never editable.
	 */
	public boolean isEditable() {
		return false;
	}

	public void setEditable(final boolean b) {
	}

	@Override
	protected void init() {
		// There is nothing to initialize here. Hence the method is empty
	}

	/**
	 * Sets the same fields as OK and closes the dialog, after validating the typed name as OK does.
	 */
	public void doDefaultButtonAction(final ActionEvent ae) {
		// Validation happens first and returns early, so status stays unchanged when the typed
		// name is rejected.
		if (createCopyRadBtn.isSelected() && !isValidName(modelNametxtFld.getText())) {
			String message = MessageFormat.format(rb.getString("SelectGeneratedModelDilaog.invalidSASName.fmt.txt"), new Object[] { modelNametxtFld.getText() });
			String title = rb.getString("SelectGeneratedModelDilaog.invalidSASName.title.txt");
			JOptionPane.showMessageDialog(getViewComponent(), message, title, JOptionPane.ERROR_MESSAGE);
			return;
		}
		status = 1;
		if (createCopyRadBtn.isSelected()) {
			comboSelection = 0;
			baselineModelName = modelNametxtFld.getText();
		} else if (selGeneratedRadBtn.isSelected()) {
			comboSelection = 1;
			baselineModelName = null;
		}
		// Uses the same close sequence as the OK listener, so the same rule about the first window
		// listener applies.
		Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(okBtn);
		if (parent != null) {
			parent.getWindowListeners()[0].windowClosing(null);
			parent.dispose();
		}
	}
}
