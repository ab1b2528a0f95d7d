/*
 * Keeps the optimization group table and its open detail views in step with model events.
 * processEvent checks the event's type flags in a fixed order and passes the cast event to one
 * handler. Each handler looks the group up by id in the table's content provider, then adds it,
 * removes it or changes the InputData object held there in place, refreshes the viewer and posts a
 * formatted message on the status line. Detail views are found through the workbench page, using
 * the group id as the secondary view id, and are hidden, or told that the group's campaign group
 * was deleted. Only submitted and created groups are filtered by the session's current business
 * context name, and the refresh action is disabled only when the selected group's campaign group
 * is deleted.
 */
package com.ralnoro.analytics.mo.optimizationgroup.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.StatusLineManager;
import com.ralnoro.analytics.mo.inputdatadetail.views.InputDataDetailView;
import com.ralnoro.analytics.mo.model.events.IEventHandler;
import com.ralnoro.analytics.mo.model.events.IMOEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.CanceledCreateOptimizationGroupEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.CanceledRefreshOptimizationGroupEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.DeleteInputDataEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.DeletedCampaignGroupEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.NewOptimizationGroupEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.RefreshedOptimizationGroupEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.RefreshingOptimizationGroupEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.SubmittedOptimizationGroupEvent;
import com.ralnoro.analytics.mo.model.inputdata.CreateRefreshInputDataResult;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataStatus;
import com.ralnoro.analytics.mo.model.inputdata.InputDataType;
import com.ralnoro.analytics.mo.optimizationgroup.views.OptimizationGroupTableViewer.TableContentProvider;
import com.ralnoro.analytics.mo.ui.model.Session;

import java.text.MessageFormat;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Each handler quietly ignores events for ids the table does not hold, so events for groups
 * outside this view need no filtering by the caller.
 */
public class OptimizationGroupViewEventHandler implements IEventHandler {
	/**
	 * Message patterns for MessageFormat: the two canceled patterns receive the canceling user's
	 * name and then the group name, and all the others receive only the group name.
	 */
	public static final String SUBMITTED_CREATE_OPTIMIZATION_GROUP_MESSAGE = Messages.OptimizationGroupViewEventHandler_SUBMITTED_CREATE_OPTIMIZATION_GROUP_MESSAGE_fmt_txt;
	public static final String PROCESSED_CREATE_INPUT_DATA_MESSAGE = Messages.OptimizationGroupViewEventHandler_PROCESSED_CREATE_INPUT_DATA_MESSAGE_fmt_txt;
	public static final String SUBMITTED_REFRESH_OPTIMIZATION_GROUP_MESSAGE = Messages.OptimizationGroupViewEventHandler_SUBMITTED_REFRESH_OPTIMIZATION_GROUP_MESSAGE_fmt_txt;
	public static final String PROCESSED_REFRESH_INPUT_DATA_MESSAGE = Messages.OptimizationGroupViewEventHandler_PROCESSED_REFRESH_INPUT_DATA_MESSAGE_fmt_txt;
	public static final String DELETED_OPTIMIZATION_GROUP = Messages.OptimizationGroupViewEventHandler_DELETED_OPTIMIZATION_GROUP_MESSAGE_fmt_txt;
	public static final String DELETED_CAMPAIGN_GROUP = Messages.OptimizationGroupViewEventHandler_DELETED_CAMPAIGN_GROUP_MESSAGE_fmt_txt;
	public static final String CANCELED_CREATE_OPTIMIZATION_GROUP = Messages.OptimizationGroupViewEventHandler_CANCELED_CREATE_OPTIMIZATION_GROUP_MESSAGE_fmt_txt;
	public static final String CANCELED_REFRESH_OPTIMIZATION_GROUP = Messages.OptimizationGroupViewEventHandler_CANCELED_REFRESH_OPTIMIZATION_GROUP_MESSAGE_fmt_txt;
	/**
	 * Used to find and hide the detail view of a group by its id.
	 */
	private IWorkbenchPage workbenchPage;
	/**
	 * Its content provider must be a TableContentProvider, because every handler casts it to one
	 * to look groups up by id.
	 */
	private OptimizationGroupTableViewer tableViewer;
	/**
	 * Only ever disabled here, from a separate thread through the display, when the single
	 * selected group loses its campaign group.
	 */
	private Action refreshAction;

	/**
	 * @param workbenchPage
	 *            the workbench page
	 * @param tableViewer
	 *            the table viewer showing the optimization groups
	 * @param refreshAction
	 *            an action that is disabled when the underlying campaign group of
	 *            the selected optimization group is deleted.
	 */
	public OptimizationGroupViewEventHandler(IWorkbenchPage workbenchPage, OptimizationGroupTableViewer tableViewer,
			Action refreshAction) {
		this.workbenchPage = workbenchPage;
		this.tableViewer = tableViewer;
		this.refreshAction = refreshAction;
	}

	/**
	 * Only the first flag that matches is handled, and an event that matches no flag is dropped.
	 * Each cast relies on the flag agreeing with the event's class.
	 */
	public void processEvent(IMOEvent event) {
		if (event.getEventType().isSubmittedOptimizationGroupEvent()) {
			processSubmittedInputDataEvent((SubmittedOptimizationGroupEvent) event);
		} else if (event.getEventType().isNewOptimizationGroupEvent()) {
			processNewInputDataEvent((NewOptimizationGroupEvent) event);
		} else if (event.getEventType().isDeleteInputDataEvent()) {
			processDeleteInputDataEvent((DeleteInputDataEvent) event);
		} else if (event.getEventType().isRefreshingOptimizationGroupEvent()) {
			processRefreshingOptimizationGroupEvent((RefreshingOptimizationGroupEvent) event);
		} else if (event.getEventType().isRefreshedOptimizationGroupEvent()) {
			processRefreshedOptimizationGroupEvent((RefreshedOptimizationGroupEvent) event);
		} else if (event.getEventType().isDeletedCampaignGroupEvent()) {
			processDeletedCampaignGroupEvent((DeletedCampaignGroupEvent) event);
		} else if (event.getEventType().isCanceledCreateOptimizationGroupEvent()) {
			processCanceledCreateCampaignGroupEvent((CanceledCreateOptimizationGroupEvent) event);
		} else if (event.getEventType().isCanceledRefreshOptimizationGroupEvent()) {
			processCanceledRefreshCampaignGroupEvent((CanceledRefreshOptimizationGroupEvent) event);
		}
	}

	/**
	 * This method is executed when a request to create a new optimization group
	 * has been submitted. The group is added to the table if it belongs to the
	 * current business context and is not shown yet.
	 * 
	 */
	private void processSubmittedInputDataEvent(SubmittedOptimizationGroupEvent event) {
		InputData inputDataEvent = event.getInputData();
		String optimizationGroupBusinessContext = inputDataEvent.getBusinessContext();
		// Groups from another business context are not shown, so their submission gives no row and
		// no message.
		if (isOptimizationGroupInCurrentBusinessContext(optimizationGroupBusinessContext)) {
			TableContentProvider tableContentProvider = (TableContentProvider) tableViewer.getContentProvider();
			InputData inputDataModel = tableContentProvider.getOptimizationGroup(inputDataEvent.getId());
			// A group that already has a row is left as it is, with no refresh and no message, so
			// a repeated submit event is harmless.
			if (inputDataModel == null) {
				tableContentProvider.add(inputDataEvent);
				// The viewer is refreshed so that the row just added to the provider appears.
				tableViewer.refresh();
				String message = MessageFormat.format(SUBMITTED_CREATE_OPTIMIZATION_GROUP_MESSAGE,
						new String[] { inputDataEvent.getName() });
				StatusLineManager.getInstance().displayMessage(message);
			}
		}
	}

	/**
	 * This method is executed when an optimization group has been created. A new
	 * group is added to the table, an existing one is updated with the new data.
	 * 
	 */
	private void processNewInputDataEvent(NewOptimizationGroupEvent event) {
		CreateRefreshInputDataResult result = event.getCreateInputDataResult();
		// The created data comes from the result carried by the event, not from the event itself.
		InputData inputDataEvent = result.getNewInputData();
		String optimizationGroupBusinessContext = inputDataEvent.getBusinessContext();
		if (isOptimizationGroupInCurrentBusinessContext(optimizationGroupBusinessContext)) {
			TableContentProvider tableContentProvider = (TableContentProvider) tableViewer.getContentProvider();
			InputData inputDataModel = tableContentProvider.getOptimizationGroup(inputDataEvent.getId());
			// A create event can arrive without an earlier submit event, for example in a client
			// where the submit was filtered out or missed, so the group is added here. No viewer
			// refresh follows on this path.
			if (inputDataModel == null) {
				tableContentProvider.add(inputDataEvent);
				String message = MessageFormat.format(PROCESSED_CREATE_INPUT_DATA_MESSAGE,
						new String[] { inputDataEvent.getName() });
				StatusLineManager.getInstance().displayMessage(message);
			} else if (inputDataModel != null && inputDataModel.isOptimizationGroup()) {
				// Update the optimization group already in the table with the created data
				inputDataModel.setStatus(inputDataEvent.getStatus());
				inputDataModel.setLibraryMissing(inputDataEvent.isLibraryMissing());
				inputDataModel.setContainsValidationMessages(inputDataEvent.isContainsValidationMessages());
				inputDataModel.setMomaErrorMessageKey(inputDataEvent.getMomaErrorMessageKey());
				inputDataModel.setCreated(inputDataEvent.getCreated());
				inputDataModel.setLibraryDO(inputDataEvent.getLibraryDO());
				inputDataModel.setCustomerTableDO(inputDataEvent.getCustomerTableDO());
				inputDataModel.setControlTableDO(inputDataEvent.getControlTableDO());
				inputDataModel.setCustomerIdColumnDO(inputDataEvent.getCustomerIdColumnDO());
				inputDataModel.setCustomerIdColumnNames(inputDataEvent.getCustomerIdColumnNames());
				inputDataModel.setHouseholdIdColumnDO(inputDataEvent.getHouseholdIdColumnDO());
				inputDataModel.setCampaignTableDO(inputDataEvent.getCampaignTableDO());
				inputDataModel.setCommunicationTableDO(inputDataEvent.getCommunicationTableDO());
				inputDataModel.setChannelTableDO(inputDataEvent.getChannelTableDO());
				inputDataModel.setTimePeriodTableDO(inputDataEvent.getTimePeriodTableDO());
				inputDataModel.setAgentTableDO(inputDataEvent.getAgentTableDO());
				inputDataModel.setAgentIdColumnDO(inputDataEvent.getAgentIdColumnDO());
				inputDataModel.setConstraintTableDO(inputDataEvent.getConstraintTableDO());
				inputDataModel.setContactPolicyTableDO(inputDataEvent.getContactPolicyTableDO());
				inputDataModel.setContactHistoryTableDO(inputDataEvent.getContactHistoryTableDO());
				inputDataModel.setCommunicationHistoryTableDO(inputDataEvent.getCommunicationHistoryTableDO());
				inputDataModel.setCustomerAttributesColumnsDO(inputDataEvent.getCustomerAttributesColumnsDO());
				// Refresh after all setters so that the row is redrawn once with the complete
				// data.
				tableViewer.refresh();
				String message = MessageFormat.format(PROCESSED_CREATE_INPUT_DATA_MESSAGE,
						new String[] { inputDataEvent.getName() });
				StatusLineManager.getInstance().displayMessage(message);
			}
		}
	}

	/**
	 * This method is executed when optimization groups have been deleted. They
	 * are removed from the table and their detail views are closed.
	 * 
	 */
	private void processDeleteInputDataEvent(DeleteInputDataEvent event) {
		int[] inputDataIds = event.getInputDataIds();
		// Each id is handled on its own. Ids with no row in the table are skipped without a
		// message, so one event can report several deletions.
		for (int i = 0; i < inputDataIds.length; i++) {
			TableContentProvider tableContentProvider = (TableContentProvider) tableViewer.getContentProvider();
			InputData inputDataModel = tableContentProvider.getOptimizationGroup(inputDataIds[i]);
			if (inputDataModel != null) {
				// The removed model is still held in a local variable, so its name and id stay
				// usable for the message and the view lookup below.
				tableContentProvider.remove(inputDataModel.getId());

				String message = MessageFormat.format(DELETED_OPTIMIZATION_GROUP,
						new String[] { inputDataModel.getName() });
				StatusLineManager.getInstance().displayMessage(message);

				// The detail view of a deleted group is hidden so that it doesn't go on showing
				// data that no longer exists.
				IViewPart viewPart = getInputDataView(inputDataModel);
				if (viewPart != null)
					workbenchPage.hideView(viewPart);
			}
		}
	}

	/**
	 * This method is executed when the refresh of an optimization group has
	 * started. The group is marked as refreshing and its detail view is closed.
	 * 
	 */
	private void processRefreshingOptimizationGroupEvent(RefreshingOptimizationGroupEvent event) {
		TableContentProvider tableContentProvider = (TableContentProvider) tableViewer.getContentProvider();
		InputData inputDataEvent = event.getInputData();
		InputData inputDataModel = tableContentProvider.getOptimizationGroup(inputDataEvent.getId());
		if (inputDataModel != null) {
			// The status is changed before the refresh so the row is redrawn as refreshing
			// straight away.
			inputDataModel.setStatus(InputDataStatus.REFRESHING);
			tableViewer.refresh();

			// The detail view is closed while the group's data is being rebuilt, and a later
			// refresh event fills the row again.
			IViewPart viewPart = getInputDataView(inputDataModel);
			if (viewPart != null)
				workbenchPage.hideView(viewPart);

			// The name is taken from the event's data rather than from the table row.
			String message = MessageFormat.format(SUBMITTED_REFRESH_OPTIMIZATION_GROUP_MESSAGE,
					new String[] { inputDataEvent.getName() });
			StatusLineManager.getInstance().displayMessage(message);
		}
	}

	/**
	 * This method is executed when an optimization group has been refreshed. The
	 * group in the table is updated with the refreshed data.
	 * 
	 */
	private void processRefreshedOptimizationGroupEvent(RefreshedOptimizationGroupEvent event) {
		TableContentProvider tableContentProvider = (TableContentProvider) tableViewer.getContentProvider();
		CreateRefreshInputDataResult result = event.getRefreshInputDataResult();
		InputData inputDataEvent = result.getNewInputData();
		// The row is found by the id of the refreshed data, so a refresh result with a different
		// id finds no row and changes nothing.
		InputData inputDataModel = tableContentProvider.getOptimizationGroup(inputDataEvent.getId());

		if (inputDataModel != null) {
			// The id found on the refreshed data is written back, so the lookup key of the row
			// stays equal to it.
			inputDataModel.setId(inputDataEvent.getId());
			inputDataModel.setDescription(inputDataEvent.getDescription());
			inputDataModel.setStatus(inputDataEvent.getStatus());
			inputDataModel.setContainsValidationMessages(inputDataEvent.isContainsValidationMessages());
			inputDataModel.setMomaErrorMessageKey(inputDataEvent.getMomaErrorMessageKey());
			inputDataModel.setCreated(inputDataEvent.getCreated());
			inputDataModel.setRefreshCompleted(inputDataEvent.getRefreshCompleted());
			inputDataModel.setLibraryDO(inputDataEvent.getLibraryDO());
			inputDataModel.setLibraryMissing(inputDataEvent.isLibraryMissing());
			inputDataModel.setCustomerTableDO(inputDataEvent.getCustomerTableDO());
			inputDataModel.setControlTableDO(inputDataEvent.getControlTableDO());
			inputDataModel.setCustomerIdColumnDO(inputDataEvent.getCustomerIdColumnDO());
			inputDataModel.setHouseholdIdColumnDO(inputDataEvent.getHouseholdIdColumnDO());
			inputDataModel.setCampaignTableDO(inputDataEvent.getCampaignTableDO());
			inputDataModel.setCommunicationTableDO(inputDataEvent.getCommunicationTableDO());
			inputDataModel.setChannelTableDO(inputDataEvent.getChannelTableDO());
			inputDataModel.setTimePeriodTableDO(inputDataEvent.getTimePeriodTableDO());
			inputDataModel.setAgentTableDO(inputDataEvent.getAgentTableDO());
			inputDataModel.setAgentIdColumnDO(inputDataEvent.getAgentIdColumnDO());
			inputDataModel.setConstraintTableDO(inputDataEvent.getConstraintTableDO());
			inputDataModel.setContactPolicyTableDO(inputDataEvent.getContactPolicyTableDO());
			inputDataModel.setContactHistoryTableDO(inputDataEvent.getContactHistoryTableDO());
			inputDataModel.setCommunicationHistoryTableDO(inputDataEvent.getCommunicationHistoryTableDO());
			inputDataModel.setCustomerAttributesColumnsDO(inputDataEvent.getCustomerAttributesColumnsDO());
			// Unlike the create path, the refresh path also copies the refresh completion time,
			// the description and the subject name.
			inputDataModel.setSubjectName(inputDataEvent.getSubjectName());
			tableViewer.refresh();

			String message = MessageFormat.format(PROCESSED_REFRESH_INPUT_DATA_MESSAGE,
					new String[] { inputDataEvent.getName() });
			StatusLineManager.getInstance().displayMessage(message);
		}
	}

	/**
	 * This method is executed when the campaign group underlying an optimization
	 * group has been deleted.
	 * 
	 */
	private void processDeletedCampaignGroupEvent(DeletedCampaignGroupEvent event) {
		int inputDataId = event.getInputDataId();
		TableContentProvider tableContentProvider = (TableContentProvider) tableViewer.getContentProvider();
		InputData inputDataModel = tableContentProvider.getOptimizationGroup(inputDataId);
		if (inputDataModel != null) {
			// Mark the input data as having its campaign group deleted
			inputDataModel.setType(InputDataType.CAMPAIGN_GROUP_DELETED);
			// The refresh runs before the message and view updates so the table already shows the
			// changed type.
			tableViewer.refresh();

			String message = MessageFormat.format(DELETED_CAMPAIGN_GROUP, new String[] { inputDataModel.getName() });
			StatusLineManager.getInstance().displayMessage(message);

			// The cast assumes the viewer gives a structured selection whose elements are
			// InputData. With several rows selected, or none, the refresh action is left as it is.
			IStructuredSelection selection = (IStructuredSelection) tableViewer.getSelection();
			if (selection.size() == 1) {
				InputData selectedInputData = (InputData) selection.getFirstElement();
				// The refresh action is disabled only when the single selected row is the group
				// that lost its campaign group.
				if (selectedInputData.getId() == inputDataId) {

					// Display.getDefault().syncExec runs the runnable on the UI thread and blocks
					// its caller until it is done. Calling it from a new thread means the thread
					// running this handler never waits for the UI thread.
					Thread updateRefreshActionThread = new Thread() {
						public void run() {
							Display.getDefault().syncExec(new Runnable() {
								public void run() {
									refreshAction.setEnabled(false);
								}
							});
						}
					};
					updateRefreshActionThread.start();
				}
			}

			IViewPart viewPart = getInputDataView(inputDataModel);
			if (viewPart != null) {
				// The cast assumes every view registered under the detail view id is an
				// InputDataDetailView.
				InputDataDetailView inputDataDetailView = (InputDataDetailView) viewPart;
				// The open detail view is told the new type rather than closed, so the user can
				// still read it.
				inputDataDetailView.updateInputDataType(InputDataType.CAMPAIGN_GROUP_DELETED);
			}
		}
	}

	/**
	 * This event is executed when the creation of an optimization group is
	 * canceled by a user.
	 * 
	 */
	private void processCanceledCreateCampaignGroupEvent(CanceledCreateOptimizationGroupEvent event) {
		int inputDataId = event.getInputDataId();
		TableContentProvider tableContentProvider = (TableContentProvider) tableViewer.getContentProvider();
		InputData inputDataModel = tableContentProvider.getOptimizationGroup(inputDataId);
		if (inputDataModel != null) {
			// The status and the error message key come from the event, so the canceling side
			// decides which state the row shows.
			inputDataModel.setStatus(event.getInputDataStatus());
			inputDataModel.setMomaErrorMessageKey(event.getMomaErrorMessageKey());
			tableViewer.refresh();

			// The first argument is the user who canceled and the second is the group name, which
			// matches the order the cancel patterns expect.
			String message = MessageFormat.format(CANCELED_CREATE_OPTIMIZATION_GROUP,
					new String[] { event.getNameOfUserThatCanceled(), inputDataModel.getName() });
			StatusLineManager.getInstance().displayMessage(message);
		}
	}

	/**
	 * This event is executed when the refresh of an optimization group is
	 * canceled by a user.
	 * 
	 */
	private void processCanceledRefreshCampaignGroupEvent(CanceledRefreshOptimizationGroupEvent event) {
		int inputDataId = event.getInputDataId();
		TableContentProvider tableContentProvider = (TableContentProvider) tableViewer.getContentProvider();
		InputData inputDataModel = tableContentProvider.getOptimizationGroup(inputDataId);
		// Same steps as the cancel-create handler, but with the refresh-cancel message.
		if (inputDataModel != null) {
			inputDataModel.setStatus(event.getInputDataStatus());
			inputDataModel.setMomaErrorMessageKey(event.getMomaErrorMessageKey());
			tableViewer.refresh();

			String message = MessageFormat.format(CANCELED_REFRESH_OPTIMIZATION_GROUP,
					new String[] { event.getNameOfUserThatCanceled(), inputDataModel.getName() });
			StatusLineManager.getInstance().displayMessage(message);
		}
	}

	/**
	 * Get the view that shows the details for an input data
	 */
	private IViewPart getInputDataView(InputData inputData) {
		IViewPart viewPart = null;

		// The secondary id is the group id as a decimal string, so the detail view of group 42 is
		// looked up with the secondary id "42".
		IViewReference viewReference = workbenchPage.findViewReference("com.ralnoro.analytics.mo.inputdatadetail.views",
				String.valueOf(inputData.getId()));
		if (viewReference != null) {
			// Passing false to getView means a view reference whose view has not been created
			// gives null instead of building the view. Callers treat null as having nothing to
			// hide or update.
			boolean restore = false;
			viewPart = viewReference.getView(restore);
		}
		return viewPart;
	}

	/**
	 * Set the selection in the viewer and reveal it, unless the selection is empty
	 */
	private void setViewerSelection(StructuredViewer viewer, ISelection selection) {
		// An empty selection leaves the viewer's current selection in place, and a non-empty one
		// is also scrolled into view.
		if (!selection.isEmpty()) {
			boolean reveal = true;
			viewer.setSelection(selection, reveal);
		}
	}

	/**
	 * Helper method to test if an optimization group is in the current business
	 * context.
	 */
	private boolean isOptimizationGroupInCurrentBusinessContext(String optimizationGroupBusinessContextName) {
		// The current business context of the session is read on every call, so a change of
		// context applies to the next event without rebuilding this handler.
		String currentBusinessContextName = Session.getInstance().getBusinessContext().getName();

		// Contexts are matched by name. A null name for the group gives false, and the group is
		// then not shown.
		return currentBusinessContextName.equals(optimizationGroupBusinessContextName);
	}
}
