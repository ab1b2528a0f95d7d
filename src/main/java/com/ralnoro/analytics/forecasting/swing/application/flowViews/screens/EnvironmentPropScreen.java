/*
 * Shows the stored properties of one named environment, read through the plugin adapter, and lets
 * a user with the manage-environment right edit its description and, when the adapter reports a
 * WIP version, its reports root. The constructor stores the adapter, name and permission flags,
 * then createUI builds the components, fills them from the EnvironmentDescription, sets which are
 * enabled, places them on a grid and wires the buttons. The flags and editable state must be set
 * before createUI, because every later step reads them. OK (or doAction) closes the dialog and,
 * through a CodeExecutor handed to BusyStateIndicator, saves the values and asks an SMCAdapter to
 * refresh reports when the reports root changed.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.helper.RemoteFileSelectorHelper;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.adapter.SMCAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.fileselector.FileSelector;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.fileselector.FileSelectorFactory;
import com.ralnoro.analytics.forecasting.swing.common.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.common.ButtonPanel;
import com.ralnoro.analytics.forecasting.swing.common.CodeExecutor;
import com.ralnoro.analytics.forecasting.swing.common.ForecastServerAdminClientHelp;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.List;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class EnvironmentPropScreen extends AbstractPluginScreen {
	private static Logger logger = Logger.getLogger(EnvironmentPropScreen.class);
	/**
	 * Supplies every label, title and error text on this screen.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");

	private JLabel lblEnvName;
	private JLabel txtEnvName;
	private JLabel lblDescription;
	private JTextArea taDescription;
	private JScrollPane scrollDescription;
	private JLabel lblCreated;
	private JLabel txtCreated;
	private JLabel lblUpdated;
	private JLabel txtUpdated;
	private JLabel lblHostName;
	private JLabel txtHostName;
	private JLabel lblLocation;
	private JTextField txtLocation;
	private JLabel lblReports;
	private JTextField tfReports;
	/**
	 * Read-only label that shows the reports root in place of tfReports when the screen is not
	 * editable; the browse action updates both so they stay in step.
	 */
	private JLabel tfReportsLabel;
	private JLabel lblVersion;
	private JLabel txtVersion;
	private JButton btnBrowse;
	private JPanel mainPanel;

	private ButtonPanel buttonPanel = null;
	private PluginAdapter adapter;
	private ScreenProperties properties;
	private EnvironmentDescription currentEnv;
	/**
	 * Comes from the user's MANAGE_ENVIRONMENT_SETTINGS action. It decides whether the description
	 * and reports controls are enabled, and whether OK saves anything at all.
	 */
	private boolean isManageEnvFlag;
	/**
	 * Read once from the adapter. It decides whether the host name row, the reports row and the
	 * browse listener exist.
	 */
	private boolean isWIPVersion;
	private String envName;

	/**
	 * Reports root as loaded from the server, kept so OK can tell whether it changed.
	 * initComponentValues overwrites the empty default and may store null, which doOkButtonAction
	 * handles.
	 */
	private String oldReportsRoot = "";

	/**
	 * Constructor for this class.
	 * 
	 * @param adapter
	 *           - PluginAdapter.
	 * @param uiProp
	 *           - ScreenProperties.
	 * @param envName
	 *           - A String.
	 * @throws AdminClientException
	 */
	public EnvironmentPropScreen(PluginAdapter adapter, ScreenProperties uiProp, String envName) throws AdminClientException {
		// Defaults to an editable screen.
		this(adapter, uiProp, envName, true);
	}

	/**
	 * Constructor for this class.
	 * 
	 * @param adapter
	 *           - PluginAdapter.
	 * @param uiProp
	 *           - ScreenProperties.
	 * @param envName
	 *           - A String.
	 * @param isEditable
	 *           - A boolean.
	 * @throws AdminClientException
	 */
	public EnvironmentPropScreen(PluginAdapter adapter, ScreenProperties uiProp, String envName, boolean isEditable)
			throws AdminClientException {
		super(adapter);
		// Must come before createUI, since initComponents and layoutComponents call isEditable to
		// choose components.
		this.setEditable(isEditable);
		this.adapter = adapter;
		this.envName = envName;
		this.properties = uiProp;
		this.isWIPVersion = adapter.isWIPVersion();
		UserContext userContext = adapter.getSession().getUserDescription();
		this.isManageEnvFlag = userContext.actions.get(UserAction.MANAGE_ENVIRONMENT_SETTINGS);
		// Runs only after adapter, envName, properties and both flags are assigned, because
		// building the UI reads all of them.
		this.createUI();
		HelpBroker hb = ForecastServerAdminClientHelp.getHelpBroker();
		// buttonPanel exists only after createUI, so the help wiring has to follow it.
		JButton helpBtn = buttonPanel.getButton(ButtonPanel.HELP);
		// Without a help broker the help button stays visible but disabled.
		if (hb != null) {
			helpBtn.setEnabled(true);
			hb.enableHelpOnButton(helpBtn, this.getHelpID(), null);
			hb.enableHelpKey(mainPanel, getHelpID(), null);
		} else
			helpBtn.setEnabled(false);
	}

	private String getHelpID() {
		return "fsdesk_editenvironprop";
	}

	/**
	 * Creates the UI of Environment screen.
	 * 
	 * @throws AdminClientException
	 */
	private void createUI() throws AdminClientException {
		this.initComponents();
		this.mainPanel = new JPanel(new BorderLayout());
		this.mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));

		// Created before layoutComponents and registerListener, which both read it.
		buttonPanel = new ButtonPanel(1);
		this.layoutComponents();
		this.registerListener();
	}

	/**
	 * Initializes the components.
	 * 
	 * @throws AdminClientException
	 */
	private void initComponents() throws AdminClientException {
		this.lblEnvName = new JLabel(rb.getString("EnvironmentPropScreen.name.txt"));
		String label = rb.getString("EnvironmentPropScreen.description.txt");
		this.lblDescription = new JLabel(Util.getLabelWithoutMnemonic(label));
		this.lblDescription.setDisplayedMnemonic(Util.getDisplayedMnemonic(label));
		this.taDescription = new JTextArea(4, 30);
		this.taDescription.setLineWrap(true);
		this.taDescription.setWrapStyleWord(true);
		this.scrollDescription = new JScrollPane(this.taDescription);
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		// Sizes the description scroll pane from the screen. For example, a 1920x1080 screen gives
		// width 1920/4 = 480 and height 1080/10 = 108.
		int height = screenSize.height * 1 / 10;
		int width = screenSize.width * 1 / 4;
		this.scrollDescription.setSize(new Dimension(width, height));
		this.lblDescription.setLabelFor(this.taDescription);
		this.lblCreated = new JLabel(rb.getString("EnvironmentPropScreen.createdOn.txt"));
		this.lblUpdated = new JLabel(rb.getString("EnvironmentPropScreen.lastUpdated.txt"));
		String location = rb.getString("EnvironmentPropScreen.location.txt");
		this.lblLocation = new JLabel(Util.getLabelWithoutMnemonic(location));
		this.lblVersion = new JLabel(rb.getString("EnvironmentPropScreen.version.txt"));
		this.lblHostName = new JLabel(rb.getString("EnvironmentPropScreen.hostName.txt"));
		label = rb.getString("EnvironmentPropScreen.reports.txt");
		this.lblReports = new JLabel(Util.getLabelWithoutMnemonic(label));
		this.lblReports.setDisplayedMnemonic(Util.getDisplayedMnemonic(label));
		this.tfReports = new JTextField();
		this.tfReportsLabel = new JLabel();
		// The mnemonic targets the text field only when editable, because only then is tfReports
		// placed on the screen.
		if (this.isEditable())
			this.lblReports.setLabelFor(this.tfReports);
		label = rb.getString("EnvironmentPropScreen.browse.txt");
		this.btnBrowse = new JButton(Util.getLabelWithoutMnemonic(label));
		this.btnBrowse.setMnemonic(Util.getDisplayedMnemonic(label));
		this.initComponentValues();
		this.enableDisableControls();
	}

	/**
	 * Sets the values for the components used in screen.
	 * 
	 * @throws AdminClientException
	 */
	private void initComponentValues() throws AdminClientException {
		// Any AdminClientException here propagates out of the constructor. Every value shown below
		// is read from this description.
		this.currentEnv = this.adapter.getEnvironmentDescription(this.envName);
		// The leading space separates each value from its label; the OK path trims it off the name
		// again before saving.
		this.txtEnvName = new JLabel(" " + this.envName);
		this.taDescription.setText(this.currentEnv.getDescription());
		// Dates follow the default locale's short style.
		final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		String createdOn = dateFormat.format(this.currentEnv.getMetaDataCreated());
		this.txtCreated = new JLabel(" " + createdOn);
		String updatedOn = dateFormat.format(this.currentEnv.getMetaDataUpdated());
		this.txtUpdated = new JLabel(" " + updatedOn);
		// Made to look like a label (not opaque, label colours, no border, not editable) while
		// staying a text field, so the path can still be selected.
		this.txtLocation = new JTextField(" " + this.currentEnv.getContentPath());
		this.txtLocation.setOpaque(false);
		this.txtLocation.setBackground(this.lblLocation.getBackground());
		this.txtLocation.setForeground(this.lblLocation.getForeground());
		this.txtLocation.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.txtLocation.setEditable(false);
		this.txtVersion = new JLabel(" " + this.currentEnv.getVersion());
		this.txtHostName = new JLabel(" " + this.currentEnv.getHostName());
		// Saves the loaded root for the change check in doOkButtonAction; the text field gets the
		// same value.
		this.oldReportsRoot = this.currentEnv.getReportsRoot();
		this.tfReports.setText(this.currentEnv.getReportsRoot());
		this.tfReportsLabel.setText(" " + this.currentEnv.getReportsRoot());
	}

	/**
	 * Enables or disables the controls based on the configuration.
	 */
	private void enableDisableControls() {
		// Read-only screen: the description is always disabled, and the reports controls are
		// disabled only in WIP mode, the only mode that lays them out.
		if (!this.isEditable()) {
			if (this.isWIPVersion) {
				this.tfReports.setEnabled(false);
				this.btnBrowse.setEnabled(false);
			}
			this.taDescription.setEnabled(false);
			// Gives the disabled description the text field's background so both areas match.
			this.taDescription.setBackground(this.tfReports.getBackground());
		} else {
			try {
				// Editable screen: asks the server whether the environment is in use. If it is,
				// the screen behaves as read-only; if not, enabling follows the manage permission.
				boolean isEnvInUse = this.adapter.checkIfEnvInUse(this.envName);
				if (isEnvInUse) {
					if (this.isWIPVersion) {
						this.tfReports.setEnabled(false);
						this.btnBrowse.setEnabled(false);
					}
					this.taDescription.setEnabled(false);
					this.taDescription.setBackground(this.tfReports.getBackground());
				} else {
					if (this.isWIPVersion) {
						this.tfReports.setEnabled(this.isManageEnvFlag);
						this.btnBrowse.setEnabled(this.isManageEnvFlag);
					}
					this.taDescription.setEnabled(this.isManageEnvFlag);
					this.taDescription.setBackground(this.tfReports.getBackground());
				}
			} catch (ForecastingSessionException e) {
				logger.debug("Exception encountered", e);
				// Plugin exception
				if (!PluginErrorHandler.handleException(e)) {
					GenericOptionPane.showErrorDialog(this.properties.getParentComponent(), e.getLocalizedMessage(),
							rb.getString("Screen.error.title.txt"), e);
				}

			}
		}
	}

	/**
	 * Lays out the components in the panel.
	 */
	private void layoutComponents() {
		// Labels go in column 0 and values in column 1, and rowNo is the next free row. Example
		// for an editable WIP screen: name 0, description 1–2, created 3, updated 4, host 5,
		// location 6, reports 7, version 8, separator 9, buttons 10.
		int rowNo = 0;

		GridBag.addTo(this.mainPanel, this.lblEnvName, 0, rowNo, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(0, 0, 6, 3));
		GridBag.addTo(this.mainPanel, this.txtEnvName, 1, rowNo, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 6, 0));

		rowNo++;
		GridBag.addTo(this.mainPanel, this.lblDescription, 0, rowNo, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(0, 0, 6, 3));
		// Both branches add the description with a height of 2. The editable and read-only cases
		// differ only in one later argument.
		if (this.isEditable())
			GridBag.addTo(this.mainPanel, this.scrollDescription, 1, rowNo, 1, 2, 0.0D, 0.0D, 17, 1, new Insets(0, 2, 6, 0));
		else
			GridBag.addTo(this.mainPanel, this.scrollDescription, 1, rowNo, 1, 2, 0.0D, 0.0D, 17, 3, new Insets(0, 2, 6, 0));

		// Skips both rows taken by the description.
		rowNo += 2;
		GridBag.addTo(this.mainPanel, this.lblCreated, 0, rowNo, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(0, 0, 6, 3));
		GridBag.addTo(this.mainPanel, this.txtCreated, 1, rowNo, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 6, 0));

		rowNo++;
		GridBag.addTo(this.mainPanel, this.lblUpdated, 0, rowNo, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(0, 0, 6, 3));
		GridBag.addTo(this.mainPanel, this.txtUpdated, 1, rowNo, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 6, 0));
		rowNo++;

		// The host name row exists only in WIP mode, so later rows shift up by one otherwise.
		if (this.isWIPVersion) {
			GridBag.addTo(this.mainPanel, this.lblHostName, 0, rowNo, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(0, 0, 6, 3));
			GridBag.addTo(this.mainPanel, this.txtHostName, 1, rowNo, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 6, 0));
			rowNo++;
		}

		GridBag.addTo(this.mainPanel, this.lblLocation, 0, rowNo, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(0, 0, 6, 3));
		GridBag.addTo(this.mainPanel, this.txtLocation, 1, rowNo, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 6, 0));
		rowNo++;

		// Reports row, WIP only. When editable it shows the text field with the Browse button;
		// otherwise it shows only the read-only label.
		if (this.isWIPVersion) {
			GridBag.addTo(this.mainPanel, this.lblReports, 0, rowNo, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(0, 0, 6, 3));
			JPanel reportPanel = new JPanel();
			if (this.isEditable())
				GridBag.addTo(reportPanel, this.tfReports, 0, 0, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(0, 2, 0, 3));
			else
				GridBag.addTo(reportPanel, this.tfReportsLabel, 0, 0, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(0, 0, 0, 3));
			if (this.isEditable())
				GridBag.addTo(reportPanel, this.btnBrowse, 1, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0));
			GridBag.addTo(this.mainPanel, reportPanel, 1, rowNo, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(0, 0, 6, 0));
			rowNo++;
		}

		GridBag.addTo(this.mainPanel, this.lblVersion, 0, rowNo, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(0, 0, 6, 3));
		GridBag.addTo(this.mainPanel, this.txtVersion, 1, rowNo, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 6, 0));

		rowNo++;
		// The separator and OK/Cancel buttons are added only when editable. A read-only screen
		// therefore has no buttons, and closing it is left to its window.
		if (this.isEditable()) {
			GridBag.addTo(this.mainPanel, new JSeparator(), 0, rowNo++, 2, 1, 1.0D, 1.0D, 17, 2, new Insets(0, 0, 6, 0));
			GridBag.addTo(this.mainPanel, this.buttonPanel, 0, rowNo, 2, 1, 0.0D, 0.0D, 17, 2);
		}

		// In non-WIP mode two empty labels are added after the last row. Example, read-only:
		// version ends at row 6, rowNo becomes 8, and the fillers take rows 8 and 9.
		if (!this.isWIPVersion) {
			rowNo++;
			GridBag.addTo(this.mainPanel, new JLabel(), 0, rowNo++, 2, 1, 1.0D, 1.0D, 17, 2, new Insets(0, 0, 6, 0));
			GridBag.addTo(this.mainPanel, new JLabel(), 0, rowNo, 2, 1, 1.0D, 1.0D, 17, 2, new Insets(0, 0, 6, 0));
		}
	}

	/**
	 * Registers the listener to get notification when an action is performed on
	 * a particular control button.
	 */
	private void registerListener() {
		// Buttons are matched by their text against the ButtonPanel OK and CANCEL constants,
		// ignoring case. A button with any other text gets no listener here.
		List buttons = this.buttonPanel.getButtons();
		for (int i = 0; i < buttons.size(); i++) {
			JButton button = (JButton) buttons.get(i);
			if (button.getText().equalsIgnoreCase(ButtonPanel.OK))
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						doOkButtonAction();
					}
				});
			if (button.getText().equalsIgnoreCase(ButtonPanel.CANCEL))
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Cancel just disposes the enclosing window; nothing is saved.
						SwingUtil.getWindowAncestor(mainPanel).dispose();
					}
				});
		}

		// The listener is registered in every WIP case, but the button is laid out only when the
		// screen is editable.
		if (this.isWIPVersion)
			this.btnBrowse.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());
					FileSelector fileSelector = FileSelectorFactory.getFileSelector(adapter);
					// Set the TCCL to be this classloader
					ClassLoader previousLoader = Thread.currentThread().getContextClassLoader();
					// The finally block puts the caller's context class loader back even if
					// browsing throws, so later code on this thread is unaffected.
					try {
						Thread.currentThread().setContextClassLoader(EnvironmentPropScreen.class.getClassLoader());
						List<String> selections = fileSelector.browseSASFolders(dialog,
								rb.getString("Report.RFS.title.txt"), true, 2,
								RemoteFileSelectorHelper.SelectorMode.FOLDERS, true,
								false, null, null, "");
						// A null or empty result leaves both fields unchanged; with several
						// selections only the first is used.
						if (selections != null && selections.size() > 0) {
							tfReports.setText(selections.get(0));
							tfReportsLabel.setText(selections.get(0));
						}

					} finally {
						Thread.currentThread().setContextClassLoader(previousLoader);
					}
				}
			});

	}

	/**
	 * Intentionally empty; all setup happens in the constructor through createUI.
	 */
	protected void init() {
	}

	/**
	 * Does nothing, so the layout and enabled states chosen from isEditable during construction
	 * are never rebuilt here.
	 */
	@Override
	protected void doCustomSetEditable() {

	}

	/** {@inheritDoc} */
	@Override
	protected void doAction() {
		// Uses the same save path as the OK button.
		this.doOkButtonAction();
	}

	/** {@inheritDoc} */
	@Override
	public Component getViewComponent() {
		return this.mainPanel;
	}

	/**
	 * This method is invoked when the Ok button is clicked.
	 */
	public void doOkButtonAction() {
		// The dialog is looked up now, on the calling thread, so the executor can dispose it and
		// use it as the parent for error dialogs.
		final JDialog win = (JDialog) SwingUtilities.getWindowAncestor(this.mainPanel);
		// If no description was loaded, nothing happens and the dialog stays open.
		if (this.currentEnv != null) {
			CodeExecutor executor = new CodeExecutor() {
				public void run() throws Exception {
					try {
						// The dialog closes before any server call, so the screen goes away
						// whether or not the save succeeds.
						win.dispose();

						// In-use status is checked again at save time. If the environment is in
						// use, or the user lacks the manage right, nothing is saved and no message
						// is shown.
						boolean isEnvInUse = adapter.checkIfEnvInUse(envName);
						if (!isEnvInUse && isManageEnvFlag) {
							// determine if the manage reports should refresh
							String newReportsRoots = tfReports.getText().trim();
							boolean refreshReports = false;
							if (oldReportsRoot != null)
								refreshReports = !oldReportsRoot.equals(newReportsRoots);
							else
								refreshReports = newReportsRoots != null && newReportsRoots.length() > 0;

							// now save settings
							adapter.setEnvironmentProperties(envName, txtEnvName.getText().trim(), taDescription.getText()
									.trim(), tfReports.getText().trim());

							// The refresh runs only after the save call returns without throwing.
							// It requires the adapter to be an SMCAdapter at runtime.
							if (refreshReports)
								((SMCAdapter) adapter).refreshReports(envName);
						}

					} catch (ForecastingAuthorizationException e) {
						logger.debug("Exception encountered", e);
						// Plugin exception
						if (!PluginErrorHandler.handleException(e)) {
							GenericOptionPane.showErrorDialog(win, rb.getString("EnvironmentPropScreen.error.message.txt"),
									rb.getString("Screen.error.title.txt"), e);
						}
					} catch (ForecastingSessionException e) {
						logger.debug("Exception encountered", e);
						// Plugin exception
						if (!PluginErrorHandler.handleException(e)) {
							GenericOptionPane.showErrorDialog(win, rb.getString("EnvironmentPropScreen.error.message.txt"),
									rb.getString("Screen.error.title.txt"), e);
						}
					} catch (AdminClientException e) {
						logger.debug("Exception encountered", e);
						// Plugin exception
						if (!PluginErrorHandler.handleException(e)) {
							GenericOptionPane.showErrorDialog(win, rb.getString("EnvironmentPropScreen.error.message.txt"),
									rb.getString("Screen.error.title.txt"), e);
						}
					}
				}
			};
			// Hands the executor to BusyStateIndicator together with the busy message and the
			// screen title.
			BusyStateIndicator.setBusy(true, rb.getString("BusyStateIndicator.editEnvProps.txt"),
					rb.getString("EnvironmentPropScreen.title.txt"), executor);
		}
	}
}
