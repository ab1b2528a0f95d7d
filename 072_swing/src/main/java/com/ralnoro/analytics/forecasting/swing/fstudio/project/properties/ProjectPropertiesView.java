package com.ralnoro.analytics.forecasting.swing.fstudio.project.properties;

import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.tableviewer.TableviewerAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * This class is the GUI for the Project Properties window.  It displays the
 * current property information for the specified project.
 */
public class ProjectPropertiesView extends AbstractView {

	/** Reference to Properties file */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.properties.resources");

	/** The main panel */
	private JPanel mainPanel;

	/** The Project Name Label */
	private JLabel lbl_ProjectName;

	/** The Project Name text box */
	private JLabel txt_ProjectName;

	/** The Environment Label */
	private JLabel lbl_Environment;

	/** The Environment text box */
	private JLabel txt_Environment;

	/** The Location Label */
	private JLabel lbl_Location;

	/** The Location text box */
	private JLabel txt_Location;

	/** The Version Label */
	private JLabel lbl_Version;

	/** The Version text box */
	private JLabel txt_Version;

	/** The Owner Label */
	private JLabel lbl_Owner;

	/** The Owner text box */
	private JLabel txt_Owner;

	/** The Last Updated Label */
	private JLabel lbl_LastUpdated;

	/** The Last Updated text box */
	private JLabel txt_LastUpdated;

	/** The Input DataSet Label */
	private JLabel lbl_InputDataSet;

	/** The Input DataSet text box */
	private JLabel txt_InputDataSet;

	/** The button to view the input data set */
	private JButton btn_View;

	/** The Description Label */
	private JLabel lbl_Description;

	/** The scroll pane for the Description components */
	private JScrollPane scroll_Description;

	/** The Description text area */
	private JTextArea ta_Description = new JTextArea();

	/** The Created By Label */
	private JLabel lbl_CreatedBy;

	/** The Created By text box */
	private JLabel txt_CreatedBy;

	/** The Created On Label */
	private JLabel lbl_CreatedOn;

	/** The Created On text box */
	private JLabel txt_CreatedOn;

	/** The Host Label */
	private JLabel lbl_Host;

	/** The Host Name text box */
	private JLabel txt_HostName;

	private JLabel lbl_StartupCode;

	private JLabel lbl_ShutdownCode;

	/** The OK button */
	private JButton btn_Ok;

	/** The Cancel button */
	private JButton btn_Cancel;

	/** The Help button */
	private JButton btn_Help;

	/** The description of the project being displayed */
	private ProjectDescription projectDescription;

	/** The check box to allow public access of the project */
	private JCheckBox allowProjectAccessBox;

	/** The current session user Id */
	private String currentUserId;

	/** Determines if the current user is an administrator or not */
	private boolean isUserAdministrator;

	private boolean isUpdateOwner = false;

	private String serverHostName;

	private String projectName;

	private String dataSetName;

	/**
	 * Null when built from a session and project name alone. Null makes the view read-only.
	 */
	private ForecastingProjectHolder projectHolder;

	/**
	 * Kept for the table viewer opened by the View button.
	 */
	private ForecastingSessionHolder sessionHolder;

	/**
	 * Builds an editable view. Setting projectHolder is what lets OK save the description and
	 * public-access flag. The delegated constructor runs first, so the description is loaded by
	 * name before the holder is stored.
	 */
	public ProjectPropertiesView(ForecastingSessionHolder sessionHolder, ForecastingProjectHolder projectHolder) throws ForecastingSessionException {
		this(sessionHolder, projectHolder.getSystemName());
		this.projectHolder = projectHolder;
	}

	/**
	 * Constructor for the ProjectPropertiesView class.
	 * 
	 */
	ProjectPropertiesView(ForecastingSessionHolder sessionHolder) {
		// If the session cannot report the user, the failure is swallowed. currentUserId then
		// stays null and isUserAdministrator stays false.
		try {
			this.sessionHolder = sessionHolder;
			currentUserId = sessionHolder.getUserId();
			isUserAdministrator = sessionHolder.isUserAdministrator();
		}
		catch (ForecastingSessionException e) {}
	}

	/**
	 * Read-only unless the holder constructor is used. The project description is fetched once
	 * here, so the dialog shows a snapshot taken at construction, not live data.
	 */
	public ProjectPropertiesView(ForecastingSessionHolder sessionHolder, String projectName) throws ForecastingSessionException {
		this(sessionHolder);

		this.projectName = projectName;
		this.projectDescription = sessionHolder.getProjectDescription(projectName);
		this.serverHostName = projectDescription.getHostName();
	}

	/**
	 * This view has no custom editable state.
	 */
	@Override
	protected void doCustomSetEditable() {
	}

	/**
	 * Gets the main component of this view.
	 * 
	 * @return The main component of this view.
	 */
	@Override
	public Component getViewComponent() {
		// Initialize the components
		initComponents();

		// initialize the component's text and selected states
		initComponentsValue();

		// Return main panel
		return mainPanel;
	}

	/**
	 * Must run after initComponents, because every label written here is created there. It also
	 * sets dataSetName, which the View button reads.
	 */
	private void initComponentsValue() {
		txt_ProjectName.setText(projectName);
		txt_Environment.setText(projectDescription.getEnvironmentName());
		txt_HostName.setText(serverHostName);
		txt_Version.setText(projectDescription.getVersion());
		txt_Location.setText(projectDescription.getPersistenceLocation());

		dataSetName = projectDescription.getQualifiedDataSetName();
		txt_InputDataSet.setText(dataSetName);

		// set project ownership
		txt_Owner.setFont(txt_ProjectName.getFont());
		String updatedBy = projectDescription.getUpdatedByUser();
		boolean isPublicAccessAllowed = projectDescription.isPublicAccessEnabled();
		// isUpdateOwner is set only when public access is on and the last updater differs from the
		// owning user, compared ignoring case. Both branches show the owning user.
		if (isPublicAccessAllowed && !updatedBy.equalsIgnoreCase(projectDescription.getOwningUser())) {
			isUpdateOwner = true;
			txt_Owner.setText(projectDescription.getOwningUser());
		}
		else {
			txt_Owner.setText(projectDescription.getOwningUser());
		}

		// Uses the SHORT date style of the default locale, so the text varies by locale.
		DateFormat dateFormat1 = DateFormat.getDateInstance(DateFormat.SHORT);
		String updatedDate = dateFormat1.format(projectDescription.getMetaDataUpdated());
		txt_LastUpdated.setText(updatedDate);

		ta_Description.setFont(txt_ProjectName.getFont());
		ta_Description.setText(projectDescription.getNote());
		txt_CreatedBy.setText(projectDescription.getCreatedByUser());
		
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		String fmtDate = dateFormat.format(projectDescription.getMetaDataCreated());
		txt_CreatedOn.setText(fmtDate);

		allowProjectAccessBox.setSelected(isPublicAccessAllowed);

		// The access box stays editable only for administrators or the user who created the
		// project. This comparison is case-sensitive, unlike the owner check above.
		if (!isUserAdministrator && (currentUserId == null || !currentUserId.equals(projectDescription.getCreatedByUser())))
			allowProjectAccessBox.setEnabled(false);
		else
			allowProjectAccessBox.setEnabled(true);

		// Must come after the check above, which it overrides. Without a project holder OK saves
		// nothing, so both editable controls are disabled. The description takes the checkbox
		// background so it looks read-only.
		if (projectHolder == null) {
			allowProjectAccessBox.setEnabled(false);
			ta_Description.setEnabled(false);
			ta_Description.setBackground(allowProjectAccessBox.getBackground());
		}
		
	}

	/**
	 * Initializes the components for this class.
	 */
	private void initComponents() {
		// Set the GridBagLayout and create the main Panel
		mainPanel = new JPanel(new GridBagLayout());

		// Create the details panel
		JPanel detailsTabPanel = new JPanel(new BorderLayout());

		// Replaces ta_Description with a new text area. The instance from the field initializer is
		// never shown.
		initDetailsTabPanel(detailsTabPanel);

		// Initialize the buttons
		ButtonLayout buttonLayout = new ButtonLayout(3);
		// The layout is sized for three buttons, matching OK, Cancel and Help added in
		// initButtons.
		buttonLayout.setHgap(6);
		JPanel buttonPanel = new JPanel(buttonLayout);
		initButtons(buttonPanel);

		// Layout the components
		layoutMainPanel(detailsTabPanel, buttonPanel);

		// Register the listener to handle component activities.
		registerListener();
	}

	/**
	 * Register the listener that is used to handle dialog actions.
	 */
	private void registerListener() {

		// ActionListener for OK Button
		btn_Ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doOKButtonAction(ae);
			}
		});

		// Gives OK keyboard focus each time it is added to a visible hierarchy, such as when the
		// dialog opens.
		btn_Ok.addAncestorListener(new javax.swing.event.AncestorListener() {
			public void ancestorAdded(javax.swing.event.AncestorEvent event) {
				btn_Ok.grabFocus();
			}

			public void ancestorMoved(javax.swing.event.AncestorEvent event) {}

			public void ancestorRemoved(javax.swing.event.AncestorEvent event) {}
		});

		// ActionListener for Cancel button
		btn_Cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Assumes the window has at least one window listener. Only the first is notified,
				// with a null event, before the window is disposed.
				Window parent = SwingUtilities.getWindowAncestor((Component) evt.getSource());
				parent.getWindowListeners()[0].windowClosing(null);
				parent.dispose();
			}
		});

		btn_View.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				// dataSetName is the qualified name set in initComponentsValue. A new viewer
				// action is created on every click.
				new TableviewerAction(sessionHolder, dataSetName).actionPerformed(evt);
			}
		});
	}

	/**
	 * Layer the main panels components. <p>- the details panel <br> -
	 * the buttons panel {OK, Cancel, Help}
	 * 
	 * @param detailsTabPanel
	 *            The details panel.
	 * @param buttonPanel
	 *            The buttons panel.
	 */
	private void layoutMainPanel(JPanel detailsTabPanel, JPanel buttonPanel) {
		// Only the details panel has weights (1,1), so it takes all extra space. The separator and
		// the right-aligned buttons keep their preferred height.
		GridBag.addTo(mainPanel, detailsTabPanel, 0, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(9, 9, 6, 9));
		GridBag.addTo(mainPanel, new JSeparator(), 0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 9, 0, 9));
		GridBag.addTo(mainPanel, buttonPanel, 0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 9, 9, 9));
	}

	/**
	 * Initialize the details panel. Project name, data set, owner, dates,
	 * environment, host, location, description and public access.
	 * 
	 * @param detailsTabPanel
	 * 
	 */
	private void initDetailsTabPanel(JPanel detailsTabPanel) {
		lbl_ProjectName = new JLabel(rb.getString("ProjectPreferencesDialog.detailstab.name.txt"));
		txt_ProjectName = new JLabel();
		txt_ProjectName.setName(FSUIKeys.PROJECT_NAME_PP_TEXTBOX);

		lbl_Environment = new JLabel(rb.getString("ProjectPreferencesDialog.detailstab.environment.txt"));
		txt_Environment = new JLabel();

		lbl_Host = new JLabel(rb.getString("ProjectPreferencesDialog.detailstab.host.txt"));
		txt_HostName = new JLabel();

		lbl_Version = new JLabel(rb.getString("ProjectPreferencesDialog.detailstab.version.txt"));
		txt_Version = new JLabel();

		lbl_Owner = new JLabel(rb.getString("ProjectPreferencesDialog.detailstab.owner.txt"));
		txt_Owner = new JLabel();

		lbl_LastUpdated = new JLabel(rb.getString("ProjectPreferencesDialog.detailstab.lastupdated.txt"));
		txt_LastUpdated = new JLabel();

		lbl_Location = new JLabel(rb.getString("ProjectPreferencesDialog.detailstab.location.txt"));
		txt_Location = new JLabel();
		txt_Location.setName(FSUIKeys.LOCATION_PP_TEXTBOX);

		lbl_InputDataSet = new JLabel(rb.getString("ProjectPreferencesDialog.detailstab.inputdataset.txt"));
		txt_InputDataSet = new JLabel();
		txt_InputDataSet.setName(FSUIKeys.INPUT_DATA_SET_PP_TEXTBOX);

		// Make the view button
		btn_View = new JButton(Util.getLabelWithoutMnemonic(rb.getString("ProjectPreferencesDialog.detailstab.viewDataSet.txt")));
		btn_View.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ProjectPreferencesDialog.detailstab.viewDataSet.txt")));

		// Make the description label with mnemonic
		String descLabelString = rb.getString("ProjectPreferencesDialog.detailstab.description.txt");
		lbl_Description = new JLabel(Util.getLabelWithoutMnemonic(descLabelString));
		lbl_Description.setDisplayedMnemonic(Util.getDisplayedMnemonic(descLabelString));

		// make the description text area
		ta_Description = new JTextArea();
		ta_Description.setName(FSUIKeys.DESC_PP_TEXTBOX);
		ta_Description.setLineWrap(true);
		ta_Description.setWrapStyleWord(true);

		// make description area scroll pane
		scroll_Description = new JScrollPane(ta_Description);
		// Sizes the description area from the screen rather than from its text, so it does not
		// grow with the note.
		scroll_Description.setPreferredSize(getDescriptionScrollSize());

		lbl_Description.setLabelFor(ta_Description);

		lbl_CreatedBy = new JLabel(rb.getString("ProjectPreferencesDialog.detailstab.createdby.txt"));
		txt_CreatedBy = new JLabel();
		txt_CreatedBy.setName(FSUIKeys.CREATED_BY_PP_TEXTBOX);

		lbl_CreatedOn = new JLabel(rb.getString("ProjectPreferencesDialog.detailstab.createdon.txt"));
		txt_CreatedOn = new JLabel();
		txt_CreatedOn.setName(FSUIKeys.CREATED_ON_PP_TEXTBOX);

		rb.getString("ProjectPreferencesDialog.detailstab.variables.txt");

		String allowAccessString = rb.getString("ProjectPreferencesDialog.detailstab.allowAccess.txt");
		allowProjectAccessBox = new JCheckBox(Util.getLabelWithoutMnemonic(allowAccessString));
		allowProjectAccessBox.setMnemonic(Util.getDisplayedMnemonic(allowAccessString));

		// Lay out the components.
		layoutDetailsTabPanel(detailsTabPanel);
	}

	protected Dimension getDescriptionScrollSize() {
		Dimension size = ScreenSettings.getScreenSize();
		// Integer division truncates. For example, a 1920x1080 screen gives 384 wide by 108 high.
		int height = size.height * 1 / 10;
		int width = size.width * 1 / 5;
		return new Dimension(width, height);
	}

	/**
	 * Lay out the details panel's components.
	 * 
	 * @param detailsTabPanel
	 */
	private void layoutDetailsTabPanel(JPanel detailsTabPanel) {
		JPanel innerPanel = new JPanel(new GridBagLayout());
		GridBag.addTo(innerPanel, lbl_ProjectName, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 6, 3));
		GridBag.addTo(innerPanel, txt_ProjectName, 1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));

		GridBag.addTo(innerPanel, lbl_InputDataSet, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 6, 3));

		// place the text field and the view button in their own panel
		JPanel datasetPanel = new JPanel(new GridBagLayout());
		// The data set name keeps its natural width, and the View button absorbs the row's spare
		// width.
		GridBag.addTo(datasetPanel, txt_InputDataSet, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 3));
		GridBag.addTo(datasetPanel, btn_View, 1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));

		GridBag.addTo(innerPanel, datasetPanel, 1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 6, 3));

		GridBag.addTo(innerPanel, lbl_Owner, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 6, 3));
		GridBag.addTo(innerPanel, txt_Owner, 1, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 0));

		GridBag.addTo(innerPanel, lbl_LastUpdated, 0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 6, 3));
		GridBag.addTo(innerPanel, txt_LastUpdated, 1, 3, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 0));

		GridBag.addTo(innerPanel, lbl_CreatedBy, 0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 6, 3));
		GridBag.addTo(innerPanel, txt_CreatedBy, 1, 4, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 0));

		GridBag.addTo(innerPanel, lbl_CreatedOn, 0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 6, 3));
		GridBag.addTo(innerPanel, txt_CreatedOn, 1, 5, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 0));

		GridBag.addTo(innerPanel, lbl_Environment, 0, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 6, 3));
		GridBag.addTo(innerPanel, txt_Environment, 1, 6, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 0));

		GridBag.addTo(innerPanel, lbl_Host, 0, 7, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 6, 3));
		GridBag.addTo(innerPanel, txt_HostName, 1, 7, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 0));

		GridBag.addTo(innerPanel, lbl_Location, 0, 8, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 6, 3));
		GridBag.addTo(innerPanel, txt_Location, 1, 8, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 0));

		GridBag.addTo(innerPanel, lbl_Description, 0, 9, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 0, 6, 3));
		// Spans two columns and fills both ways, but weighty is 0, so it does not take extra
		// vertical space.
		GridBag.addTo(innerPanel, scroll_Description, 1, 9, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(6, 0, 6, 0));

		// Spans both columns so the checkbox text starts at the left edge under the labels.
		GridBag.addTo(innerPanel, allowProjectAccessBox, 0, 10, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,0,0,0));
		
		detailsTabPanel.add(innerPanel, BorderLayout.CENTER);
	}

	/**
	 * Initialize the buttons (OK, Cancel, and Help) and place them in the
	 * buttonPanel.
	 * 
	 * @param buttonPanel
	 *            The button panel.
	 */
	private void initButtons(JPanel buttonPanel) {
		btn_Ok = new JButton(rb.getString("ProjectPreferencesDialog.ok.txt"));
		btn_Cancel = new JButton(rb.getString("ProjectPreferencesDialog.cancel.txt"));
		String help = rb.getString("ProjectPreferencesDialog.help.txt");
		btn_Help = new JButton();
		btn_Help.setText(Util.getLabelWithoutMnemonic(help));
		btn_Help.setMnemonic(Util.getDisplayedMnemonic(help));

		HelpBroker hb = ForecastStudioHelp.getHelpBroker();

		// Help works only when a help broker is available; otherwise the button is shown disabled.
		// "fsapp_projpropwin" is the help id opened for this window.
		if (hb != null) {
			btn_Help.setEnabled(true);
			hb.enableHelpOnButton(btn_Help, "fsapp_projpropwin", null);
		}
		else {
			btn_Help.setEnabled(false);
		}

		// Add the buttons to the button panel.
		buttonPanel.add(btn_Ok);
		buttonPanel.add(btn_Cancel);
		buttonPanel.add(btn_Help);
	}

	/**
	 * Saves the description and public access setting to the project, if one
	 * is held, and then closes the window.
	 */
	private void doOKButtonAction(ActionEvent ae) {
		// A failed save is reported to the user and the window stays open, so the edits are kept.
		try {
			
			// With no project holder, OK only closes the window.
			if (projectHolder != null) {
				
				projectHolder.setNote(ta_Description.getText());
				projectHolder.setPublicAccessAllowed(allowProjectAccessBox.isSelected());

				// save the project description updates
				projectHolder.save();				
			}
		}
		catch (ForecastingProjectException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(mainPanel, e.getLocalizedMessage(), projectName, JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Same closing sequence as Cancel. It needs at least one window listener on the parent
		// window.
		Window parent = SwingUtilities.getWindowAncestor((Component) ae.getSource());
		parent.getWindowListeners()[0].windowClosing(null);
		parent.dispose();
	}

	/**
	 * This method handles the events when the User presses <ENTER>.
	 */
	@Override
	public void doDefaultButtonAction(ActionEvent ae) {
		// Enter behaves exactly like OK, including saving when a project holder is set.
		doOKButtonAction(ae);
	}
}
