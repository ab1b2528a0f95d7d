/*
 * Shows the current preferred scenario assignment of one solution data as owner, project and
 * scenario labels, above a table of earlier assignments, with optional assign and unassign
 * buttons. Each constructor takes a history list and, before building widgets, moves its first
 * entry into preferredScenario when that entry is preferred. The assign and unassign listeners
 * check permission, check for running tasks, send a notification, save the change on the server in
 * a progress dialog, and then update the widgets and forward an event to the projects view. The
 * notification and rename methods apply changes from elsewhere to the same two places:
 * preferredScenario and the table's content provider model.
 */
package com.ralnoro.analytics.mo.inputdatadetail.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.inputdatadetail.views.PreferredScenarioHistoryTableViewer.PreferredScenarioHistoryTableContentProvider;
import com.ralnoro.analytics.mo.model.events.project.RenameProjectEvent;
import com.ralnoro.analytics.mo.model.events.scenario.PreferredScenarioAssignedEvent;
import com.ralnoro.analytics.mo.model.events.scenario.PreferredScenarioUnAssignedEvent;
import com.ralnoro.analytics.mo.model.events.scenario.RenameScenarioEvent;
import com.ralnoro.analytics.mo.model.inputdata.InputDataType;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.PreferredScenarioAssignment;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.project.views.IProjectsView;
import com.ralnoro.analytics.mo.projectinputdata.editor.AssignPreferredScenarioDialog;
import com.ralnoro.analytics.mo.projectinputdata.editor.AssignPreferredScenarioRunnable;
import com.ralnoro.analytics.mo.projectinputdata.editor.SelectPreferredScenarioDialog;
import com.ralnoro.analytics.mo.projectinputdata.editor.UnAssignPreferredScenarioRunnable;
import com.ralnoro.analytics.mo.scenario.editor.ScenarioRunnableTasks;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.CheckRefreshOptimizeNowTasksInProgressUtil;
import com.ralnoro.analytics.mo.util.DisplayRefreshOptimizeNowInProgressMessageUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/**
 * A composite displaying the preferred scenario and the history of preferred
 * scenarios assignments for a given solution data.
 */
public class PreferredScenarioComposite extends Composite {

	/**
	 * Localized texts from Messages; the ones used with MessageFormat below
	 * (THE_FOLLOWING_ERROR_OCCURRED and ASSIGN_SCENARIO_STORED_PROCESS_FAILED) are patterns that
	 * receive one argument each.
	 */
	public static final String ASSIGN_SCENARIO = Messages.PreferredScenarioComposite_ASSIGN_SCENARIO_txt;

	public static final String UNASSIGN_SCENARIO = Messages.PreferredScenarioComposite_UNASSIGN_SCENARIO_txt;

	public static final String OWNER = Messages.PreferredScenarioComposite_OWNER_txt;

	public static final String PROJECT = Messages.PreferredScenarioComposite_PROJECT_txt;

	public static final String SCENARIO = Messages.PreferredScenarioComposite_SCENARIO_txt;

	public static final String PREFERRED_SCENARIO_ASSIGNMENT_HISTORY_TABLE_HEADER = Messages.PreferredScenarioComposite_PREFERRED_SCENARIO_ASSIGNMENT_HISTORY_TABLE_HEADER_txt;

	public static final String ERROR = Messages.PreferredScenarioComposite_ERROR_txt;

	public static final String THE_FOLLOWING_ERROR_OCCURRED = Messages.PreferredScenarioComposite_ERROR_OCCURRED_fmt_txt;

	public static final String ASSIGN_SCENARIO_STORED_PROCESS_FAILED = Messages.PreferredScenarioComposite_ASSIGN_SCENARIO_STORED_PROCESS_FAILED_fmt_txt;

	public static final String CANNOT_ASSIGN_PREFERRED_SCENARIO_TITLE = Messages.PreferredScenarioComposite_CANNOT_ASSIGN_PREFERRED_SCENARIO_TITLE_txt;

	public static final String CANNOT_ASSIGN_PREFERRED_SCENARIO_NO_SCENARIOS = Messages.PreferredScenarioComposite_CANNOT_ASSIGN_PREFERRED_SCENARIO_NO_SCENARIOS_txt;

	public static final String CANNOT_ASSIGN_PREFERRED_SCENARIO_NO_SCENARIOS_UNASSIGNED = Messages.PreferredScenarioComposite_CANNOT_ASSIGN_PREFERRED_SCENARIO_NO_SCENARIOS_UNASSIGNED_txt;

	public static final String CANNOT_ASSIGN_PREFERRED_SCENARIO_NOT_AUTHORIZED = Messages.PreferredScenarioComposite_CANNOT_ASSIGN_PREFERRED_SCENARIO_NOT_AUTHORIZED_txt;

	public static final String CANNOT_UNASSIGN_PREFERRED_SCENARIO_TITLE = Messages.PreferredScenarioComposite_CANNOT_UNASSIGN_PREFERRED_SCENARIO_TITLE_txt;

	public static final String CANNOT_UNASSIGN_PREFERRED_SCENARIO_NOT_AUTHORIZED = Messages.PreferredScenarioComposite_CANNOT_UNASSIGN_PREFERRED_SCENARIO_NOT_AUTHORIZED_txt;

	/**
	 * Stays false with the short constructor, so init then builds no assign or unassign buttons.
	 */
	private boolean displayAssignScenarioButton;

	/**
	 * Kept so that layout() can be called on it after label text changes, letting SWT resize the
	 * labels to the new text.
	 */
	private Composite preferredScenarioComposite;

	private Button assignPreferredScenarioButton;

	private Button unAssignPreferredScenarioButton;

	private Label ownerLabel;

	private Label projectNameLabel;

	private Label scenarioNameLabel;

	/**
	 * Its content provider holds the history model; the listeners and notification methods add
	 * former preferred assignments to it and the rename methods edit its entries in place.
	 */
	private PreferredScenarioHistoryTableViewer tableViewer;

	/**
	 * The currently preferred scenario assignment. Can be null meaning that no
	 * scenario for the given solution data is preferred.
	 */
	private PreferredScenarioAssignment preferredScenario;

	/**
	 * Identifier of the solution data for which the assignment History was
	 * retrieved.
	 */
	private int inputDataId;

	/**
	 * Complete list of scenario currently preferred or having been preferred
	 * for the solution data.
	 */
	private List preferredScenarioAssignmentHistory;

	/**
	 * Supplies the user's projects and cached scenarios and receives the assign and unassign
	 * events; only the five-argument constructor sets it.
	 */
	private IProjectsView projectsView;

	/**
	 * Creates the composite without the assign and unassign buttons.
	 * 
	 * @param parent
	 *            Parent composite where this composite is added.
	 * @param preferredScenarioAssignmentHistory
	 *            Includes the currently preferred scenario assignment and the
	 *            complete list of assignments that have been previously
	 *            preferred.
	 */
	public PreferredScenarioComposite(Composite parent,
			List preferredScenarioAssignmentHistory) {
		super(parent, SWT.NONE);
		// The list is kept by reference, and assignPreferredScenario removes from this same
		// object, so the caller's list loses its first entry when that entry is preferred.
		this.preferredScenarioAssignmentHistory = preferredScenarioAssignmentHistory;
		// Must run before init, because the buttons and labels read preferredScenario and the
		// table is built from the list after the preferred entry is removed.
		assignPreferredScenario();
		init();
	}

	/**
	 * Full constructor: also sets whether the buttons appear, the solution data id used for
	 * project filtering and task checks, and the projects view used for lookups and events.
	 */
	public PreferredScenarioComposite(Composite parent,
			List preferredScenarioAssignments, boolean displayAssignScenarioButton,
			int inputDataId, IProjectsView projectsView) {
		super(parent, SWT.NONE);
		this.preferredScenarioAssignmentHistory = preferredScenarioAssignments;
		this.displayAssignScenarioButton = displayAssignScenarioButton;
		this.inputDataId = inputDataId;
		this.projectsView = projectsView;
		assignPreferredScenario();
		init();
	}

	/**
	 * Moves the first history entry out of the list when it is the currently
	 * preferred assignment.
	 */
	private void assignPreferredScenario() {
		// Only the first entry is checked. Example: for history [A preferred, B, C],
		// preferredScenario becomes A and the list becomes [B, C]; if A is not preferred, the list
		// is unchanged and preferredScenario stays null.
		if (!preferredScenarioAssignmentHistory.isEmpty()) {
			PreferredScenarioAssignment firstEntry = (PreferredScenarioAssignment) preferredScenarioAssignmentHistory
					.get(0);
			if (firstEntry.isPreferred()) {
				preferredScenario = (PreferredScenarioAssignment) preferredScenarioAssignmentHistory
						.remove(0);
			}
		}
	}

	/**
	 * Create the layout appropriate for the frame displaying table and buttons
	 * to assign preferred scenario on the table.
	 */
	private void init() {
		// One column, so the button row, the preferred scenario section and the table stack
		// vertically in the order init creates them.
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 5;
		setLayout(layout);

		// Fills the parent horizontally without claiming extra vertical space.
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, false);
		setLayoutData(data);

		// Create controls
		if (displayAssignScenarioButton) {
			createAssignButtons();
		}
		// Show the currently preferred scenario
		createPreferredScenarioSection();

		// The History Table
		createAuditTrailTableViewer();
	}

	/**
	 * Create buttons to assign and unassign the preferred scenario.
	 */
	private void createAssignButtons() {
		// Set the layout
		GridLayout layout = new GridLayout(2, false);
		// Zero margins and spacing except 5 pixels between the two buttons, so the row lines up
		// with the sections below it.
		layout.marginTop = 0;
		layout.marginBottom = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 5;

		// Create the frame
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(layout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		composite.setLayoutData(gridData);

		Session.getInstance().getUser().getUserApplicationActions().isGrantedAssignPreferredScenario();
		// Create assign button
		assignPreferredScenarioButton = new Button(composite, SWT.PUSH);
		assignPreferredScenarioButton.setText(ASSIGN_SCENARIO);
		assignPreferredScenarioButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		assignPreferredScenarioButton.addSelectionListener(new AssignPreferredScenarioButtonSelectionListener());

		// Create unassign button
		unAssignPreferredScenarioButton = new Button(composite, SWT.PUSH);
		unAssignPreferredScenarioButton.setText(UNASSIGN_SCENARIO);
		unAssignPreferredScenarioButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		// The unassign button is usable only while a preferred assignment exists; later code keeps
		// this in step, enabling it after an assign and disabling it after an unassign.
		unAssignPreferredScenarioButton.setEnabled(preferredScenario != null);
		unAssignPreferredScenarioButton
				.addSelectionListener(new UnAssignPreferredScenarioButtonSelectionListener());
	}

	/**
	 * Handles the assign button: checks permission and scenario counts, lets the user pick a
	 * scenario, then saves and shows the new preferred assignment.
	 */
	class AssignPreferredScenarioButtonSelectionListener extends
			SelectionAdapter {

		public void widgetSelected(SelectionEvent e) {
			try {
				// check if current user can change the preferred scenario
				Session session = Session.getInstance();
					
				// Users without the assign right only get an information message and nothing else
				// happens.
				if (!session.getUser().getUserApplicationActions().isGrantedAssignPreferredScenario()){
					// display message
					String title = CANNOT_ASSIGN_PREFERRED_SCENARIO_TITLE;
					String message = CANNOT_ASSIGN_PREFERRED_SCENARIO_NOT_AUTHORIZED;
					MessageDialog.openInformation(Display.getCurrent().getActiveShell(), title, message);
				} else {

					List myProjects = projectsView.getMyProjects();
					// Only projects of the same solution data count, since a preferred scenario is
					// chosen among those projects.
					List myProjectsWithSameInputData = getProjectsWithSameInputDataId(
							inputDataId, myProjects);
					// Check that there are scenarios on this solution data
	
					int numberScenarios = 0;
					// Set if any filtered project reports a preferred scenario; used with the
					// total count to detect that the only scenario is already preferred.
					boolean containsPreferredScenario = false;
					for (int i = 0; i < myProjectsWithSameInputData.size(); i++) {
						Project project = (Project) myProjectsWithSameInputData
								.get(i);
						numberScenarios += project.getScenarios().size();
						if (project.containsPreferredScenario()) {
							containsPreferredScenario = true;
						}
					}
					// Check if there are any scenarios
					if (numberScenarios == 0) {
						MessageDialog.openError(Display.getCurrent()
								.getActiveShell(),
								CANNOT_ASSIGN_PREFERRED_SCENARIO_TITLE,
								CANNOT_ASSIGN_PREFERRED_SCENARIO_NO_SCENARIOS);
	
						// Check if only scenario is already preferred
					} else if (numberScenarios == 1 && containsPreferredScenario) {
						MessageDialog.openError(
								Display.getCurrent().getActiveShell(),
								CANNOT_ASSIGN_PREFERRED_SCENARIO_TITLE,
								CANNOT_ASSIGN_PREFERRED_SCENARIO_NO_SCENARIOS_UNASSIGNED);
	
					} else {
						// Prompt for selecting the scenario
						SelectPreferredScenarioDialog dialog = new SelectPreferredScenarioDialog(
								Display.getCurrent().getActiveShell(),
								myProjectsWithSameInputData);
	
						// Cancelling the dialog ends the handler with no change.
						if (dialog.open() == Window.OK) {
	
							// Running tasks are checked only after the user confirms, so the check
							// reflects the state at the moment of saving; if tasks are running a
							// message is shown and nothing is saved.
							TasksInProgressDO tasksInProgress = CheckRefreshOptimizeNowTasksInProgressUtil
									.getTasksInProgress(inputDataId);
							if (tasksInProgress.isTasksInProgress()) {
								DisplayRefreshOptimizeNowInProgressMessageUtil
										.displayTaskInProgressMessage(tasksInProgress);
							} else {
	
								PreferredScenarioAssignment assignment = dialog
										.getPreferredScenarioAssignment();
								Scenario scenario = dialog.getSelectedScenario();
								
								// The save runs only when the notification step returns true.
								if (sendAssignedPreferredScenarioNotification(scenario)) {
									
									// Returns null after showing its own error message on any
									// failure, so the widgets are updated only for a saved
									// assignment.
									assignment = savePreferredScenarioAssignment(assignment);
									// Update Table Viewer
									if (assignment != null) {
										PreferredScenarioHistoryTableContentProvider contentProvider = (PreferredScenarioHistoryTableContentProvider) tableViewer
												.getContentProvider();
										// The previous preferred assignment moves into the history
										// table before it is replaced; when there was none,
										// nothing is added.
										if (preferredScenario != null) {
											contentProvider.add(preferredScenario);
										}
										preferredScenario = assignment;
										ownerLabel.setText(preferredScenario.getOwner());
										projectNameLabel.setText(preferredScenario.getProjectName());
										scenarioNameLabel.setText(preferredScenario.getScenarioName());
										// Relayout so the labels size to their new text.
										preferredScenarioComposite.layout();
					
										// Enable unassign button because we have a preferred
										// scenario
										unAssignPreferredScenarioButton.setEnabled(true);
										
										
										// The event names the current user as both owner and only
										// user to notify.
										int userId = session.getUser().getUserId();
										PreferredScenarioAssignedEvent event = new PreferredScenarioAssignedEvent();
										event.setPreferredScenarioAssignment(preferredScenario);
										event.setEventOwnerId(userId);
										event.setUserIdsToNotify(new int[]{userId});
										projectsView.processEvent(event);
									}
								}
							}
	
						}
					}
					
				}
				
			} catch (Exception ex) {
				// Any failure in the handler, including one thrown by the services, is shown with
				// the exception's message text.
				displayError(ex.getMessage());
			}
		}
	}

	/**
	 * Linear filter that keeps the input order; an empty list gives an empty result, and each
	 * element must be a Project or the cast fails.
	 */
	private List getProjectsWithSameInputDataId(int inputDataId, List projects) {
		List projectsWithSameInputData = new ArrayList();
		for (int i = 0; i < projects.size(); i++) {
			Project project = (Project) projects.get(i);
			if (project.getInputDataId() == inputDataId) {
				projectsWithSameInputData.add(project);
			}
		}
		return projectsWithSameInputData;
	}

	/**
	 * Create the widgets to display the preferred scenario assignment.
	 */
	private void createPreferredScenarioSection() {
		// Set the layout
		GridLayout layout = new GridLayout(2, false);
		// Two columns pair each caption label with its value label.
		layout.marginTop = 5;
		layout.marginBottom = 0;
		layout.marginWidth = 2;
		layout.verticalSpacing = 5;
		layout.horizontalSpacing = 3;

		// Create the frame
		preferredScenarioComposite = new Composite(this, SWT.NONE);
		preferredScenarioComposite.setLayout(layout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		preferredScenarioComposite.setLayoutData(gridData);

		// Owner Label/Value
		createLabel(preferredScenarioComposite, OWNER);
		// Value labels start empty when no scenario is preferred; the listeners and notifications
		// set their text later.
		ownerLabel = createLabel(preferredScenarioComposite,
				preferredScenario != null ? preferredScenario.getOwner() : "");

		// Project Name Label/Value
		createLabel(preferredScenarioComposite, PROJECT);
		projectNameLabel = createLabel(
				preferredScenarioComposite,
				preferredScenario != null ? preferredScenario.getProjectName()
						: "");

		// Scenario Name Label/Value
		createLabel(preferredScenarioComposite, SCENARIO);
		scenarioNameLabel = createLabel(preferredScenarioComposite,
				preferredScenario != null ? preferredScenario.getScenarioName()
						: "");

	}

	/**
	 * Factory method for a label to be added to the already formatted
	 * parentComposite.
	 * 
	 * @param text
	 *            Created label text.
	 */
	private Label createLabel(Composite parent, String text) {
		// Returned so that callers can keep the value labels and change their text later; caption
		// labels are not kept.
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		return label;
	}

	/**
	 * Create a table viewer displaying the preferred scenario assignment audit
	 * trail. The table viewer is filled with the model List of
	 * PreferredScenarioAssignment (Audit Trail).
	 */
	private void createAuditTrailTableViewer() {
		// Add table layout
		GridLayout layout = new GridLayout(1, false);
		// The 10-pixel top margin separates the table from the preferred scenario section above
		// it.
		layout.marginTop = 10;
		layout.marginWidth = 2;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 5;

		// Create the frame
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(layout);
		// Unlike the other sections, this one grabs vertical space, so the table takes any extra
		// height.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		composite.setLayoutData(gridData);

		// Create the header
		Label label = new Label(composite, SWT.NONE);
		label.setText(PREFERRED_SCENARIO_ASSIGNMENT_HISTORY_TABLE_HEADER);
		gridData = new GridData(SWT.BEGINNING, SWT.BOTTOM, false, false);
		label.setLayoutData(gridData);

		// Built from the history list after the preferred entry was removed, so the current
		// assignment is not shown twice.
		tableViewer = new PreferredScenarioHistoryTableViewer(composite,
				preferredScenarioAssignmentHistory);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Preferred table width of 500 pixels used when the layout computes sizes.
		gridData.widthHint = 500;
		tableViewer.getTable().setLayoutData(gridData);
	}

	/**
	 * Return the string describing the preferred scenario assignment.
	 * 
	 * @return Fully qualified preferred scenario name, eg project and scenario
	 *         names.
	 */
	public String getPreferredScenarioAssignmentName() {
		// Returns an empty string when no scenario is preferred.
		return preferredScenario != null ? preferredScenario
				.getCompleteScenarioName() : "";
	}

	/**
     * Processes the notification that a scenario was assigned as preferred.
     */
	public void preferredScenarioAssignmentNotification(PreferredScenarioAssignment assignedPreferredScenario) {
	
		// A notification for the scenario already shown as preferred changes nothing, so no
		// duplicate history row is added; otherwise the same updates as the assign button are
		// applied.
		if (preferredScenario == null || preferredScenario.getScenarioId() != assignedPreferredScenario.getScenarioId()) {
			PreferredScenarioHistoryTableContentProvider contentProvider = (PreferredScenarioHistoryTableContentProvider) tableViewer.getContentProvider();

			if (preferredScenario != null) {
				contentProvider.add(preferredScenario);
			}
			preferredScenario = assignedPreferredScenario;
			ownerLabel.setText(preferredScenario.getOwner());
			projectNameLabel.setText(preferredScenario.getProjectName());
			scenarioNameLabel.setText(preferredScenario.getScenarioName());
			preferredScenarioComposite.layout();

			// Enable unassign button because we have a preferred scenario
			unAssignPreferredScenarioButton.setEnabled(true);
		}
	}
	
	   /**
     * Processes the notification that the preferred scenario was unassigned.
     */
	public void preferredScenarioUnAssignmentNotification(PreferredScenarioAssignment unAssignedPreferredScenarioAssignment) {
		// Applies only when the unassigned scenario is the one shown as preferred; notifications
		// about other scenarios are ignored.
		if (preferredScenario != null && preferredScenario.getScenarioId() == unAssignedPreferredScenarioAssignment.getScenarioId()) {
			PreferredScenarioHistoryTableContentProvider contentProvider = (PreferredScenarioHistoryTableContentProvider) tableViewer
					.getContentProvider();
			// The former preferred assignment and then the unassignment record are added, in the
			// same order as the unassign button uses.
			contentProvider.add(preferredScenario);
			contentProvider
					.add(unAssignedPreferredScenarioAssignment);
			preferredScenario = null;
			ownerLabel.setText("");
			projectNameLabel.setText("");
			scenarioNameLabel.setText("");
			
			preferredScenarioComposite.layout();

			// Disable unassign button since there is no preferred scenario
			unAssignPreferredScenarioButton.setEnabled(false);
		}

	}
	
	/**
	 * Project name changed.
	 */
	public boolean projectNameChanged(RenameProjectEvent event) {
		// Returns true if the current assignment or any table entry belonged to the renamed
		// project.
		boolean updatesMade =  false;
        int projectId = event.getProject().getId();
    	String newName = event.getProject().getName();
    	
		if (preferredScenario != null) {
			if (preferredScenario.getProjectId() == projectId) {
				preferredScenario.setProjectName(newName);
				projectNameLabel.setText(newName);
				preferredScenarioComposite.layout();
				updatesMade = true;
			}
		}
		PreferredScenarioHistoryTableContentProvider contentProvider = (PreferredScenarioHistoryTableContentProvider) tableViewer
				.getContentProvider();
		List tableData =  contentProvider.getModel();
		 for (int i=0; i<tableData.size(); i++) {
			 // Within the loop this local name refers to the table entry, not the
			 // preferredScenario field.
			 PreferredScenarioAssignment preferredScenario = (PreferredScenarioAssignment)tableData.get(i);
			 if (preferredScenario.getProjectId() == projectId) {
					preferredScenario.setProjectName(newName);
					updatesMade = true;
			 	}
		 }
		 // Refresh is needed because the entries were changed in place rather than added, and it
		 // runs even when nothing matched.
		 this.tableViewer.refresh();
		return updatesMade;
	}
	
	/**
	 * Scenario name changed.
	 */
	public boolean scenarioNameChanged(RenameScenarioEvent event) {
		// Same scheme as projectNameChanged, matched on scenario id; returns true if any
		// assignment was renamed.
		boolean updatesMade =  false;
        int scenarioId = event.getScenario().getId();
    	String newName = event.getScenario().getName();
    	
		if (preferredScenario != null) {
			if (preferredScenario.getScenarioId() == scenarioId) {
				preferredScenario.setScenarioName(newName);
				scenarioNameLabel.setText(newName);
				preferredScenarioComposite.layout();
				updatesMade = true;
			}
		}
		PreferredScenarioHistoryTableContentProvider contentProvider = (PreferredScenarioHistoryTableContentProvider) tableViewer
				.getContentProvider();
		List tableData =  contentProvider.getModel();
		 for (int i=0; i<tableData.size(); i++) {
			 PreferredScenarioAssignment preferredScenario = (PreferredScenarioAssignment)tableData.get(i);
			 if (preferredScenario.getScenarioId() == scenarioId) {
					preferredScenario.setScenarioName(newName);
					updatesMade = true;
			 	}
		 }
		 // Refresh shows the in-place name changes in the table.
		 this.tableViewer.refresh();
		return updatesMade;
	}
	
	/**
	 * Handles the unassign button: loads the scenario with its project, confirms through a dialog,
	 * then unassigns on the server and clears the preferred section.
	 */
	class UnAssignPreferredScenarioButtonSelectionListener extends
			SelectionAdapter {

		public void widgetSelected(SelectionEvent e) {
			try {
				// check if current user can change the preferred scenario
				Session session = Session.getInstance();
					
				// Uses the same assign right as the assign button; without it only an information
				// message appears.
				if (!session.getUser().getUserApplicationActions().isGrantedAssignPreferredScenario()){
					// display message
					String title = CANNOT_UNASSIGN_PREFERRED_SCENARIO_TITLE;
					String message = CANNOT_UNASSIGN_PREFERRED_SCENARIO_NOT_AUTHORIZED;
					MessageDialog.openInformation(Display.getCurrent().getActiveShell(), title, message);
				
				}else { 
					// The button is enabled only while preferredScenario is set, so its scenario
					// id is available here.
					int scenarioId = preferredScenario.getScenarioId();
					// Tries the projects view first and falls back to the scenario service; a
					// service result gets its project loaded, because the optimization group id is
					// read from the project below.
					Scenario scenario = projectsView.getScenario(scenarioId);
					if (scenario == null) {
						scenario = ServicesManager.getInstance().getScenarioService()
								.getScenario(scenarioId);
						if (scenario.getProject() == null) {
							int projectId = scenario.getProjectId();
							Project project = ServicesManager.getInstance()
									.getProjectService().getProject(projectId);
				
							scenario.setProject(project);
						}
					}
					if (preferredScenarioAssignmentHistory != null) {
	
						// Opens the shared assign dialog with assign false, the scenario and the
						// history list.
						boolean assign = false;
						AssignPreferredScenarioDialog dialog = new AssignPreferredScenarioDialog(
								Display.getCurrent().getActiveShell(), assign, scenario,
								preferredScenarioAssignmentHistory, "UNASSIGN_PREFERRED_SCENARIO");
						if (dialog.open() == Window.OK) {
	
							// As in assign, running tasks are checked after confirmation and block
							// the change with a message.
							TasksInProgressDO tasksInProgress = CheckRefreshOptimizeNowTasksInProgressUtil
									.getTasksInProgress(inputDataId);
							if (tasksInProgress.isTasksInProgress()) {
								DisplayRefreshOptimizeNowInProgressMessageUtil
										.displayTaskInProgressMessage(tasksInProgress);
							} else {
	
								PreferredScenarioAssignment unAssignedPreferredScenarioAssignment = dialog
										.getPreferredScenarioAssignment();
								Project project = scenario.getProject();
								String optimizationGroupId = project.getOptimizationGroupId();
				
								// The server unassignment runs only when the notification step
								// returns true.
								if (sendUnassignedPreferredScenarioNotification(optimizationGroupId, scenarioId)) {				
			
								PreferredScenarioAssignment updatedPreferredScenarioAssignment = unassignPreferredScenarioAssignment(unAssignedPreferredScenarioAssignment);
								// This is null when the unassignment failed and the error was already shown.
								if (updatedPreferredScenarioAssignment == null) {
									return;
								}
					
								// Update the Table Viewer by moving the
								// preferredScenario and the unassignment
								// to the table list.
								PreferredScenarioHistoryTableContentProvider contentProvider = (PreferredScenarioHistoryTableContentProvider) tableViewer
										.getContentProvider();
								// The current preferred assignment is added before the field is
								// cleared, then the updated unassignment record follows it.
								contentProvider.add(preferredScenario);
								preferredScenario = null;
								contentProvider.add(updatedPreferredScenarioAssignment);
					
								ownerLabel.setText("");
								projectNameLabel.setText("");
								scenarioNameLabel.setText("");
								preferredScenarioComposite.layout();
					
								// Disable unassign button since there is not one
								unAssignPreferredScenarioButton.setEnabled(false);
								// The event names the current user as both owner and only user to
								// notify, like the assign event.
								int userId = session.getUser().getUserId();
								PreferredScenarioUnAssignedEvent event = new PreferredScenarioUnAssignedEvent();
								event.setPreferredScenarioAssignment(updatedPreferredScenarioAssignment);
								event.setEventOwnerId(userId);
								event.setUserIdsToNotify(new int[]{userId});
								projectsView.processEvent(event);
								}
							}
	
						}
					}

				}
	
			}catch (Exception ex) {
				// Shows toString(), which includes the exception class name, unlike the assign
				// handler.
				displayError(ex.toString());
			}

		}

	}

	/**
	 * Checks whether the campaign group of the solution data was deleted.
	 * 
	 * @return true if the campaign group was deleted.
	 * @throws MOException
	 */
	private boolean isCampaignGroupDeleted() throws MOException {
		// get input data type
		InputDataType inputDataType = ServicesManager.getInstance()
				.getInputDataService().getInputDataType(inputDataId);
		return inputDataType.isCampaignGroupDeleted();
	}

	/**
	 * Delegates to ScenarioRunnableTasks; the boolean decides whether the assignment is saved.
	 */
	private boolean sendAssignedPreferredScenarioNotification(Scenario scenario) throws MOException {
		return ScenarioRunnableTasks.sendAssignPreferredScenarioNotification(Display.getDefault().getActiveShell(), scenario); 
	}
	
	/**
	 * save the update Preferred Scenario Assignment using a progress monitor
	 * dialog.
	 * 
	 * @param preferredScenarioAssignment
	 *            Assigned preferred scenario.
	 * @return Updated preferred scenario assignment.
	 */
	private PreferredScenarioAssignment savePreferredScenarioAssignment(
			PreferredScenarioAssignment preferredScenarioAssignment) {
		// Stays null on every failure path, which the caller takes to mean nothing was saved.
		PreferredScenarioAssignment updatedPreferredScenarioAssignment = null;
		try {
			AssignPreferredScenarioRunnable runnable = new AssignPreferredScenarioRunnable(
					preferredScenarioAssignment);
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display
					.getCurrent().getActiveShell());
			// Runs the runnable in a separate thread with no cancel button while the progress
			// dialog is shown.
			dialog.run(true, false, runnable);
			if (runnable.isSuccess()) {
				updatedPreferredScenarioAssignment = runnable
						.getUpdatedPreferredScenarioAssignment();
			} else {
				// Two failure kinds: an exception is shown by its toString(); otherwise the named
				// stored process is put into the stored-process pattern, and that text is put into
				// the general error pattern.
				if (runnable.getException() != null) {
					displayError(runnable.getException().toString());
				}else {
					// The stored process failed; report its name
					String storedProcessName = runnable.getStoredProcessName();
					String storedProcessFailedMessage = MessageFormat.format(ASSIGN_SCENARIO_STORED_PROCESS_FAILED, new String[] { storedProcessName });
					String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED,
							new String[] { storedProcessFailedMessage });
					MessageDialog.openError(Display.getCurrent()
							.getActiveShell(), ERROR, errorMessage);
				}
			}
 
		} catch (Exception e) {
			// Exceptions from running the dialog are shown, and null is returned.
			displayError(e.toString());
		}
		return updatedPreferredScenarioAssignment;
	}

	private boolean sendUnassignedPreferredScenarioNotification(String optimizationGroupId, int scenarioId) {
		// Delegates to ScenarioRunnableTasks with the optimization group id and scenario id; the
		// boolean decides whether the unassignment runs.
		return ScenarioRunnableTasks.sendUnassignedPreferredScenarioNotification(Display.getDefault().getActiveShell(), optimizationGroupId, scenarioId); 
	}
	/**
	 * unassign Preferred Scenario Assignment using a progress monitor dialog.
	 * 
	 * @param preferredScenarioAssignment
	 *            Assigned preferred scenario.
	 * @return Updated preferred scenario assignment.
	 * @throws MOException
	 */
	private PreferredScenarioAssignment unassignPreferredScenarioAssignment(
			PreferredScenarioAssignment preferredScenarioAssignment)
			throws MOException {
		PreferredScenarioAssignment updatedPreferredScenarioAssignment = null;
		try {
			UnAssignPreferredScenarioRunnable runnable = new UnAssignPreferredScenarioRunnable(
					preferredScenarioAssignment);
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display
					.getCurrent().getActiveShell());
			dialog.run(true, false, runnable);
			if (runnable.isSuccess()) {
				updatedPreferredScenarioAssignment = runnable
						.getUpdatedPreferredScenarioAssignment();
			} else {
				// On failure the runnable's exception is shown and null is returned, which makes
				// the caller return early.
				displayError(runnable.getException().toString());
			}
		} catch (Exception e) {
			// Any exception is wrapped in an MOException, which the unassign listener catches and
			// shows.
			throw new MOException(e);
		}
		return updatedPreferredScenarioAssignment;
	}

	private void displayError(String error) {
		// Puts the given text into the general error pattern and shows it in an error dialog on
		// the active shell.
		String errorMessage = MessageFormat.format(
				THE_FOLLOWING_ERROR_OCCURRED, new String[] { error });
		MessageDialog.openError(Display.getCurrent().getActiveShell(), ERROR,
				errorMessage);
	}

}
