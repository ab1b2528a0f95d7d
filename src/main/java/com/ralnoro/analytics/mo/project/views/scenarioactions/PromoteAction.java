package com.ralnoro.analytics.mo.project.views.scenarioactions;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.inputdata.InputDataStatus;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.ScenarioStatus;
import com.ralnoro.analytics.mo.project.views.IProjectsView;
import com.ralnoro.analytics.mo.scenario.editor.ScenarioEditor;
import com.ralnoro.analytics.mo.scenario.editor.ScenarioEditorModel;
import com.ralnoro.analytics.mo.ui.labels.InputDataStatusNames;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.ui.model.Session;

import java.text.MessageFormat;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * The Action to promote a Scenario. The Promote Scenario action will cause the
 * promoted solution data to be added to the promoted solution table. It can be
 * invoked from 2 UI views.
 * <ul>
 * <li>Scenario Summary View</li>
 * <li>Scenario Editor</li>
 * </ul>
 * <p>
 * The {@link #selectionChanged(IWorkbenchPart, ISelection)} implementation is
 * used for the Scenario Summary View.<br>
 * The {@link #propertyChanged(Object, int)} implementation is used for the
 * Scenario Editor.<br>
 * 
 * 
 */
public class PromoteAction extends Action implements ISelectionListener,
		ISelectionChangedListener, ActionFactory.IWorkbenchAction, IPropertyListener,
		IPropertyChangeObserver {
	public final static String SCENARIO_MODIFIED = Messages.PromoteAction_PROMOTE_ACTION_DIALOG_TITLE_txt;
	public final static String PROMOTE_SCENARIO = Messages.PromoteAction_PROMOTE_ACTION_TITLE_txt;
	public final static String REFRESH_FAILED_TITLE = Messages.PromoteAction_REFRESH_FAILED_TITLE_txt;
	public final static String REFRESH_FAILED_MESSAGE = Messages.PromoteAction_REFRESH_FAILED_MESSAGE_fmt_txt;
	public static String CANNOT_PROMOTE_TITLE = Messages.PromoteAction_CANNOT_PROMOTE_TITLE_txt;
	public static String CANNOT_PROMOTE_SCENARIO = Messages.PromoteAction_CANNOT_PROMOTE_SCENARIO_fmt_txt;
	public static String CANNOT_PROMOTE_PREFERRED_SCENARIO = Messages.PromoteAction_CANNOT_PROMOTE_PREFERRED_SCENARIO_fmt_txt;
	public static String CANNOT_PROMOTE_CAMPAIGN_GROUP_DELETED = Messages.PromoteAction_CANNOT_PROMOTE_CAMPAIGN_GROUP_DELETED_fmt_txt;

	// The Id used for the Promote Scenario action.
	public final static String ID = "com.ralnoro.analytics.mo.views.projects.actions.promote";

	// The Eclipse workbench window for this Eclipse workbench.
	private IWorkbenchWindow window;

	// The DisplayMode for the project.
	private IProjectsView displayMode;

	/**
	 * Constructor for PromoteAction.
	 * 
	 * @param window
	 *            the Eclipse workbench window for this Eclipse workbench.
	 * @param displayMode
	 *            the DisplayMode for the project.
	 */
	public PromoteAction(IWorkbenchWindow window, IProjectsView displayMode) {
		this.window = window;
		this.displayMode = displayMode;
		// The action starts disabled until a selection or property event computes the real state.
		setId(PromoteAction.ID);
		setText(PROMOTE_SCENARIO);
		setImageDescriptor(ApplicationResources.getInstance()
				.getPromoteScenarioImageDescriptor());
		// Registers with the window's selection service; dispose() must run to remove this
		// listener again.
		window.getSelectionService().addSelectionListener(this);
		setEnabled(false);
	}

	/**
	 * Disposes of this action.
	 */
	public void dispose() {
		window.getSelectionService().removeSelectionListener(this);
	}

	/**
	 * Implements the selectionChanged for a ISelectionChangedListener event.
	 * <ul>
	 * <li>SelectionChangedEvent the event object describing the change</li>
	 * </ul>
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		// The event is ignored; enablement is always recomputed from the projects view's own
		// selection.
		selectionChanged(null, null);
	}

	/**
	 * Implements the IPropertyChangeObserver method propertyChanged by
	 * re-evaluating the current selection.
	 */
	public void propertyChanged() {
		// Re-evaluates the same way as a selection change, so model changes such as a status
		// update can enable or disable the action.
		selectionChanged(null, null);
	}

	/**
	 * Implements the IWorkbenchPart ISelectionListener method
	 * selectionChanged. For the case when object selection occurs in the
	 * Scenario Summary View.
	 * <ul>
	 * <li>part the part notifing the selection changed.</li>
	 * <li>selection that has changed.</li>
	 * </ul>
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection s) {
		// Both arguments are ignored. The state comes from the projects view's selection, which is
		// cast to a structured selection.
		IStructuredSelection selection = displayMode
				.getSelection();
		// An empty or multiple selection disables the action; exactly one element is needed.
		if (selection.size() == 1) {
			Object object = selection.getFirstElement();
			if (object instanceof Scenario) {
				Scenario scenario = (Scenario) object;
				// All three must hold: the session user owns the scenario, its status is
				// optimized, and any open editor for it has no unsaved changes.
				if (isSelectionOwnedBySessionUser(scenario)
						&& isStatusValidForPromote(scenario)
						&& !isScenarioEditorDirty(scenario)) {
					setEnabled(true);
				} else {
					setEnabled(false);
				}
			} else {
				setEnabled(false);
			}
		} else {
			setEnabled(false);
		}
	}

	/**
	 * Tests if the promote action is valid for the scenario because the session
	 * user is the owner of the scenario.
	 * 
	 * @param scenario
	 *            the Scenario being tested.
	 * @return true if the promote action is valid for the scenario.
	 */
	private boolean isSelectionOwnedBySessionUser(Scenario scenario) {
		return (Session.getInstance().getUser().getUserId() == scenario
				.getOwnerId());
	}

	/**
	 * Tests if the scenario editor for the scenario is dirty and the changes
	 * needs to be saved.
	 * 
	 * @param scenario
	 *            the Scenario.
	 * @return true if the scenario editor for the scenario is dirty and the
	 *         changes needs to be saved.
	 */
	private boolean isScenarioEditorDirty(Scenario scenario) {
		IEditorPart editor = getScenarioEditor(scenario);
		// When no editor is open for the scenario, it counts as not dirty.
		boolean dirty = ((editor != null) && editor.isDirty());
		return dirty;
	}

	/**
	 * Tests if the promote action is valid for the state of the scenario.
	 * 
	 * @param scenario
	 *            the Scenario.
	 * @return true if the promote action is a valid action for the scenario
	 *         state.
	 */
	private boolean isStatusValidForPromote(Scenario scenario) {
		boolean validStatus;
		boolean scenarioValidStatus = scenario.getStatus().isOptimized();
		validStatus = scenarioValidStatus;
		return validStatus;
	}

	/**
	 * The action implementation. Check the scenario status. If the scenario has
	 * not unsaved changes then the PromoteDialog will be opened to allow the
	 * user to enter the promoted solution name & description<br>
	 * See {@link PromoteDialog} for more details.
	 */
	public void run() {
		IStructuredSelection selection = displayMode
				.getSelection();
		Scenario scenario = (Scenario) selection.getFirstElement();
		// Checks run in this order, and the first failing one shows an information dialog without
		// opening the promote dialog: unsaved changes, promote permission, preferred-scenario
		// permission, deleted campaign group, failed input data refresh. Permissions are checked
		// only here, not when enabling the action.
		if (isScenarioEditorDirty(scenario)) {
			String title = SCENARIO_MODIFIED;
			String message = MessageFormat.format(
					Messages.PromoteAction_PROMOTE_ACTION_DIALOG_MESSAGE_fmt_txt,
					scenario.getName());
			MessageDialog.openInformation(window.getShell(), title, message);
		} else if (!Session.getInstance().getUser()
				.getUserApplicationActions().isGrantedPromoteScenario()) {
			String title = CANNOT_PROMOTE_TITLE;
			String message = MessageFormat.format(CANNOT_PROMOTE_SCENARIO,
					scenario.getName());
			MessageDialog.openInformation(window.getShell(), title, message);
		} else if (scenario.isPreferredScenario()
				&& !Session.getInstance().getUser()
						.getUserApplicationActions()
						.isGrantedPromotePreferredScenario()) {
			String title = CANNOT_PROMOTE_TITLE;
			String message = MessageFormat.format(
					CANNOT_PROMOTE_PREFERRED_SCENARIO, scenario.getName());
			MessageDialog.openInformation(window.getShell(), title, message);
		} else if (scenario.getProject().getInputDataType()
				.isCampaignGroupDeleted()) {
			String title = CANNOT_PROMOTE_TITLE;
			String message = MessageFormat.format(
					CANNOT_PROMOTE_CAMPAIGN_GROUP_DELETED, scenario.getName());
			MessageDialog.openInformation(window.getShell(), title, message);
		} else {
			InputDataStatus status = scenario.getProject()
					.getInputDataStatus();
			if (status.isRefresFailed()) {
				String statusName = InputDataStatusNames.getName(scenario
						.getProject());
				String title = REFRESH_FAILED_TITLE;
				String message = MessageFormat.format(REFRESH_FAILED_MESSAGE,
						statusName);
				MessageDialog.openInformation(window.getShell(), title, message);
			} else {
				PromoteDialog dialog = new PromoteDialog(window.getShell(),
						scenario);
				// OK alone does not prove success, because the dialog closes with OK even when the
				// promote failed. Both must be true before the model is changed.
				if ((dialog.open() == PromoteDialog.OK)
						&& dialog.isPromoteSuccessful()) {
					// The local scenario is updated only after a successful promote, so the view
					// refresh and the editor update below both show the promoted state.
					scenario.setStatus(ScenarioStatus.PROMOTED);
					String promotedSolutionDataSetName = dialog
							.getPromotedSolutionDataSetName();
					String promotedSolutionDescription = dialog
							.getDescription();
					scenario.setPromotedSolutionName(promotedSolutionDataSetName);
					scenario.setPromotedSolutionDescription(promotedSolutionDescription);
					displayMode.refreshScenario(scenario);
					updateScenarioEditor(scenario);
					// Stays disabled until a later selection or property change re-evaluates the
					// action.
					setEnabled(false);
				}
			}
		}
	}

	/**
	 * Updates the scenario editor to view the promoted status.
	 * 
	 * @param scenario
	 *            the scenario being promoted.
	 */
	private void updateScenarioEditor(Scenario scenario) {
		IEditorPart editor = getScenarioEditor(scenario);
		if (editor != null) {
			// Any editor found for this input is assumed to be a ScenarioEditor.
			ScenarioEditor scenarioEditor = (ScenarioEditor) editor;
			scenarioEditor.scenarioStatusChanged();
		}
	}

	/**
	 * Gets the scenario editor for a scenario.
	 * 
	 * @param scenario
	 *            the scenario.
	 * @return the scenario editor for the scenario, or null if no scenario
	 *         editor for the scenario is open.
	 */
	private IEditorPart getScenarioEditor(Scenario scenario) {
		IWorkbenchPage activePage = window.getActivePage();
		// findEditor matches open editors by input equality, so this new model finds an editor
		// only if it equals that editor's input.
		ScenarioEditorModel inputModel = new ScenarioEditorModel(scenario);
		IEditorPart editor = activePage.findEditor(inputModel);
		return editor;
	}

	/**
	 * Implements the property changed method and receives a notification when
	 * the editor for the scenario changes from dirty to save.
	 */
	public void propertyChanged(Object source, int propId) {
		// Only dirty-state changes from a ScenarioEditor are handled; other events leave the
		// enabled state unchanged.
		if ((source instanceof ScenarioEditor)
				&& (propId == IEditorPart.PROP_DIRTY)) {
			ScenarioEditor scenarioEditor = (ScenarioEditor) source;
			ScenarioEditorModel model = (ScenarioEditorModel) scenarioEditor
					.getEditorInput();
			Scenario scenario = model.getScenario();
			// A clean, valid editor scenario leads to re-checking the current view selection.
			if (!scenarioEditor.isDirty()
					&& isSelectionOwnedBySessionUser(scenario)
					&& isStatusValidForPromote(scenario)) {
				selectionChanged(null, null);
			} else {
				setEnabled(false);
			}
		}
	}

}
