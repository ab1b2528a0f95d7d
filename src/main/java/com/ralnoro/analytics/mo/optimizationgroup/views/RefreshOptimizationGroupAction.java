/*
 * Refreshes the single optimization group row selected in a table, as a workbench action that
 * stays enabled only while that row can be refreshed. The constructor registers the action with
 * the window's selection service, and dispose removes it again. selectionChanged, or
 * propertyChanged from outside, recomputes the enabled state from the table. run rechecks the
 * library and asks the user to confirm when scenarios are affected, then refresh passes a series
 * of gates before opening the wizard. If the wizard ends with OK, the row is marked as refreshing,
 * its open view is closed and the cancel action is told to update.
 */
package com.ralnoro.analytics.mo.optimizationgroup.views;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.CommonMessages;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MissingCampaignGroupSubjectException;
import com.ralnoro.analytics.mo.inputdata.views.InputDataUtil;
import com.ralnoro.analytics.mo.inputdata.views.ProjectsAffectedByRefreshDialog;
import com.ralnoro.analytics.mo.inputdata.views.RefreshHelper;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataStatus;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.moma.MOMAInputDataParameters;
import com.ralnoro.analytics.mo.optimizationgroup.refresh.wizard.RefreshOptimizationGroupWizard;
import com.ralnoro.analytics.mo.optimizationgroup.refresh.wizard.RefreshOptimizationGroupWizardDialog;
import com.ralnoro.analytics.mo.optimizationgroup.runnables.RetrieveMOMAInputDataParametersRunnable;
import com.ralnoro.analytics.mo.optimizationgroup.runnables.RetrieveSubjectLevelCustomerAttributesRunnable;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.CheckRefreshOptimizeNowTasksInProgressUtil;
import com.ralnoro.analytics.mo.util.DisplayRefreshOptimizeNowInProgressMessageUtil;
import com.ralnoro.analytics.mo.util.PerspectiveAndViewUtil;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class RefreshOptimizationGroupAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction, IPropertyChangeObserver {
	public static final String ACTION_TITLE = Messages.RefreshOptimizationGroupAction_ACTION_TITLE_TEXT_txt;
	public static final String MISSING_CAMPAIGN_GROUP_MESSAGE = Messages.RefreshOptimizationGroupAction_MISSING_CAMPAIGN_GROUP_SUBJECT_txt;
	public final static String ID = "com.ralnoro.analytics.mo.optimizationgroup.actions.refresh"; //$NON-NLS-1$
	private IWorkbenchWindow window;
	/**
	 * Source of the selection for both enablement and run; the code casts each row to InputData.
	 */
	private TableViewer tableViewer;
	/**
	 * Told through propertyChanged after a refresh starts, so it can update its own enabled state
	 * for the new row status.
	 */
	private CancelOptimizationGroupAction cancelOptimizationGroupAction;
	
	/**
	 * Starts disabled until the first selection event or propertyChanged call computes the real
	 * state.
	 */
	public RefreshOptimizationGroupAction(IWorkbenchWindow window, TableViewer tableViewer, CancelOptimizationGroupAction cancelOptimizationGroupAction) {
		this.window = window;
		this.tableViewer = tableViewer;
		this.cancelOptimizationGroupAction = cancelOptimizationGroupAction;
		// The id is used to refer to the action in a menu or toolbar
		setId(ID);
		setText(ACTION_TITLE);
		setImageDescriptor(ApplicationResources.getInstance().getRefreshOptimizationGroupImageDescriptor());
		// Register this class as a selection listener to monitor change in selection 
		// and also indicate if the action is enabled or disabled based on the selection.
		window.getSelectionService().addSelectionListener(this);
		// start disabled
		setEnabled(false);
	}

	@Override
	public void dispose() {
		// Without this, the window would keep calling selectionChanged on a disposed action.
		window.getSelectionService().removeSelectionListener(this);
	}
	
	public void propertyChanged() {
		// Nulls are passed because selectionChanged ignores its arguments and always reads the
		// table viewer directly.
		selectionChanged(null, null);
	}

	
	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		boolean enabled = false;
		IStructuredSelection stSelection = (StructuredSelection) tableViewer.getSelection();
		// Zero or several selected rows leave the action disabled; only a single row can be
		// refreshed.
		if (stSelection.size() == 1) {
			InputData inputData = (InputData) stSelection.getFirstElement();
			if (!inputData.getType().isCampaignGroupDeleted()) {
				if (!inputData.isLibraryMissing()) {
					// Rows whose status is valid, invalid or refresh-failed qualify; any other
					// status keeps the action disabled.
					if (inputData.getStatus().isValid() || inputData.getStatus().isInValid() || inputData.getStatus().isRefresFailed()) {
						enabled = true;
					}
				}
			}
		}
		setEnabled(enabled);
	}
	

	/**
	 * The run method is called when the action is executed from a menu or toolbar
	 */
	@Override
	public void run() {
		try {
			IStructuredSelection stSelection = (StructuredSelection) tableViewer.getSelection();
			// Relies on the enablement rules having ensured exactly one selected row.
			InputData inputData = (InputData) stSelection.getFirstElement();
			
			// The library is checked again at run time, because the row's own flag may be out of
			// date since the last selection change.
			boolean libraryMissing = InputDataUtil.isInputDataLibraryMissing(inputData.getLibraryMetadataId());
			if (libraryMissing) {
				// disable the action
				setEnabled(false);
				// Marking the row means later selectionChanged calls keep the action disabled for
				// it.
				inputData.setLibraryMissing(true);

				// display Error message
				String title = CommonMessages.ERROR_DIALOG_TITLE;
				String messagePattern = Messages.RefreshOptimizationGroupAction_LIBRARY_NO_LONGER_EXISTS_IN_OMR_fmt_txt;
				String message = MessageFormat.format(messagePattern, new String[]{inputData.getLibraryMetadataId()});
				MessageDialog.openError(window.getShell(), title, message);
				
			} else {

				ArrayList projectsAffectedByRefresh = RefreshHelper.getAllProjectsAndScenariosWithInputDataId(inputData.getId());
				
				// A confirmation listing the affected projects is shown only when at least one
				// scenario uses this input data; otherwise the refresh starts at once.
				if (RefreshHelper.containsAtLeastOneScenario(projectsAffectedByRefresh)) {
					String message = MessageFormat.format(
									Messages.RefreshInputDataAction_CONFIRM_REFRESH_OPTIMIZATION_GROUP_MESSAGE_txt, 
									new String[] { inputData.getName() });
					String title = MessageFormat.format(
							Messages.RefreshInputDataAction_CONFIRM_REFRESH_OPTIMIZATION_GROUP_TITLE_fmt_txt, 
							new String[] { inputData.getName() });
					String helpContextId = "REFRESHCONFIRM"; //$NON-NLS-1$
					ProjectsAffectedByRefreshDialog dialog = new ProjectsAffectedByRefreshDialog(window.getShell(), title, message, projectsAffectedByRefresh, helpContextId);
					// Cancelling the dialog leaves everything unchanged.
					if (dialog.open() == Window.OK) {
						refresh(inputData);
					}
				} else {
					refresh(inputData);
				}
			
			}
		} catch (Exception e) {
			// Any failure disables the action until the next selection change or propertyChanged
			// call recomputes it.
			setEnabled(false);
			String messagePattern = Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt;
			String errorMessage = MessageFormat.format(messagePattern, new String[] { e.toString() });
			String title = (Messages.GenericMessage_ERROR_TITLE_txt);
			MessageDialog.openError(window.getShell(), title, errorMessage);
		}
	}
	
		
	/**
	 * Checks the gates in order: edit permission, other users' tasks, running refresh or
	 * optimize-now tasks, then parameter and attribute retrieval. The first failing gate reports
	 * to the user and returns, so the wizard opens only after every gate has passed.
	 */
	private void refresh(InputData inputData){

		try {

			// The permission gate applies only when the session shows MOMA functionality.
			if (Session.getInstance().isDisplayMOMAFunctionality()){
				// Failures inside the permission check propagate to the catch below and appear as
				// a generic error dialog.
				if (hasCampaignGroupAndMemberEditPermission(inputData.getOptimizationGroupId())==false){
					String message = MessageFormat.format(
							Messages.RefreshOptimizationGroupAction_CANNOT_REFRESH_NO_EDIT_CAMPAIGN_GROUP_EDIT_PERMISSION_fmt_txt, 
							new String[] { inputData.getName() });
					MessageDialog.openError(
							window.getShell(), 
							Messages.GenericMessage_ERROR_TITLE_txt, message);
					return;
				}
			}

			//if anyone else has an action on this group, disallow refresh
			List<String> userNamesWithTasks = RefreshHelper.isReadyForRefresh(inputData.getId());
    		// A null or empty list means no other user has work on this group.
    		if (userNamesWithTasks!=null && !userNamesWithTasks.isEmpty()){  			
    			RefreshHelper.displayUserNamesWithTasksInProgressMessage(inputData.getName(), userNamesWithTasks);
    			return;
    		}

			//if the optimization processing is in progress, disallow refresh
			TasksInProgressDO taskInProgressDO = CheckRefreshOptimizeNowTasksInProgressUtil.getTasksInProgress(inputData.getId());
			if (taskInProgressDO.isTasksInProgress()) {
				DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage(taskInProgressDO);
				return;
			}
	
			String optimizationGroupId = inputData.getOptimizationGroupId();
			MOMAInputDataParameters momaInputDataParameters = getMOMAInputDataParameters(optimizationGroupId);
			// Null means retrieval failed and has already been reported by a dialog or a printed
			// stack trace, so nothing more is done here.
			if (momaInputDataParameters != null) {
				String subjectId = momaInputDataParameters.getCampaignGroup().getSubjectId();
				// The optimization group id is passed on as the campaign group id.
				String campaignGroupId = optimizationGroupId;
				List customerAttributes = getSubjectLevelCustomerAttributes(subjectId, campaignGroupId);
				// Null signals a failure that has already been handled; an empty list still goes
				// on to the wizard.
				if (customerAttributes == null) {
					return;
				}
	
				// Launch wizard
				RefreshOptimizationGroupWizard wizard = new RefreshOptimizationGroupWizard(momaInputDataParameters, subjectId, customerAttributes);
				RefreshOptimizationGroupWizardDialog wizardDialog = new RefreshOptimizationGroupWizardDialog(window.getShell(), wizard);
				if (wizardDialog.open() == Window.OK) {
					// The status is changed before the table refresh, so the row shows the new
					// status and the cancel action sees it when notified.
					inputData.setStatus(InputDataStatus.REFRESHING);
					tableViewer.refresh();
					// Any open view for this input data is closed, since its contents refer to the
					// data as it was before the refresh.
					closeInputDataView(inputData.getId());
					// Update cancel menu enable
					cancelOptimizationGroupAction.propertyChanged();
				}
			}

		} catch (Exception e){
			String messagePattern = Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt;
			String errorMessage = MessageFormat.format(messagePattern, new String[] { e.toString() });
			String title = (Messages.GenericMessage_ERROR_TITLE_txt);
			MessageDialog.openError(window.getShell(), title, errorMessage);		
		}

	}
	
	
	/**
	 * Returns the runnable's answer when it succeeds; otherwise its stored exception is thrown, so
	 * the initial true is returned only through that success path.
	 */
	private boolean hasCampaignGroupAndMemberEditPermission(String optimizationGroupId) throws Exception{
		
		boolean hasCampaignGroupAndMemberEditPermission = true;
    	try {
    		CheckCampaignGroupAndMembersEditPermissionRunnable runnable = new CheckCampaignGroupAndMembersEditPermissionRunnable(optimizationGroupId);
    		ProgressMonitorDialog processDialog = new ProgressMonitorDialog(window.getShell());
    		// Runs the check on a forked thread with a modal, non-cancelable progress dialog.
    		processDialog.run(true, false, runnable);
    		if (runnable.isSuccess()){
    			hasCampaignGroupAndMemberEditPermission = runnable.hasCampaignGroupAndMembersEditPermission();
    		}
    		else{
    			// rethrow exception back to caller
    			throw runnable.getException();
    		}
    	} catch (InvocationTargetException e) {			
			// Rethrown unchanged so refresh reports it through its generic error dialog.
			throw e;
		} catch (InterruptedException e) {
			throw e;
		}
    	
		return hasCampaignGroupAndMemberEditPermission;
	}
	
	
	

	/**
	 * Returns null on any failure. A failure reported by the runnable is shown in a dialog, but
	 * exceptions from the progress dialog itself are only printed.
	 */
	private MOMAInputDataParameters getMOMAInputDataParameters(String optimizationGroupId) {

		MOMAInputDataParameters momaInputDataParameters = null;
		try {
			RetrieveMOMAInputDataParametersRunnable runnable = new RetrieveMOMAInputDataParametersRunnable(optimizationGroupId);
			ProgressMonitorDialog processDialog = new ProgressMonitorDialog(window.getShell());
			processDialog.run(true, false, runnable);
			if (runnable.isSuccess()) {
				momaInputDataParameters = runnable.getMOMAInputDataParameters();
			} else {
				String message = "";
				// A campaign group without a subject gets a dedicated message instead of the
				// generic error text.
				if (runnable.getException() instanceof MissingCampaignGroupSubjectException) {
					// Campaign group has no subject, so this feature cannot be
					// launched.
					message = MISSING_CAMPAIGN_GROUP_MESSAGE;
					
				} else {
					message = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, new String[] { runnable.getException().toString() });
				}
				String title = CommonMessages.ERROR_DIALOG_TITLE;
				MessageDialog.openError(window.getShell(), title, message);
			}
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return momaInputDataParameters;

	}


	private List getSubjectLevelCustomerAttributes(String subjectId, String campaignGroupId) {
		// Null is returned when the retrieval fails, after the user has been told where possible.
		// Otherwise the runnable's result is returned as is.
		List customerAttributes = new ArrayList();
		try {
			RetrieveSubjectLevelCustomerAttributesRunnable runnable = new RetrieveSubjectLevelCustomerAttributesRunnable(subjectId, campaignGroupId);
			ProgressMonitorDialog processDialog = new ProgressMonitorDialog(window.getShell());
			// Same pattern as the other retrievals: forked and not cancelable.
			processDialog.run(true, false, runnable);
			if (runnable.isSuccess()) {
				customerAttributes = runnable.getCustomerAttributes();
			} else {
				// Null tells refresh to stop without opening the wizard.
				customerAttributes = null;
				String message = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, new String[] { runnable.getException().toString() });
				MessageDialog.openError(window.getShell(), CommonMessages.ERROR_DIALOG_TITLE, message);
			}
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			customerAttributes = null;
			String message = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, new String[] { e.toString() });
			MessageDialog.openError(window.getShell(), CommonMessages.ERROR_DIALOG_TITLE, message);
		} catch (InterruptedException e) {
			// An interruption is printed and yields null, so refresh stops without a dialog,
			// unlike the InvocationTargetException case above.
			e.printStackTrace();
			customerAttributes = null;
		}
		return customerAttributes;
	}
	
	
	
	
	
	/**
	 * Close any open input data views.
	 * 
	 * @param inputDataId
	 */
	private void closeInputDataView(int inputDataId) {
		// Find the open view for this input data
		String secondaryId = String.valueOf(inputDataId);
		// The view is looked up by the input data id in text form as its secondary id, for example
		// id 42 becomes "42".
		IViewPart part = PerspectiveAndViewUtil.getViewPartViewSecondaryId(window.getActivePage(), secondaryId);
		// If no matching view is open in the active page, nothing is closed.
		if (part != null) {
			window.getActivePage().hideView(part);
		}
	}


	
}
