package com.ralnoro.analytics.risk.c_swing.components.env;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.CaseInsensitiveJComboBox;
import com.ralnoro.analytics.risk.c_swing.components.CaseInsensitiveListComboBoxModel;
import com.ralnoro.analytics.risk.c_swing.components.JWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.ListComboBoxModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.EventObject;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Prompt for choosing or typing an environment name in an editable, case-insensitive combo, with
 * optional validation of the name.
 */
public class EnvironmentSelectorPrompt extends EnvPrompt {
	/** Group item for which the environment is being selected */
	private RiskItem _item;
	/** Combo with environment names */
	private JComboBox _environments;
	/** Selected environment */
	private String _environmentName;
	/** Is the current environment allowed */
	private boolean _allowCurrentEnvironment;
	/** Whether this is a save prompt */
	private boolean _save;
	/** Flag indicates whether to validate the environment entered */
	private boolean _verifyName;

	/**
	 * Create a new Prompt with the given view and group.
	 * 
	 * @param view view
	 * @param item item for which environment is being selected
	 * @param verifyName whether to validate the Environment entered
	 */
	public EnvironmentSelectorPrompt(View view, RiskItem item, boolean verifyName) {
		// Store config information
		super(view);
		_verifyName = verifyName;
		_item = item;

		// Current environment is allowed
		_allowCurrentEnvironment = true;

		// Set dimensions and buttons
		setSize(500, 150);
		setPromptButtonTypes(new String[] { "OK", "Cancel" });
	}

	/**
	 * Returns the environment item for this prompt.
	 * 
	 * @return environment item
	 */
	@Override
	public RiskItem getRiskItem() {
		return _item;
	}

	/**
	 * Record the selected environment, read from the combo editor.
	 */
	@Override
	public void doOK() {
		// Reads the editor rather than the selected item, so text that was typed but not committed
		// still counts. The editor item is assumed to be a String.
		Object o = _environments.getEditor().getItem();
		_environmentName = (String) o;
		// A null entry becomes "" and blanks are trimmed. An empty result leaves the prompt open
		// without a message.
		_environmentName = _environmentName == null ? "" : _environmentName.trim();
		if (_environmentName.length() == 0) {
			return;
		}
		// Without verification, any non-blank text is accepted as it stands.
		if (_verifyName) {
			try {
				// Validation may return a different name, such as a path mapped to a libref, so
				// its result replaces the entered text.
				_environmentName = checkEnvironmentName(getTitle(), getWindow(), _environmentName, isSavePrompt());
				if (_environmentName == null) {
					return;
				}
			} catch (RiskException e) {
				throw new RuntimeException(e);
			}
		}
		if (_environmentName != null) {
			super.doOK();
		}
	}

	/**
	 * Return the environment entered or selected.
	 * 
	 * @return environment name
	 */
	public String getEnvironmentName() {
		return _environmentName;
	}

	/**
	 * Create the name combo with its label and browse button.
	 */
	@Override
	protected Component createPromptContents() {
		// Get resource bundle
		String rbkey = getRBKEY();
		ResourceBundle rb = getRB();
		JPanel panel = new JPanel();
		Insets insets = new Insets(7, 7, 7, 7);

		// Environment browse button
		JButton button = createBrowseButton(rb.getString(rbkey + "button.browse"));

		String txt1 = rb.getString(rbkey + "label.name.tip");
		String txt2 = rb.getString(rbkey + "boldWarning.label.name.tip");
		String tt = "<html>" + "<body>" + txt1 + "<br>" + "<b>" + txt2 + "</b>" + "<br>" + "</html></body>";
		// Newlines in the bundle text become <br>, since the tooltip is rendered as HTML.
		tt = tt.replace("\n", "<br>");
		_environments = new CaseInsensitiveJComboBox();
		_environments.setEditable(true); // allows typed name
		_environments.setToolTipText(tt);

		// Name label
		JLabel label = new JLabel(rb.getString(rbkey + "label.name"));
		GridBag.addTo(panel, label, 0, 0, 1, 1, 0, 0, insets);

		// Equip the browse panel with a list of environments
		GridBag.addTo(panel, _environments, 1, 0, 1, 1, 1, 0, insets);
		GridBag.addTo(panel, button, 2, 0, 1, 1, 0, 0, insets);

		reloadEnvCombos();
		return panel;
	}

	/**
	 * Provide a list of Strings to populate the editable subclass Combo Box's
	 * for this prompt. This Default version refreshes the combo data and then
	 * sets the default selected item.
	 * 
	 * @param names current system's environment names
	 */
	@Override
	protected void populateEnvCombos(String[] names) {
		// Add the list of environments
		boolean allowCurrentEnvironment = isAllowCurrentEnvironment();

		// Process the environment list
		List list = processEnvList(names, allowCurrentEnvironment, _item.getEnvironment());

		// Create list combo box model and add
		ListComboBoxModel model = new CaseInsensitiveListComboBoxModel();
		model.addAll(list);
		_environments.setModel(model);

		// Determine the default environment selection should be
		Environment env = _view.getSession().getCurrentEnvironment();
		// The default is the current environment when it exists and is allowed, otherwise the
		// first name. If neither applies, the previous _environmentName is kept.
		int index = -1;
		if (env != null && allowCurrentEnvironment) {
			_environmentName = env.getNameWithLibRef();
		} else if (names != null && names.length > 0) {
			_environmentName = names[0];
		}

		// Select either the current or first to be default
		index = list.indexOf(_environmentName);
		_environments.setSelectedIndex(index);
	}

	/**
	 * Browse for an environment.
	 * 
	 * @param event event
	 */
	public void doBrowse(EventObject event) {
		doBrowse(event, _item.getEnvironment(), _environments);
	}

	/**
	 * Sets whether this is a save prompt.
	 * 
	 * @param save whether this is a save prompt
	 */
	public void setSavePrompt(boolean save) {
		_save = save;
	}

	/**
	 * Whether this is a save prompt.
	 * 
	 * @return whether this is a save prompt
	 */
	public boolean isSavePrompt() {
		return _save;
	}

	/**
	 * Sets whether the current environment is allowed.
	 * 
	 * @param allowCurrentEnvironment whether to allow current environment
	 */
	public void setAllowCurrentEnvironment(boolean allowCurrentEnvironment) {
		_allowCurrentEnvironment = allowCurrentEnvironment;
	}

	/**
	 * Is the current environment allowed.
	 * 
	 * @return whether to allow current environment
	 */
	public boolean isAllowCurrentEnvironment() {
		return _allowCurrentEnvironment;
	}

	/**
	 * Sets the environment name.
	 * 
	 * @param value environment name
	 */
	public void setEnvironmentName(String value) {
		// A null value becomes "" and the text is trimmed before it is placed in the editor.
		value = value == null ? "" : value.trim();
		_environments.getEditor().setItem(value);
	}

	/**
	 * Validates the entered environment name. Rejects a blank name, lets the
	 * user map a path to a libref, asks for confirmation when saving to WORK or
	 * without a libref, asks before overwriting an existing environment when
	 * saving, and rejects an environment that does not exist when not saving.
	 * 
	 * @param title prompt title
	 * @param calledFrom component being shown
	 * @param environmentName environment name
	 * @param savingTo whether saving to the environment
	 * @return environment name, or null if rejected or cancelled
	 * @throws RiskException if an exception occurs
	 */
	public static String checkEnvironmentName(String title, Component calledFrom, String environmentName, boolean savingTo)
			throws RiskException {
		// Always uses the main view's session, whatever component the call comes from.
		Session session = MainView.getView().getSession();

		// Dialogs are parented to the caller's window, or to the main view's top-level window when
		// calledFrom is null.
		Container parentContainer = calledFrom != null
				? SwingUtilities.getWindowAncestor(calledFrom)
				: JWindowBuilder.getTopLevelWindow(MainView.getView().getComponent());

		if (environmentName == null) {
			environmentName = "";
		}

		// Name part after the libref, if any
		int hasName = environmentName.indexOf('.');
		String simpleName = hasName != -1 ? environmentName.substring(hasName + 1) : environmentName;
		if (StringUtility.isNullOrEmpty(simpleName)) {
			UIUtilities.showMessageDialog(parentContainer, ResourceManager.getResource(EnvironmentSelectorPrompt.class,
					"EnvironmentSelectorPrompt.envNameBlank.err.txt"), ResourceManager.getResource(EnvironmentSelectorPrompt.class,
							"EnvironmentSelectorPrompt.envNameBlank.err.title.txt"), JOptionPane.ERROR_MESSAGE);
			return null;
		}

		// May return a changed name. Null means the user cancelled.
		environmentName = LastEnvSaveUtil.askUserToMapPathToLibref(environmentName, session);
		if (environmentName == null) {
			return null;
		}

		if (savingTo) {
			// isWork == 0 means the name starts with "WORK." in any case, e.g. "work.env". Such a
			// name, or one with no libref, needs confirmation, and anything but OK aborts.
			int isWork = environmentName.toUpperCase().indexOf("WORK.");
			int hasLib = environmentName.indexOf('.');

			if (isWork == 0 || hasLib == -1) {
				String message = ResourceManager.getResource(EnvironmentSelectorPrompt.class,
						"EnvironmentSelectorPrompt.confirm.work.txt");
				if (UIUtilities.showConfirmDialog(parentContainer, message, title, JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.PLAIN_MESSAGE, null) != JOptionPane.OK_OPTION) {
					return null;
				}
			}
		}

		boolean fail = false;

		// An existing name is accepted for opening; for saving it needs overwrite confirmation. A
		// missing name is accepted only when saving, and otherwise an error is shown.
		if (session.environmentExists(environmentName)) {
			if (savingTo) {
				MessageFormat format = ResourceManager.getMessageFormat(EnvironmentSelectorPrompt.class,
						"EnvironmentSelectorPrompt.overwrite.prompt.message.fmt.txt");
				String message = format.format(new Object[] { environmentName });
				fail = UIUtilities.showConfirmDialog(parentContainer, message, title, JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.WARNING_MESSAGE, null) != JOptionPane.OK_OPTION;
			} else {
				fail = false;
			}
		} else {
			fail = !savingTo;

			if (fail) {
				String message = ResourceManager.getResource(EnvironmentSelectorPrompt.class,
						"EnvironmentSelectorPrompt.envDoesNotExist.err.txt");
				UIUtilities.showMessageDialog(parentContainer, message, title, JOptionPane.WARNING_MESSAGE);
			}
		}
		// Null tells the caller the name was rejected, so the prompt stays open.
		return fail ? null : environmentName;
	}
}
