/*
 * Shows a dialog listing forecasting projects and lets the user pick an environment and create,
 * open, inspect, delete or copy projects, building on a welcome-screen base class. initContents
 * builds the environment selector, the project buttons, the "my projects" checkbox and the
 * close/help row, then calls super.initContents. A selection listener then calls enableDisable, so
 * button states follow the selection, the lock and access flags of the table model, and the user's
 * permissions. Deleting, copying, switching environment and toggling the checkbox each reload the
 * table model with initProjectDescriptions, fire a data change and re-sort by the header
 * listener's current column and direction. The environment the user picked is kept in
 * currentEnvironment, which savePreferences returns.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.listview;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryModelHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EnvironmentChangeEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.preference.PreferenceListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.NewProjectAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.listview.models.ProjectTableModelDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.properties.ProjectPropertiesApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Hashtable;

import javax.help.HelpBroker;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Also acts as a PreferenceListener, so savePreferences can hand back the environment in use when
 * this dialog was last used.
 */
public class ProjectListScreen extends FsWelcomeScreen implements PreferenceListener
{

	// Project View Buttons
	private JButton btn_newProject;

	private JButton btn_openProject;

	private JButton btn_deleteProject;

	private JButton btn_projectProperties;

	private JButton btn_copyProject;

	private JPanel buttonControlPanel;

	private JPanel environmentPanel;

	private JLabel lbl_environment;

	private JLabel txt_environment;

	private JComboBox cb_environment;

	private JPanel closeHelpPanel;

	private JButton btn_close;

	private JButton btn_help;

	private JCheckBox chb_myProject;

	/**
	 * Set by initWorkspaceServer. When true, a read-only label shows the environment. When false,
	 * the combo box is shown and gets an action listener in registerListeners.
	 */
	private boolean isSingleEnvironment;
	
	/**
	 * Static, so it is shared by every instance. The New button sets it to true once the
	 * new-project action has returned.
	 */
	public static boolean isNewProject = false;

	public static boolean isProjectCopied = false;

	// project name for copy
	private static final String COPY_STRING = "_Copy_";

	/**
	 * Assigned in the constructor and again at the start of initContents, so initContents can use
	 * it even if it runs before the constructor body.
	 */
	private ForecastingSessionHolder sessionHolder;

	/**
	 * Creates the project list screen for the given session.
	 */
	public ProjectListScreen(ForecastingSessionHolder sessionHolder) throws ForecastingSessionException
	{
		super(sessionHolder);
		this.sessionHolder = sessionHolder;
	}

	/**
	 * The order matters: the environment components and both button panels must exist before
	 * super.initContents. layoutMainPanel and registerListeners read environmentPanel,
	 * chb_myProject, buttonControlPanel, closeHelpPanel and the buttons.
	 */
	protected void initContents(ForecastingSessionHolder sessionHolder)
	{
		// initialize from holder
		this.sessionHolder = sessionHolder;

		// The empty combo box is created first so cb_environment is never null. It is still in
		// place if initWorkspaceServer throws or the session returns zero environment names.
		environmentPanel = new JPanel();
		cb_environment = new JComboBox();

		// If the session call fails, identityToken stays null. MessageFormat then puts the text
		// "null" into the checkbox label.
		String identityToken = null;
		try
		{
			initWorkspaceServer();
			identityToken = sessionHolder.getIdentityToken();
		}
		catch (ForecastingSessionException e)
		{
			// handleException returns false when it did not deal with the error itself. Only then
			// is the generic error dialog shown.
			if (!ApplicationErrorHandler.handleException(e))
			{
				GenericOptionPane.showErrorDialog(rb.getString("ProjectListView.errorDialog.openProjectMessage.txt"), rb
						.getString("ProjectListView.errorDialog.title.txt"), e);
			}
		}

		GridBag.addTo(environmentPanel, lbl_environment, 0, 0, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 3));

		// isSingleEnvironment is true only when exactly one environment name was returned. With
		// zero names the empty combo box is shown.
		if (isSingleEnvironment)
		{
			GridBag.addTo(environmentPanel, txt_environment, 1, 0, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
		}
		else
		{
			GridBag.addTo(environmentPanel, cb_environment, 1, 0, 1, 1, 1.0d, 0.0d, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 3));
		}

		ButtonLayout buttonLayout = new ButtonLayout(7, 0);

		buttonLayout.setHgap(6);			
		// createProjectButtons adds its five buttons to this panel, so the panel has to be built
		// before that call.
		buttonControlPanel = new JPanel(buttonLayout);

		createProjectButtons();
		createCloseHelpPanel();

		// The user's identity token is placed into the localized format. The label text and its
		// mnemonic both come from this one resource string.
		String myProject = MessageFormat.format(rb.getString("ProjectListScreen.showMyProject.fmt.txt"),
				new String[] { identityToken });
		chb_myProject = new JCheckBox(Util.getLabelWithoutMnemonic(myProject));
		chb_myProject.setMnemonic(Util.getDisplayedMnemonic(myProject));
		// isMyProject is the base class's static filter flag. Pre-selecting the checkbox makes it
		// match the filter already in force.
		if (isMyProject)

		{
			chb_myProject.setSelected(true);
		}

		super.initContents(sessionHolder);

		// Add a ListSelectionListener to the projList in order to enable and
		// disable buttons when there is a selection and when there isn't.
		projectList.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				enableDisable();
			}
		});

		// Sets the initial button state for whatever selection the base class set up, before any
		// selection event happens.
		enableDisable();

		// Link the help button to the help.
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();

		// With no help broker the help button is disabled. With one, both the button and the help
		// key on the view open the topic from getHelpID.
		if (hb != null)
		{
			hb.enableHelpOnButton(btn_help, getHelpID(), null);

			hb.enableHelpKey(getView(), getHelpID(), null);

		}
		else
		{
			btn_help.setEnabled(false);
		}

	}

	/**
	 * Builds the environment label, then branches on how many environment names the session
	 * returns. With more than one, it makes a combo box of the names. With exactly one, it makes a
	 * plain label. With zero, it makes neither.
	 */
	private void initWorkspaceServer() throws ForecastingSessionException
	{
		// obtain environments
		String env = rb.getString("ProjectListScreen.environment.label.txt");
		lbl_environment = new JLabel(Util.getLabelWithoutMnemonic(env));
		lbl_environment.setDisplayedMnemonic(Util.getDisplayedMnemonic(env));
		

		String[] envNames = sessionHolder.getEnvironmentNames();
		// With zero names neither branch runs. isSingleEnvironment keeps its default false and
		// cb_environment stays the empty combo box.
		if (envNames.length > 1)
		{
			isSingleEnvironment = false;
			// This replaces the empty combo box made in initContents. That is why initContents
			// adds cb_environment to the panel only after this method returns.
			cb_environment = new JComboBox(envNames);

			rb.getString("ProjectListScreen.connectButton.txt");
			

			// environment label
			lbl_environment.setLabelFor(cb_environment);

			// select the default environment
			if (currentEnvironment != null && !currentEnvironment.equalsIgnoreCase(""))
			{
				// For a non-editable combo box, setSelectedItem only selects an item that is equal
				// to currentEnvironment, and that match is case-sensitive. If no item matches, the
				// first item stays selected.
				cb_environment.setSelectedItem(currentEnvironment);
				cb_environment.getSelectedIndex();
			}

		}
		else if (envNames.length == 1)
		{
			isSingleEnvironment = true;

			// The label shows currentEnvironment, not the one name returned in envNames.
			txt_environment = new JLabel(currentEnvironment);
			lbl_environment.setLabelFor(txt_environment);

		}

	}

	// Enable/disable buttons based on the number of projects and the
	// number of items selected.
	private void enableDisable()
	{
		// Determine whether to enable/disable appropriate buttons based upon
		// the number of rows selected in the newList.
		int selectedRowCount = projectList.getSelectedRowCount();

		// -1 marks an empty table, which sets it apart from a table that has rows but no
		// selection. Both cases disable the four selection buttons.
		if (projectList.getRowCount() == 0)
			selectedRowCount = -1;

		// The MANAGE_PROJECTS permission controls Delete and Copy. The lock and access flags below
		// can still override it.
		boolean modifyProject = userContext.actions.get(UserAction.MANAGE_PROJECTS).booleanValue();

		boolean areLockedProjectsSelected = false;
		boolean areDisabledProjSelected = false;

		if (selectedRowCount > 0)
		{
			areLockedProjectsSelected = areLockedProjectsSelected(projectList.getSelectedRows());
			areDisabledProjSelected = areDisabledProjectsSelected(projectList.getSelectedRows());
		}
		// Check for create permission in target environment
		try
		{
			
			// New is enabled only when an environment is current and the user holds
			// CREATE_PROJECTS. If the session call throws, the button keeps its previous state.
			if (sessionHolder.getCurrentEnvironmentName() != null && userContext.actions.get(UserAction.CREATE_PROJECTS).booleanValue())
				btn_newProject.setEnabled(true);
			else
				btn_newProject.setEnabled(false);
			
			
		}
		catch (ForecastingSessionException e)
		{
			e.printStackTrace();
		}

		if (selectedRowCount == 0)
		{ // no selection
			btn_openProject.setEnabled(false);
			btn_projectProperties.setEnabled(false);
			btn_deleteProject.setEnabled(false);
			btn_copyProject.setEnabled(false);
		}
		else if (selectedRowCount == 1)
		{
			// The lock check comes before the access check. So a locked project that is also
			// disabled for the user still leaves Properties enabled.
			if (areLockedProjectsSelected) // Project is locked.
			{
				btn_openProject.setEnabled(false);
				btn_deleteProject.setEnabled(false);
				btn_copyProject.setEnabled(false);
				btn_projectProperties.setEnabled(true);
			}
			else if (areDisabledProjSelected) // Project is not enabled for the
												// user.
			{
				btn_openProject.setEnabled(false);
				btn_deleteProject.setEnabled(false);
				btn_copyProject.setEnabled(false);
				btn_projectProperties.setEnabled(false);
			}
			else
			{
				// For example, one unlocked, accessible project and no MANAGE_PROJECTS permission
				// gives Open and Properties enabled, and Delete and Copy disabled.
				btn_openProject.setEnabled(true);
				btn_deleteProject.setEnabled(modifyProject);
				btn_projectProperties.setEnabled(true);
				btn_copyProject.setEnabled(modifyProject);

			}

		}
		else if (selectedRowCount > 1)
		{
			btn_openProject.setEnabled(false);
			btn_projectProperties.setEnabled(false);
			btn_copyProject.setEnabled(false);
			if (areLockedProjectsSelected || areDisabledProjSelected)
			{
				btn_deleteProject.setEnabled(false);

			}
			else
			{
				btn_deleteProject.setEnabled(modifyProject);
			}
		}
		else if (selectedRowCount < 0)
		{
			btn_openProject.setEnabled(false);
			btn_projectProperties.setEnabled(false);
			btn_deleteProject.setEnabled(false);
			btn_copyProject.setEnabled(false);
		}

	}

	/**
	 * Reads each selected project's name from column 0 of the table and asks the model whether it
	 * is locked. It returns true at the first locked project and false for an empty array.
	 */
	private boolean areLockedProjectsSelected(int[] selectedRows)
	{
		ProjectTableModelDecorator model = (ProjectTableModelDecorator) projectList.getModel();
		boolean selectionStatus = false;
		for (int i = 0; i < selectedRows.length; i++)
		{
			String projectName = projectList.getValueAt(selectedRows[i], 0).toString();
			if (model.isLocked(projectName))
			{
				selectionStatus = true;
				break;
			}
		}
		return selectionStatus;

	}
	
	/**
	 * Returns true as soon as any selected project has access disabled for the user, as reported
	 * by model.isAccessEnabled for the name in column 0.
	 */
	private boolean areDisabledProjectsSelected(int[] selectedRows)
	{
		ProjectTableModelDecorator model = (ProjectTableModelDecorator) projectList.getModel();
		boolean selectionStatus = false;
		for (int i = 0; i < selectedRows.length; i++)
		{
			String projectName = projectList.getValueAt(selectedRows[i], 0).toString();
			projectList.getValueAt(selectedRows[i], 1).toString();
			if (!model.isAccessEnabled(projectName))
			{
				selectionStatus = true;
				break;
			}
		}
		return selectionStatus;

	}

	protected void createRadioButtonGroup()
	{
		// Do nothing, the user group buttons are not used in this screen.
	}
	
	
	protected void setOpenProjectEnabled()
	{
		// The base class sets its own state first. enableDisable runs last, so this screen's rules
		// decide the final button states.
		super.setOpenProjectEnabled();
		enableDisable();
	}
	
	/**
	 * Lays out one column in rows 0 to 5. Only the project list's scroll pane has weight in both
	 * directions, so it takes up all extra space when the dialog is resized.
	 */
	protected void layoutMainPanel(JPanel buttonPanel)
	{	
		GridBag.addTo(mainPanel, environmentPanel, 0, 0, 1, 1, 0d, 0d, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(9, 9, 3, 9));

		GridBag.addTo(mainPanel, scroll_ProjectList, 0, 1, 1, 1, 1d, 1d, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(9, 9, 3, 9));

		GridBag.addTo(mainPanel, chb_myProject, 0, 2, 1, 1, 0d, 0d, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(9, 9, 3, 9));

		GridBag.addTo(mainPanel, buttonControlPanel, 0, 3, 1, 1, 0d, 0d, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 9, 3, 9));

		GridBag.addTo(mainPanel, new JSeparator(), 0, 4, 1, 1, 0d, 0d, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 9, 6, 9));

		GridBag.addTo(mainPanel, closeHelpPanel, 0, 5, 1, 1, 0d, 0d, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 9, 9));
	}
	

	/**
	 * Only New may start enabled, and only if the user holds CREATE_PROJECTS. The other four wait
	 * for enableDisable to react to a selection. The order they are added gives the row order:
	 * New, Open, Properties, Delete, Copy.
	 */
	private void createProjectButtons()
	{
		String newLabel = rb.getString("ProjectListScreen.newProjectButton.label.txt");
		btn_newProject = new JButton();
		btn_newProject.setText(Util.getLabelWithoutMnemonic(newLabel));
		btn_newProject.setMnemonic(Util.getDisplayedMnemonic(newLabel));
		btn_newProject.setEnabled(userContext.actions.get(UserAction.CREATE_PROJECTS).booleanValue());

		String openLabel = rb.getString("ProjectListScreen.openProjectButton.label.txt");
		btn_openProject = new JButton();
		btn_openProject.setText(Util.getLabelWithoutMnemonic(openLabel));
		btn_openProject.setMnemonic(Util.getDisplayedMnemonic(openLabel));
		btn_openProject.setEnabled(false);

		String propsLabel = rb.getString("ProjectListScreen.projectProperties.label.txt");
		btn_projectProperties = new JButton();
		btn_projectProperties.setText(Util.getLabelWithoutMnemonic(propsLabel));
		btn_projectProperties.setMnemonic(Util.getDisplayedMnemonic(propsLabel));
		btn_projectProperties.setEnabled(false);

		String deleteLabel = rb.getString("ProjectListScreen.deleteProjectButton.label.txt");
		btn_deleteProject = new JButton();
		btn_deleteProject.setText(Util.getLabelWithoutMnemonic(deleteLabel));
		btn_deleteProject.setMnemonic(Util.getDisplayedMnemonic(deleteLabel));
		btn_deleteProject.setEnabled(false);

		String copyLabel = rb.getString("ProjectListScreen.copyProjectButton.label.txt");
		btn_copyProject = new JButton();
		btn_copyProject.setText(Util.getLabelWithoutMnemonic(copyLabel));
		btn_copyProject.setMnemonic(Util.getDisplayedMnemonic(copyLabel));
		btn_copyProject.setEnabled(false);

		buttonControlPanel.add(btn_newProject);
		buttonControlPanel.add(btn_openProject);
		buttonControlPanel.add(btn_projectProperties);
		buttonControlPanel.add(btn_deleteProject);
		buttonControlPanel.add(btn_copyProject);
	}

	private void createCloseHelpPanel()
	{
		ButtonLayout buttonLayout = new ButtonLayout(3, 0);
		buttonLayout.setHgap(6);
		closeHelpPanel = new JPanel(buttonLayout);

		// The close label is used as given, without the mnemonic helpers, so this button has no
		// mnemonic.
		String closeLabel = rb.getString("ProjectListScreen.closeButton.label.txt");
		btn_close = new JButton();
		btn_close.setText(closeLabel);

		String helpLabel = rb.getString("ProjectListScreen.helpButton.label.txt");
		btn_help = new JButton();
		btn_help.setText(Util.getLabelWithoutMnemonic(helpLabel)); 
		btn_help.setMnemonic(Util.getDisplayedMnemonic(helpLabel));

		closeHelpPanel.add(btn_close);
		closeHelpPanel.add(btn_help);
	}

	/**
	 * Left empty because the buttons are placed by layoutMainPanel in this screen.
	 */
	protected void createButtonControls(JPanel buttonPanel)
	{
	}

	/**
	 * Asks for confirmation with a plural or a singular message. The singular one names the
	 * project in the first selected row. After the user confirms, each project is checked for
	 * existence and delete permission and then deleted. A failure on one project is reported and
	 * the loop moves on to the next.
	 */
	private void deleteProject(int[] selectedRows)
	{
		String msg = "";
		String title = "";
		if (selectedRows.length > 1)
		{
			msg = rb.getString("ProjectListScreen.deleteProject.plural.message.txt");
			title = rb.getString("ProjectListScreen.confirmDelete.plural.title.txt");
		}
		else
		{
			String[] args = { ((ProjectTableModelDecorator) projectList.getModel()).getValueAt(selectedRows[0], 0)
					.toString() };
			msg = MessageFormat.format(rb.getString("ProjectListScreen.deleteProject.singular.message.txt"), args);
			title = rb.getString("ProjectListScreen.confirmDelete.singular.title.txt");
		}

		int userChoice = GenericOptionPane.showConfirmDialog(SwingUtil.getWindowAncestor(mainPanel), msg, title,
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		if (userChoice == JOptionPane.YES_OPTION)
		{
			ProjectTableModelDecorator model = (ProjectTableModelDecorator) projectList.getModel();
			Component parent = SwingUtil.getWindowAncestor(mainPanel);
			// Names are collected before any deletion, so the loop works on project names rather
			// than row positions.
			String[] projectsToBeDeleted = new String[selectedRows.length];
			for (int i = 0; i < selectedRows.length; i++)
			{
				projectsToBeDeleted[i] = model.getValueAt(selectedRows[i], 0).toString();
			}
			if (selectedRows.length > 1)
			{
				// The busy indicator stays up for the whole loop, including any per-project error
				// dialogs, and is cleared only at the end of this branch.
				BusyStateIndicator.setBusy(true, rb.getString("ProjectListScreen.projectDelete.message.txt"), rb.getString("ProjectListScreen.confirmDelete.plural.title.txt"));
			}
			else
			{
				BusyStateIndicator.setBusy(true, rb.getString("ProjectListScreen.projectDelete.singular.message.txt"), rb.getString("ProjectListScreen.confirmDelete.singular.title.txt"));
			}

			for (int i = 0; i < projectsToBeDeleted.length; i++)
			{
				try
				{
					// checkAndHandleNonExistentProject returns true for a project that no longer
					// exists. Such a project is skipped without a permission check or delete call.
					if (!checkAndHandleNonExistentProject(projectsToBeDeleted[i]))
					{
						if (!model.isDeleteAllowed(projectsToBeDeleted[i]))
						{
							String[] args = { projectsToBeDeleted[i] };
							String message = MessageFormat.format(rb.getString("ProjectListScreen.notAuthorizedToDelete.message.txt"), args);
							GenericOptionPane.showMessageDialog(parent, message,
									rb.getString("OpenProjectAction.message.title.txt"), JOptionPane.ERROR_MESSAGE);
						}
						else
						{
							sessionHolder.deleteProject(projectsToBeDeleted[i]);
						}
					}
				}
				catch (ForecastingException e)
				{
					String[] args = { projectsToBeDeleted[i] };
					GenericOptionPane
							.showMessageDialog(SwingUtil.getWindowAncestor(mainPanel), MessageFormat.format(
									rb.getString("OpenProjectAction.unabletoDeleteProject.fmt.txt"), args), rb
									.getString("OpenProjectAction.errorDialog.title"), JOptionPane.ERROR_MESSAGE);
				}

			}
			// A failed reload is reported. The table is still refreshed and re-sorted with the
			// current sort column and direction.
			try
			{
				model.initProjectDescriptions();
			}
			catch (ForecastingSessionException e)
			{
				if (!ApplicationErrorHandler.handleException(e))
					GenericOptionPane.showErrorDialog(e.getLocalizedMessage(), rb
							.getString("ProjectListView.errorDialog.title.txt"), e);
			}
			model.fireTableDataChanged();
			model.sort(headerListener.getSortedColumn(), headerListener.isAscending());
			projectList.repaint();
			int size = model.getRowCount();

			if (size == 0)
			{
				btn_openProject.setEnabled(false);
				btn_deleteProject.setEnabled(false);
				btn_projectProperties.setEnabled(false);
				btn_copyProject.setEnabled(false);
			}
			else if (size > 0)
			{
				// After a reload, the first row is selected and the normal enablement rules run
				// again. An empty table instead disables every selection button.
				projectList.setRowSelectionInterval(0, 0);
				enableDisable();
			}
			BusyStateIndicator.setBusy(false);
		}
	}

	/**
	 * Copies the selected project only if the selection is valid, the project still exists and it
	 * is not locked. A locked project is skipped with no message. The table is reloaded only when
	 * the copy dialog was confirmed with OK.
	 */
	private void copyProject(int selectedRow, ActionEvent e)
	{
		if (isValidSelection(selectedRow))
		{
			ProjectTableModelDecorator model = (ProjectTableModelDecorator) projectList.getModel();
			String projectName = projectList.getValueAt(selectedRow, 0).toString();

			// Handle Non existent project
			if (checkAndHandleNonExistentProject(projectName))
			{
				return;
			}

			SwingUtil.getFrameAncestor(projectList);
			if (model != null && !model.isLocked(projectName))
			{
				String newProjectName = getNewProjectName(projectName);
				// The modal copy dialog starts with a proposed name that is not already taken.
				// ModalViewAction blocks until the dialog closes, so isOKClicked is read after the
				// user has finished.
				CopyProjectApplication app = new CopyProjectApplication(projectName, newProjectName, sessionHolder);
				ModalViewAction action = new ModalViewAction(app);
				action.actionPerformed(e);
				if (app.isOKClicked())
				{
					try
					{
						model.initProjectDescriptions();
					}
					catch (ForecastingSessionException ex)
					{
						if (!ApplicationErrorHandler.handleException(ex))
							GenericOptionPane.showErrorDialog(ex.getLocalizedMessage(), rb
									.getString("ProjectListView.errorDialog.title.txt"), ex);
					}
					model.fireTableDataChanged();
					model.sort(headerListener.getSortedColumn(), headerListener.isAscending());
					projectList.repaint();

				}

				// This runs whether or not the copy was confirmed, so the selection always moves
				// to the first row.
				int size = model.getRowCount();
				if (size == 0)
				{
					btn_openProject.setEnabled(false);
					btn_deleteProject.setEnabled(false);
					btn_projectProperties.setEnabled(false);
					btn_copyProject.setEnabled(false);
				}
				else if (size > 0)
				{
					projectList.setRowSelectionInterval(0, 0);
					enableDisable();
				}
			}

		}
	}

	/**
	 * Appends COPY_STRING and a counter, starting at 1, and counts up until the model reports the
	 * name as unused. For example, "Sales" becomes "Sales_Copy_1", or "Sales_Copy_2" if the first
	 * name exists. NumberFormat follows the default locale, so in English a counter of 1000 is
	 * written "1,000". If the existence check throws, the last name tried is returned.
	 */
	private String getNewProjectName(String projectName)
	{
		String newProjectName = projectName;
		ProjectTableModelDecorator model = (ProjectTableModelDecorator) projectList.getModel();
		NumberFormat formatter = NumberFormat.getInstance();
		int counter = 1;
		newProjectName = projectName + COPY_STRING + formatter.format(counter);

		try
		{
			while (model.doesProjectExist(newProjectName))
			{
				counter++;
				newProjectName = projectName + COPY_STRING + formatter.format(counter);
			}
		}
		catch (ForecastingSessionException e)
		{
			e.printStackTrace();
		}

		return newProjectName;

	}

	/**
	 * Returns true only when the user picks Yes in the singular delete confirmation for
	 * projectName.
	 */
	private boolean confirmDelete(String projectName)
	{
		boolean confirm = false;
		Object[] args = { projectName };
		int returnValue = GenericOptionPane.showConfirmDialog(SwingUtil.getWindowAncestor(mainPanel), MessageFormat
				.format(rb.getString("ProjectListScreen.deleteProject.singular.message.txt"), args), rb
				.getString("ProjectListScreen.confirmDelete.singular.title.txt"), JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE);
		if (returnValue == JOptionPane.YES_OPTION)
		{
			confirm = true;
		}
		return confirm;
	}

	private void scrollToVisible(int rowIndex)
	{
		// Does nothing unless the table sits directly inside a viewport, as it does inside a
		// scroll pane.
		if (!(projectList.getParent() instanceof JViewport))
		{
			return;
		}
		JViewport viewport = (JViewport) projectList.getParent();

		// This rectangle is relative to the table where the
		// northwest corner of cell (0,0) is always (0,0).
		Rectangle rect = projectList.getCellRect(rowIndex, 0, true);

		// The location of the viewport relative to the table
		Point pt = viewport.getViewPosition();

		// Translate the cell location so that it is relative
		// to the view, assuming the northwest corner of the
		// view is (0,0).
		rect.setLocation(rect.x - pt.x, rect.y - pt.y);

		// Scroll the area into view.
		viewport.scrollRectToVisible(rect);
	}

	/*
	 * Register all of the listeners necessary for button events and table
	 * events.
	 */
	protected void registerListeners()
	{
		super.registerListeners();

		// Toggling the checkbox sets the base class's static filter flag, reloads the list and
		// updates the buttons, with a wait cursor on the window in the meantime. Only on selecting
		// it, a message is shown if the filtered list comes back empty.
		chb_myProject.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				Window parent = SwingUtilities.getWindowAncestor(chb_myProject);
				if (parent != null)
					parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					FsWelcomeScreen.isMyProject = true;
					refresh();
					enableDisable();

					if (FsWelcomeScreen.isMyProjectListEmpty)
					{
						GenericOptionPane.showMessageDialog(SwingUtil.getWindowAncestor(mainPanel), rb
								.getString("ProjectListScreen.noProjects.message.txt"), rb
								.getString("ProjectListScreen.noProjects.title.txt"), JOptionPane.INFORMATION_MESSAGE);
					}

				}
				else if (e.getStateChange() == ItemEvent.DESELECTED)
				{
					FsWelcomeScreen.isMyProject = false;
					refresh();
					enableDisable();
				}
				projectList.revalidate();
				if (parent != null)
					parent.setCursor(Cursor.getDefaultCursor());
			}
		});

		// cb_environment holds the names only when more than one environment name was returned.
		if (!isSingleEnvironment)
		{
			cb_environment.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					String env =(String)cb_environment.getSelectedItem();
					String currentEnv = null;
					try
					{
						currentEnv = sessionHolder.getCurrentEnvironmentName();
						// Names are compared ignoring case. Picking the current environment only
						// refreshes the button states. Picking any other environment starts the
						// switch in selectEnvironment.
						if (!env.equalsIgnoreCase(currentEnv))
						{							
							selectEnvironment(e);			
						}
						else if(env.equalsIgnoreCase(currentEnv))
						{																														
								enableDisable(); 							
						}						
					}
					catch (ForecastingSessionException e1)
					{				
						e1.printStackTrace();
					}							
				}							
			});						
		}

		// new Project
		btn_newProject.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				/* close the dialog before we invoke the ProjectNewScreen */
				JDialog dlg = (JDialog) SwingUtil.getWindowAncestor(getView());
				dlg.dispose();
				Action newProjectAction = new NewProjectAction(sessionHolder);
				newProjectAction.actionPerformed(e);
				// The dialog is disposed before the action runs, and the flag is set only after
				// the action returns.
				isNewProject = true;
			}
		});
		
		// open project
		btn_openProject.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// openProject is provided by the base class. If the table is empty afterwards, all
				// selection buttons are disabled.
				int selectedRow = projectList.getSelectedRow();
				openProject(selectedRow);
				if (projectList.getRowCount() == 0)
				{
					btn_openProject.setEnabled(false);
					btn_deleteProject.setEnabled(false);
					btn_projectProperties.setEnabled(false);
					btn_copyProject.setEnabled(false);
				}
			}
		});

		// project properties
		btn_projectProperties.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The wait cursor is reset in the finally block, so it is cleared even when the
				// session call throws.
				Window parent = SwingUtilities.getWindowAncestor(btn_projectProperties);
				try
				{
					if (parent != null)
						parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					int selectedRow = projectList.getSelectedRow();
					String projectName = projectList.getValueAt(selectedRow, 0).toString();
					
					// The properties dialog opens only for a project that still exists. If the
					// project is gone and the table is now empty, the selection buttons are
					// disabled.
					if (!checkAndHandleNonExistentProject(projectName))					
					{
						ModalViewAction action = new ModalViewAction(new ProjectPropertiesApplication(sessionHolder,
								projectName));
						action.actionPerformed(e);
					}
					else if (projectList.getRowCount() == 0)
					{
						btn_openProject.setEnabled(false);
						btn_deleteProject.setEnabled(false);
						btn_projectProperties.setEnabled(false);
						btn_copyProject.setEnabled(false);
					}					
				}
				catch (ForecastingSessionException e1)
				{					
					e1.printStackTrace();
				}
				finally
				{
					if (parent != null)
					{
						parent.setCursor(Cursor.getDefaultCursor());
					}
				}

			}
		});

		// delete
		btn_deleteProject.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doDeleteButtonAction(e);
			}
		});

		// copy
		btn_copyProject.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int selectedRow = projectList.getSelectedRow();
				copyProject(selectedRow, e);
			}
		});

	}

	/**
	 * Refuses to switch while a project is open in a different environment. In that case it shows
	 * an error and closes the whole dialog. Otherwise it switches the session, resets the
	 * libraries, reloads the list under two busy phases, updates the buttons and fires an
	 * environment-change event.
	 */
	private void selectEnvironment(ActionEvent e)
	{
		String env = (String) cb_environment.getSelectedItem();
		String currentEnv = "";
		try
		{			
			currentEnv = sessionHolder.getCurrentEnvironmentName();
			if (sessionHolder.getCurrentProject() != null)
			{
				if(!env.equalsIgnoreCase(currentEnv))
				{
					// An open project blocks switching the environment
					JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) e.getSource());
					String[] args = { sessionHolder.getCurrentProject().getSystemName(), currentEnv };
					String message = MessageFormat.format(rb.getString("ProjectListScreen.closeProject.error.txt"), args);

					GenericOptionPane.showMessageDialog(dialog, message, rb
							.getString("ProjectListView.errorDialog.title.txt"), JOptionPane.ERROR_MESSAGE);

					dialog.dispose();
					return;
				}							
			}			
		}
		catch (ForecastingSessionException e2)
		{
			// A session failure while checking the open project stops the switch. A
			// ForecastingException from this first block is only printed, and the switch goes
			// ahead.
			e2.printStackTrace();
			return;
		}	
		catch (ForecastingException e2)
		{
			e2.printStackTrace();
		}
		
		try
		{			
			BusyStateIndicator.setBusy(true, rb.getString("ProjectListScreen.busyState.connectingToEnv.message.txt"), rb
					.getString("ProjectListScreen.busyState.connectingToEnv.title.txt"));			
			// Remember the old environment
			currentEnv = sessionHolder.getCurrentEnvironmentName();
			// Replaces the item that equals the current name, ignoring case, with the exact
			// current name, keeping its position.
			if (currentEnv != null)
			{
				// Replaces the combo item that matches the old name, ignoring case, with the
				// session's exact spelling, at the same position. For example, with items [Dev,
				// prod, Test] and old name "Prod", lookup gives 1. Inserting at 2 gives [Dev,
				// prod, Prod, Test], and removing index 1 gives [Dev, Prod, Test].
				int currentEnvIndex = lookup(currentEnv);
				cb_environment.insertItemAt(currentEnv, currentEnvIndex + 1);
				cb_environment.removeItemAt(currentEnvIndex);
			}
			
			sessionHolder.setEnvironment(env);
			// currentEnvironment is what savePreferences stores, so it has to follow the session.
			currentEnvironment = env;
			LibraryModelHelper.resetLibraries();
			BusyStateIndicator.setBusy(false);
			
			BusyStateIndicator.setBusy(true, rb.getString("ProjectListScreen.busyState.retrievelist.message.txt"), rb
					.getString("ProjectListScreen.busyState.retrievelist.title.txt"));			
			refresh();
			BusyStateIndicator.setBusy(false);
			
			enableDisable();
			// The event is fired only after the list and buttons reflect the new environment.
			EnvironmentChangeEvent event = sessionHolder.createEnvironmentChangeEvent(0);
			event.fire();							
		}		
		catch (ForecastingSessionException e1)
		{
			// Clears the busy indicator. The rest of the switch is skipped, so the list, buttons
			// and event are not updated.
			BusyStateIndicator.setBusy(false);
			e1.printStackTrace();
		} 	
		
			
	}

	// Returns the index of the environment Item
	int lookup(String env)
	{
		int i = 0;
		for (i = 0; i < cb_environment.getItemCount(); i ++)
		{
			String item = (String) cb_environment.getItemAt(i);
			if (item.equalsIgnoreCase(env))
			{
				break;
			}
		}
		return i;
	}

	/*
	 * Reloads and re-sorts the project list.
	 */
	void refresh()
	{
		ProjectTableModelDecorator model = (ProjectTableModelDecorator) projectList.getModel();
		try
		{
			model.initProjectDescriptions();
		}
		catch (ForecastingSessionException e)
		{
			if (!ApplicationErrorHandler.handleException(e))
				GenericOptionPane.showErrorDialog(e.getLocalizedMessage(), rb
						.getString("ProjectListView.errorDialog.title.txt"), e);
		}						
		model.fireTableDataChanged();
		model.sort(headerListener.getSortedColumn(), headerListener.isAscending());
		projectList.revalidate();
	}
	
	/*
	 * This is the button listener method for delete.
	 */
	void doDeleteButtonAction(ActionEvent ae)
	{
		// access the button to be sure that we checked the state (enabled) and
		// not just
		// that the screen indicates that this should be enabled/disabled.
		if (!btn_deleteProject.isEnabled())
		{
			return;
		}
		int[] selectedRows = projectList.getSelectedRows();
		// deleteProject does the confirmation, permission checks, reload and reselection.
		deleteProject(selectedRows);
	}

	/*
	 * Register all of the listeners necessary for button events.
	 */
	protected void registerButtonListeners()
	{

		// Close the screen.
		btn_close.addActionListener(new ActionListener()
		{
			// Disposes the enclosing window, which is assumed to be a JDialog.
			public void actionPerformed(ActionEvent evt)
			{
				JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) evt.getSource());
				dialog.dispose();
			}
		});
	}

	protected void registerRadioButtonListener()
	{
		// This method is not used by this screen.
	}

	// /////////////////////////////////////////////////////////////////
	// Event Handlers
	// /////////////////////////////////////////////////////////////////
	protected void onTableSelection(MouseEvent evt, int selectedRow)
	{
		// The base class handles the open behaviour for the click, then setButtonsEnabled updates
		// the buttons for the clicked row.
		super.onProjectOpenEvent(evt, selectedRow);
		setButtonsEnabled(selectedRow);
	}

	public void onOKActionPerformed(ActionEvent evt)
	{
		// Opens the currently selected row through the same openProject call the Open button uses.
		int selectedRow = projectList.getSelectedRow();
		openProject(selectedRow);
	}

	protected int getScreenType()
	{
		return 1;
	}

	/**
	 * Deletes the current selection through the same confirmation and per-project checks as the
	 * Delete button, but without checking whether that button is enabled.
	 */
	protected void onDeleteKeyAction()
	{
		int[] selectedRows = projectList.getSelectedRows();
		deleteProject(selectedRows);
	}

	protected String getHelpID()
	{
		// initContents uses this topic ID for both the help button and the help key.
		return "fsapp_projectsdialog";
	}

	public Hashtable savePreferences()
	{
		// Hashtable does not accept null values, so currentEnvironment must be non-null when this
		// is called.
		Hashtable table = new Hashtable();
		table.put("CURRENT_ENVIRONMENT", currentEnvironment);
		return table;
	}
}
