package com.ralnoro.analytics.mo.login;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.config.ConfigurationManager;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.user.LoginInfo;
import com.ralnoro.analytics.mo.model.user.UserApplicationActions;
import com.ralnoro.analytics.mo.ui.model.ConnectionDetails;
import com.ralnoro.analytics.mo.ui.model.ConnectionProfile;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.ui.model.UserPreferences;
import com.ralnoro.analytics.mo.util.ImageUtil;
import com.ralnoro.analytics.mo.util.MessageListUtil;
import com.ralnoro.analytics.mo.util.ProductUtil;
import com.ralnoro.svcs.authentication.client.AuthenticationException;
import com.ralnoro.text.Message;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.osgi.service.prefs.BackingStoreException;
import org.springframework.remoting.RemoteConnectFailureException;

/**
 * Login dialog.
 */
public class LoginDialog extends Dialog {
	/** Logger. */
	private static final Logger log = Logger.getLogger(LoginDialog.class.getName());

	// Messages.
	private static final String ERROR_WHEN_UPDATING_CONNECTION_PROFILES_MESSAGE = Messages.LoginDialog_ERROR_WHEN_UPDATING_CONNECTION_PROFILES_MESSAGE_fmt_txt;
	private static final String ERROR_WHEN_RETRIEVING_SERVER_DEFINITIONS_MESSAGE = Messages.LoginDialog_ERROR_WHEN_RETRIEVING_SERVER_DEFINITIONS_MESSAGE_fmt_txt;
	private static final String PASSWORD_IS_REQUIRED_ERROR_MESSAGE = Messages.LoginDialog_PASSWORD_IS_REQUIRED_ERROR_MESSAGE_txt;
	private static final String USER_ID_IS_REQUIRED_ERROR_MESSAGE = Messages.LoginDialog_USER_ID_IS_REQUIRED_ERROR_MESSAGE_txt;
	private static final String CONNECTION_PROFILE_IS_REQUIRED_ERROR_MESSAGE = Messages.LoginDialog_CONNECTION_PROFILE_IS_REQUIRED_ERROR_MESSAGE_txt;
	private static final String ERROR_WHEN_AUTHENTICATING_CREDENTIALS_MESSAGE = Messages.LoginDialog_ERROR_WHEN_AUTHENTICATING_CREDENTIALS_MESSAGE_fmt_txt;
	private static final String SERVER_NOT_AVAILABLE_MESSAGE = Messages.LoginDialog_SERVER_NOT_AVAILABLE_MESSAGE_txt;
	private static final String LOGIN_CREDENTIALS_INVALID_MESSAGE = Messages.LoginDialog_LOGIN_CREDENTIALS_INVALID_MESSAGE_txt;
	private static final String ERROR_LOADING_CONNECTION_PROFILES_MESSAGE = Messages.LoginDialog_ERROR_LOADING_CONNECTION_PROFILES_MESSAGE_fmt_txt;

	// Labels.
	private static final String ERROR_DIALOG_TITLE = Messages.LoginDialog_ERROR_DIALOG_TITLE_txt;
	private static final String PASSWORD_LABEL = Messages.LoginDialog_PASSWORD_LABEL_txt;
	private static final String USER_ID_LABEL = Messages.LoginDialog_USER_ID_LABEL_txt;
	private static final String CONNECTION_PROFILES_TOOLTIP = Messages.LoginDialog_CONNECTION_PROFILES_TOOLTIP_txt;
	private static final String CONNECTION_PROFILE_LABEL = Messages.LoginDialog_CONNECTION_PROFILE_LABEL_txt;
	private static final String DIALOG_TITLE = Messages.LoginDialog_DIALOG_TITLE_txt;
	private static final String LOG_ON_BUTTON_LABEL = Messages.LoginDialog_LOG_ON_BUTTON_LABEL_txt;
	private static final String CANNOT_LOGIN_TO_MA = Messages.LoginDialog_CANNOT_LOGIN_TO_MA_txt;

	// Fields.
	private Combo connectionProfilesCombo;
	private Button connectionProfileButton;
	private Text usernameText;
	private Text passwordText;

	// Connection details.
	private ConnectionDetails connectionDetails;

	/**
	 * Constructor.
	 * 
	 * @param parentShell
	 *            The parent shell.
	 */
	public LoginDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Sets the title and images of the dialog's shell.
	 * 
	 * @param newShell
	 *            The shell.
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(DIALOG_TITLE);
		newShell.setImages(ProductUtil.getProductImages());
	}

	/**
	 * Creates the dialog's contents.
	 * 
	 * @param parent
	 *            The parent composite.
	 * @return Control The created control.
	 */
	protected Control createDialogArea(Composite parent) {
		// Zero margins and spacing let the banner and the separator span the full width of the
		// dialog area.
		GridLayout layout = new GridLayout(1, true);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);

		createHeaderImage(composite);
		createConnectionDetailsComposite(composite);
		createSeparator(composite);

		return composite;
	}

	/**
	 * Creates the banner image at the top of the dialog.
	 * 
	 * @param parent
	 *            The parent composite.
	 */
	private void createHeaderImage(Composite parent) {
		// Get the image.
		Image image = ApplicationResources.getInstance().getLogonBannerImage();

		Label imageLabel = new Label(parent, SWT.NONE);
		imageLabel.setImage(image);

		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 1;
		imageLabel.setLayoutData(gridData);
	}

	/**
	 * Creates a composite to hold the login details.
	 * 
	 * @param parent
	 *            The parent composite.
	 */
	private void createConnectionDetailsComposite(Composite parent) {
		try {
			// Create a 3 column grid layout.
			GridLayout layout = new GridLayout(3, false);
			layout.marginHeight = 10;
			layout.marginWidth = 10;
			layout.verticalSpacing = 10;
			layout.horizontalSpacing = 5;

			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(layout);

			GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
			composite.setLayoutData(gridData);

			// Add a "Connection profile" label.
			Label serversLabel = new Label(composite, SWT.NONE);
			serversLabel.setText(CONNECTION_PROFILE_LABEL);
			gridData = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
			serversLabel.setLayoutData(gridData);

			// Add a combo for selecting a connection profile.
			connectionProfilesCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
			// When editing is allowed, profiles come from the user's preferences and honour the
			// saved default. Otherwise they come from the configuration and the first name is
			// selected.
			if (ConfigurationManager.getInstance().isAllowEdit()) {
				populateConnectionProfilesCombo();
			} else {
				populateConnectionProfilesComboUsingConfigurationManager();
			}
			gridData = new GridData(SWT.FILL, SWT.FILL, false, false);
			// The combo and the edit button share a height of 22 so they line up on the same row.
			gridData.heightHint = 22;
			gridData.widthHint = 240;
			connectionProfilesCombo.setLayoutData(gridData);

			// Add an edit connection profile button.
			connectionProfileButton = new Button(composite, SWT.NONE);
			Image connectionProfileImage = ImageUtil.createImage(Messages.ImageResources_CONNECTION_PROFILE_IMAGE_NAME_image);
			connectionProfileButton.setImage(connectionProfileImage);
			gridData = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
			gridData.heightHint = 22;
			gridData.widthHint = 25;
			connectionProfileButton.setLayoutData(gridData);
			connectionProfileButton.setToolTipText(CONNECTION_PROFILES_TOOLTIP);
			connectionProfileButton.addSelectionListener(new ConnectionProfileButtonListener());
			// A hidden button still takes its grid cell, so the three-column rows keep their
			// alignment.
			connectionProfileButton.setVisible(ConfigurationManager.getInstance().isAllowEdit());

			// Add a label for "Username".
			Label usernameLabel = new Label(composite, SWT.NONE);
			usernameLabel.setText(USER_ID_LABEL);
			gridData = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
			gridData.horizontalSpan = 1;
			usernameLabel.setLayoutData(gridData);

			// Add a text for the entry of userids.
			usernameText = new Text(composite, SWT.BORDER);
			gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
			gridData.horizontalSpan = 1;
			usernameText.setLayoutData(gridData);

			// Add a filler.
			Composite filler = new Composite(composite, SWT.NONE);
			filler.setVisible(false);
			gridData = new GridData();
			gridData.heightHint = 0;
			gridData.widthHint = 0;
			filler.setLayoutData(gridData);

			// Add a label for "Password".
			Label passwordLabel = new Label(composite, SWT.NONE);
			passwordLabel.setText(PASSWORD_LABEL);
			gridData = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
			gridData.horizontalSpan = 1;
			passwordLabel.setLayoutData(gridData);

			// Add a text for the entry of passwords.
			passwordText = new Text(composite, SWT.PASSWORD | SWT.BORDER);
			gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
			gridData.horizontalSpan = 1;
			passwordText.setLayoutData(gridData);

			// Add a filler.
			filler = new Composite(composite, SWT.NONE);
			filler.setVisible(false);
			gridData = new GridData();
			gridData.heightHint = 0;
			gridData.widthHint = 0;
			filler.setLayoutData(gridData);
		} catch (BackingStoreException e) {
			e.printStackTrace();
			String errorMessage = MessageFormat.format(ERROR_LOADING_CONNECTION_PROFILES_MESSAGE, new String[] { e.toString() });
			MessageDialog.openError(getShell(), ERROR_DIALOG_TITLE, errorMessage);
		}
	}

	/**
	 * Creates a separator line before the buttons.
	 * 
	 * @param parent
	 *            The parent composite.
	 */
	private void createSeparator(Composite parent) {
		GridLayout layout = new GridLayout(1, true);
		layout.marginTop = 5;
		layout.marginBottom = 0;
		layout.marginWidth = 0;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		composite.setLayoutData(gridData);

		Label separator = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		separator.setLayoutData(gridData);
	}

	/**
	 * Create the contents of the button bar.
	 * 
	 * @param parent
	 *            The parent composite.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, LOG_ON_BUTTON_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Handles the OK button being pressed. Here we validate the entries before
	 * allowing the dialog to close.
	 */
	protected void okPressed() {
		// Validate the information.
		ArrayList errors = validateLogin();

		// Any errors?
		if (errors.size() > 0) {
			// Yes, display them.
			displayErrors(errors);
		} else {
			try {
				// No, now we can try and log on.
				LoginRunnable loginRunnable = new LoginRunnable(connectionDetails);
				// showWhile runs the login synchronously on the UI thread behind a busy cursor, so
				// its result is ready on the next line. LoginRunnable catches its own exceptions,
				// so failures arrive through getException rather than being thrown here.
				BusyIndicator.showWhile(getParentShell().getDisplay(), loginRunnable);

				if (loginRunnable.isAuthenticated()) {
					LoginInfo loginInfo = loginRunnable.getLoginInfo();
					log.info("Authenticated by MO: yes");

					// Store the user information in the session.
					Session.getInstance().setUser(loginInfo.getUser());
					// The configuration must be in the session before the next lines read it back
					// from there.
					Session.getInstance().setConfiguration(loginInfo.getConfigurationInfo());

					// Configuration and user information is available in the
					// session,so logging can commence.
					boolean integratedWithMA = Session.getInstance().getConfiguration().isIntegratedWithMarketingAutomation();
					boolean loggedIntoMA = Session.getInstance().getUser().isAuthenticatedWithMA();
					log.info("Executing in a MOMA environment: " + (integratedWithMA == true ? "yes" : "no"));
					if (integratedWithMA) {
						if (loggedIntoMA) {
							log.info("Authenticated by MA: yes");
						} else {
							log.info("Authenicated by MA: no (only MO standalone features are enabled");
						}
					}

					// Log the user's permissions.
					UserApplicationActions actions = loginInfo.getUser().getUserApplicationActions();
					log.info("Granted manage input data: " + (actions.isGrantedManageInputData() ? "yes" : "no"));
					log.info("Granted perform scenario analysis: " + (actions.isGrantedPerformScenarioAnalysis() ? "yes" : "no"));
					log.info("Granted promoted scenario: " + (actions.isGrantedPromoteScenario() ? "yes" : "no"));
					if (loggedIntoMA) {
						log.info("Granted manage optimization group: " + (actions.isGrantedManageOptimizationGroup() ? "yes" : "no"));
						log.info("Granted assign preferred scenario: " + (actions.isGrantedAssignPreferredScenario() ? "yes" : "no"));
						log.info("Granted promote preferred scenario: " + (actions.isGrantedPromotePreferredScenario() ? "yes" : "no"));
					}

					// When integrated with MA but not logged into MA, the user is told, yet the
					// login still completes with only MO standalone features.
					if (integratedWithMA && !loggedIntoMA) {
						String title = ERROR_DIALOG_TITLE;
						String message = CANNOT_LOGIN_TO_MA;
						MessageDialog.openError(Display.getCurrent().getActiveShell(), title, message);
					}

					// Update the connection profile if required.
					if (UserPreferences.getInstance().getDefaultConnectionProfileType().isLastUsed()) {
						// This can throw BackingStoreException. The catch below then shows the
						// error and still closes the dialog with OK, with the session already
						// populated.
						updateLastUsedConnectionProfile();
					}

					super.okPressed();
				} else {
					Exception e = loginRunnable.getException();
					// Propagate the message if it is the application/spring
					// authentication exception.
					String message = "";
					// The exception type picks the message. Only MOException messages are shown as
					// is; other unknown errors are wrapped in the generic format.
					if (e instanceof AuthenticationException) {
						message = LOGIN_CREDENTIALS_INVALID_MESSAGE;
					} else if (e instanceof MOException) {
						message = e.getMessage();
					} else if (e instanceof RemoteConnectFailureException) {
						message = SERVER_NOT_AVAILABLE_MESSAGE;
					} else {
						message = Message.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, e.getMessage());
					}

					// On a failed login the dialog stays open so the user can correct the entries.
					MessageDialog.openError(getShell(), ERROR_DIALOG_TITLE, message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				String errorMessage = MessageFormat.format(ERROR_WHEN_AUTHENTICATING_CREDENTIALS_MESSAGE, new String[] { e.toString() });
				MessageDialog.openError(getShell(), ERROR_DIALOG_TITLE, errorMessage);
				super.okPressed();
			}
		}
	}

	/**
	 * Validate the login parameters.
	 * 
	 * @return ArrayList The errors.
	 */
	private ArrayList validateLogin() {
		ArrayList errors = new ArrayList();

		// The null check must come first because the name is only read from a non-null profile.
		if (connectionDetails.getConnectionProfile() == null || connectionDetails.getConnectionProfile().getName().equals("")) {
			errors.add(CONNECTION_PROFILE_IS_REQUIRED_ERROR_MESSAGE);
		}

		// All checks run, so every missing field appears in one bulleted list instead of one at a
		// time.
		if (connectionDetails.getUsername().equals("")) {
			errors.add(USER_ID_IS_REQUIRED_ERROR_MESSAGE);
		}
		if (connectionDetails.getPassword().equals("")) {
			errors.add(PASSWORD_IS_REQUIRED_ERROR_MESSAGE);
		}

		return errors;
	}

	/**
	 * Displays the errors.
	 * 
	 * @param errors
	 *            The errors.
	 */
	private void displayErrors(ArrayList errors) {
		String errorMessage = MessageListUtil.createBulletedList(errors);
		MessageDialog.openError(getShell(), ERROR_DIALOG_TITLE, errorMessage);
	}

	/**
	 * Updates the "default" flag for the connection profile used to log on with
	 * so that the next time the dialog is displayed it is "pre-selected".
	 * 
	 * @throws BackingStoreException
	 *             Occurs if there was a problem updating the server
	 *             definitions.
	 */
	private void updateLastUsedConnectionProfile() throws BackingStoreException {
		// Sets the default flag on every profile whose name matches and clears it on all others,
		// then saves the whole list. With duplicate names, each duplicate becomes a default.
		ConnectionProfile selectedConnectionProfile = connectionDetails.getConnectionProfile();

		// Update the flag in the collection of connection profiles.
		ArrayList connectionProfiles = UserPreferences.getInstance().getConnectionProfiles();
		for (int i = 0; i < connectionProfiles.size(); i++) {
			ConnectionProfile connectionProfile = (ConnectionProfile) connectionProfiles.get(i);
			if (connectionProfile.getName().equals(selectedConnectionProfile.getName())) {
				connectionProfile.setDefaultProfile(true);
			} else {
				connectionProfile.setDefaultProfile(false);
			}
		}

		UserPreferences.getInstance().saveConnectionProfiles(connectionProfiles);
	}

	/**
	 * Handles a button being pressed.
	 * 
	 * @param buttonId
	 *            The id of the button pressed.
	 */
	protected void buttonPressed(int buttonId) {
		// Runs for every button, Cancel included, so the dialog's result always reflects the
		// current field values. With no combo selection, an empty ConnectionDetails is stored and
		// validateLogin reports the missing profile. If the profiles cannot be read,
		// super.buttonPressed is skipped, so the dialog neither validates nor closes.
		try {
			int selectedIndex = connectionProfilesCombo.getSelectionIndex();
			if (selectedIndex != -1) {
				String connectionProfileName = connectionProfilesCombo.getItem(selectedIndex);
				// The profile is looked up by name, not by combo index, because the combo holds
				// sorted names. It is null when no profile has that name, which validateLogin
				// treats as no profile chosen.
				ConnectionProfile connectionProfile = getConnectionProfile(connectionProfileName);
				String username = usernameText.getText();
				String password = passwordText.getText();

				connectionDetails = new ConnectionDetails(connectionProfile, username, password);
			} else {
				connectionDetails = new ConnectionDetails();
			}

			super.buttonPressed(buttonId);
		} catch (BackingStoreException e) {
			e.printStackTrace();
			String message = MessageFormat.format(ERROR_WHEN_RETRIEVING_SERVER_DEFINITIONS_MESSAGE, new String[] { e.toString() });
			MessageDialog.openError(getParentShell(), ERROR_DIALOG_TITLE, message);
		}
	}

	/**
	 * Listener class to handle selections of the "connection profile"
	 * button.
	 */
	class ConnectionProfileButtonListener extends SelectionAdapter {
		/**
		 * Handles the button being selected.
		 * 
		 * @param e
		 *            The event.
		 */
		public void widgetSelected(SelectionEvent e) {
			try {
				// The connection profiles dialog is displayed.
				ConnectionProfilesDialog dialog = new ConnectionProfilesDialog(getShell());
				// The combo is only rebuilt when the profiles dialog ends with OK. Rebuilding
				// replaces the items and resets the selection to the default profile.
				if (dialog.open() == Dialog.OK) {
					populateConnectionProfilesCombo();
				}
			} catch (BackingStoreException ex) {
				ex.printStackTrace();
				String errorMessage = MessageFormat.format(ERROR_WHEN_UPDATING_CONNECTION_PROFILES_MESSAGE, new String[] { ex.toString() });
				MessageDialog.openError(getShell(), ERROR_DIALOG_TITLE, errorMessage);
			}
		}
	}

	/**
	 * Populates the servers combo.
	 */
	private void populateConnectionProfilesCombo() throws BackingStoreException {
		// Get the collection of connection profile names.
		ArrayList profiles = UserPreferences.getInstance().getConnectionProfiles();

		// An empty list clears the combo, so no stale names remain after profiles are deleted.
		if (!profiles.isEmpty()) {
			// Connection profiles are available.
			String[] names = getConnectionProfileNames(profiles);
			connectionProfilesCombo.setItems(names);

			if (names.length > 0) {
				// Initialize to a default connection profile if there is one.
				DefaultConnectionProfileType defaultProfileType = UserPreferences.getInstance().getDefaultConnectionProfileType();
				// With the none type, no profile is preselected and the user must pick one.
				if (!defaultProfileType.isNone()) {
					// Default profile has been specified.
					int defaultConnectionProfileIndex = getDefaultConnectionProfileIndex(names, profiles);
					// The index is -1 when no profile is flagged default, or when the flagged name
					// is not in the combo.
					if (defaultConnectionProfileIndex != -1) {
						connectionProfilesCombo.select(defaultConnectionProfileIndex);
					}
				}
			}
		} else {
			connectionProfilesCombo.removeAll();
		}
	}

	/**
	 * Populates the servers combo using the ConfigurationManager.
	 */
	private void populateConnectionProfilesComboUsingConfigurationManager() throws BackingStoreException {
		// Get the collection of connection profile names.
		ArrayList profiles = ConfigurationManager.getInstance().getConnectionProfiles();

		if (!profiles.isEmpty()) {
			// Connection profiles are available.
			String[] names = getConnectionProfileNames(profiles);
			connectionProfilesCombo.setItems(names);

			if (names.length > 0) {
				// The names are sorted, so this selects the alphabetically first profile, not the
				// first one configured.
				connectionProfilesCombo.select(0);
			}
		} else {
			connectionProfilesCombo.removeAll();
		}
	}

	/**
	 * Returns the names of the connection profiles.
	 * 
	 * @param profiles
	 *            The configuration profiles.
	 * @return String[] The names.
	 */
	private String[] getConnectionProfileNames(ArrayList profiles) throws BackingStoreException {
		// Get the collection of connection profile names.
		ArrayList names = new ArrayList();
		for (int i = 0; i < profiles.size(); i++) {
			ConnectionProfile profile = (ConnectionProfile) profiles.get(i);
			names.add(profile.getName());
		}
		// Sorting breaks the link between combo index and list index. For profiles [B, A] the
		// combo shows [A, B], so index 0 is the list's index 1; every lookup therefore goes by
		// name.
		Collections.sort(names);

		return (String[]) names.toArray(new String[names.size()]);
	}

	/**
	 * Returns the index for the default server.
	 * 
	 * @param comboNames
	 *            The names of the servers in the combo box.
	 * @param connectionProfiles
	 *            The connection profiles.
	 * @return int The index.
	 */
	private int getDefaultConnectionProfileIndex(String[] comboNames, ArrayList connectionProfiles) throws BackingStoreException {
		// The outer loop does not stop at the first default, so if several profiles are flagged,
		// the last flagged one in the list wins.
		int index = -1;

		// Locate the default connection profile.
		for (int i = 0; i < connectionProfiles.size(); i++) {
			ConnectionProfile profile = (ConnectionProfile) connectionProfiles.get(i);
			if (profile.isDefaultProfile()) {
				// Determine the index using the collection of names.
				for (int j = 0; j < comboNames.length; j++) {
					if (comboNames[j].equals(profile.getName())) {
						index = j;
						break;
					}
				}
			}
		}

		return index;
	}

	/**
	 * Returns the connection profile for the specified name.
	 * 
	 * @param name
	 *            The name of the connection profile.
	 * @return ConnectionProfile The connection profile.
	 */
	private ConnectionProfile getConnectionProfile(String name) throws BackingStoreException {
		ConnectionProfile profile = null;

		// Get the connection profiles.
		ArrayList connectionProfiles = null;
		// This must use the same source as the combo population, or a selected name may not be
		// found and null is returned.
		if (ConfigurationManager.getInstance().isAllowEdit()) {
			connectionProfiles = UserPreferences.getInstance().getConnectionProfiles();
		} else {
			connectionProfiles = ConfigurationManager.getInstance().getConnectionProfiles();
		}
		// With duplicate names, the first profile in the list is returned.
		for (int i = 0; i < connectionProfiles.size(); i++) {
			if (name.equals(((ConnectionProfile) connectionProfiles.get(i)).getName())) {
				// Found the connection profile.
				profile = (ConnectionProfile) connectionProfiles.get(i);
				break;
			}
		}

		return profile;
	}

	/**
	 * Returns the connection details to use when logging on.
	 * 
	 * @return ConnectionDetails The connection details.
	 */
	public ConnectionDetails getConnectionDetails() {
		// This is null until a button has been pressed. After Cancel it still holds the entered
		// values.
		return connectionDetails;
	}
}
