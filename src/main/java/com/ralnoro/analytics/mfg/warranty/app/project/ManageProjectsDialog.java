/*
 * Shows a table of project descriptors with buttons for the new, open, edit and delete actions,
 * each a ProxyAction wrapping a command that receives this dialog. The constructor registers the
 * actions in an ActionManager before createUI builds the table and then one button per registered
 * action id, so the actions must exist first. Each table selection change re-runs
 * updateActionStates, which enables open and edit only for a single selection, and enables delete
 * only when no selected project has registered sessions or running analyses. Table preferences are
 * loaded under a fixed key when the table is built and saved through the same panel when the
 * dialog closes.
 */
package com.ralnoro.analytics.mfg.warranty.app.project;

import com.ralnoro.analytics.mfg.warranty.app.command.DeleteProjectCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.EditProjectCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.LoadPreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.NewProjectCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.OpenProjectCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SavePreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.ActionManager;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.ProxyAction;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * The dialog for managing Projects.
 */
public class ManageProjectsDialog extends BaseDialog {

	/**
	 * Constructor.
	 * 
	 * @param parent
	 *           the parent Shell.
	 */
	public ManageProjectsDialog(Shell parent) {
		super(parent);
		init();
	}
	/**
	 * Set the list of project descriptors.
	 * 
	 * @param projects
	 *           the projects.
	 */
	public void setProjectList(List projects) {
		_tablePanel.setProjectList(projects);
	}

	/**
	 * Set the open project.
	 * 
	 * @param openProject
	 *           the open project.
	 */
	public void setOpenProject(ProjectDescriptor openProject) {
		// The open project is passed as a one-element exclusion list; a null project still makes
		// the call, with an empty list.
		List excluded = new ArrayList(1);
		if (openProject != null) {
			excluded.add(openProject);
		}
		_tablePanel.setExcludedProjectList(excluded);
	}
	/**
	 * Set the selected project.
	 */
	public void setSelectedProject(ProjectDescriptor project) {
		_tablePanel.setSelectedProject(project);
	}
	/**
	 * Get the selected project.
	 */
	public ProjectDescriptor getSelectedProject() {
		return _tablePanel.getSelectedProject();
	}
	/**
	 * Get the selected projects.
	 */
	public List getSelectedProjects() {
		return _tablePanel.getSelectedProjects();
	}
	/**
	 * Refresh the UI.
	 */
	public void refresh() {
		_tablePanel.refresh();
	}
	/**
	 * Close the dialog.
	 * 
	 * @return true if the dialog was closed, false if the close operation was
	 *         cancelled.
	 */
	public boolean close() {
		// The shell is hidden before the preferences are saved, and the finally block makes
		// super.close run even if saving throws, so the dialog still closes; this method returns
		// what super.close returns.
		getShell().setVisible(false);
		boolean rval;
		try {
			SavePreferencesCommand cmd = new SavePreferencesCommand(_tablePanel);
			cmd.run();
		} finally {
			rval = super.close();
		}
		return rval;
	}
	/**
	 * Create the UI.
	 * 
	 * @param parent
	 *           the parent composite.
	 */
	protected void createUI(Composite parent) {
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;

		Composite contentPanel = new Composite(parent, SWT.NONE);
		contentPanel.setLayout(layout);
		contentPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// The table must exist before updateActionStates runs, because that method reads the
		// selection through _tablePanel; calling it last sets the initial button enablement before
		// any selection event arrives.
		createTablePanel(contentPanel);
		createButtonPanel(contentPanel);
		createSeparator(contentPanel);
		updateActionStates();
	}
	/**
	 * Create the buttons.
	 * 
	 * @param parent
	 *           the parent composite.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// The OK id carries the Close label and is the default button, so closing is the dialog's
		// normal way out; no cancel button is added.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
		createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
	}


	//Internals
	//---------------------------------------------------
	private ProjectTablePanel _tablePanel;
	/**
	 * The ids under which actions are stored here are repeated as literals in updateActionStates
	 * and onDoubleClick, so renaming one means changing every use.
	 */
	private ActionManager _actionMgr = new ActionManager();

	private void init() {
		setDialogTitle(RB.getStringResource("ManageProjectsDialog.dialogTitle.txt"));
		createActions();
	}
	/**
	 * Every command is given this dialog; the open action is keyed by the command's full class
	 * name, while the other three use short ids.
	 */
	private void createActions() {

		ProxyAction newProject = new ProxyAction(RB.getStringResource("ManageProjectsDialog.newProject.action.label"));
		newProject.setCommand(new NewProjectCommand(this));
		_actionMgr.addAction("newProject", newProject);

		ProxyAction openProject = new ProxyAction(RB.getStringResource("ManageProjectsDialog.openProject.action.label"));
		openProject.setCommand(new OpenProjectCommand(this));
		_actionMgr.addAction("com.ralnoro.analytics.mfg.warranty.app.command.OpenProjectCommand", openProject);

		ProxyAction editProject = new ProxyAction(RB.getStringResource("ManageProjectsDialog.editProject.action.label"));
		editProject.setCommand(new EditProjectCommand(this));
		_actionMgr.addAction("projectDetails", editProject);

		ProxyAction deleteProject = new ProxyAction(RB.getStringResource("ManageProjectsDialog.deleteProject.action.label"));
		deleteProject.setCommand(new DeleteProjectCommand(this));
		_actionMgr.addAction("deleteProject", deleteProject);
	}
	private void updateActionStates() {
		// Example: with two projects selected, open and edit are disabled, and delete stays
		// enabled only if neither project has registered sessions or running analyses; with none
		// selected all three are disabled. The new action is never changed here.
		int numOfSelProjs = getSelectedProjects().size();
		_actionMgr.setActionEnabled("com.ralnoro.analytics.mfg.warranty.app.command.OpenProjectCommand", numOfSelProjs == 1);
		_actionMgr.setActionEnabled("projectDetails", numOfSelProjs == 1);

		boolean enableDelete = true;
		if (numOfSelProjs > 0) {
			List projects = getSelectedProjects();
			Iterator i = projects.iterator();
			while (i.hasNext()) {
				ProjectDescriptor project = (ProjectDescriptor) i.next();
				// A single blocking project disables delete for the whole selection.
				if (project.hasRegisteredSessions() || project.hasRunningAnalyses()) {
					enableDelete = false;
				}
			}
		} else
			enableDelete = false;
		_actionMgr.setActionEnabled("deleteProject", enableDelete);
	}
	private void createTablePanel(Composite parent) {
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// SWT.MULTI allows several projects to be selected at once, which the delete rule in
		// updateActionStates relies on; the 300 pixel hint sets the table's preferred height.
		gd.heightHint = 300;
		_tablePanel = new ProjectTablePanel(parent, SWT.NONE, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
		_tablePanel.setLayoutData(gd);
		_tablePanel.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				onDoubleClick();
			}
		});
		_tablePanel.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				onSelectionChanged();
			}
		});
		// The key has to be set before the load command runs so that the preferences are read for
		// this table; close saves through the same panel.
		_tablePanel.setPreferencesKey("manageProjectsTable");

		LoadPreferencesCommand cmd = new LoadPreferencesCommand(_tablePanel);
		cmd.run();
	}
	private void createSeparator(Composite parent) {
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.marginTop = 9;
		Composite separatorPanel = new Composite(parent, SWT.NONE);
		separatorPanel.setLayout(layout);
		separatorPanel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Label separator = new Label(separatorPanel, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		separator.setLayoutData(gd);
	}
	private void createButtonPanel(Composite parent) {
		Composite buttonPanel = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Four equal-width columns match the four registered actions, so the buttons sit in one
		// row; their order follows the iteration order of the set returned by getActionIds.
		layout.numColumns = 4;
		layout.makeColumnsEqualWidth = true;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.marginTop = 3;
		layout.horizontalSpacing = 6;
		buttonPanel.setLayout(layout);

		Set actionIds = _actionMgr.getActionIds();
		for (Iterator i = actionIds.iterator(); i.hasNext();) {
			String id = (String) i.next();
			IAction action = _actionMgr.getAction(id);
			createButton(buttonPanel, action);
		}
	}
	private void createButton(Composite parent, IAction action) {
		// ActionContributionItem.fill appends the action's widget to the parent, which is why the
		// last child is taken as the new Button to receive the dialog's button layout data.
		IContributionItem contribItem = new ActionContributionItem(action);
		contribItem.fill(parent);
		Control[] children = parent.getChildren();
		Button button = (Button) children[children.length - 1];
		setButtonLayoutData(button);
	}

	private void onDoubleClick() {
		// A double-click with an empty selection does nothing; otherwise the open action runs.
		if (!_tablePanel.getSelection().isEmpty()) { //ensure that something is selected
			_actionMgr.getAction("com.ralnoro.analytics.mfg.warranty.app.command.OpenProjectCommand").run();
		}
	}
	private void onSelectionChanged() {
		// Button enablement is recomputed on every selection change.
		updateActionStates();
	}
}
