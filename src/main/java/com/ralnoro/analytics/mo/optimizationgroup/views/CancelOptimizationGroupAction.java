/*
 * Provides a workbench action that cancels the pending create or refresh request of the input data
 * item selected in a table. It enables itself only while exactly one submitted or refreshing item
 * is selected, and re-evaluates this on workbench selection events and on property-change
 * notifications. When run, it asks for confirmation and then executes
 * CancelOptimizationGroupActionRunnable inside a progress dialog. On success it disables itself
 * and hides the view showing that item; a refusal from the service or any exception is reported in
 * an error dialog.
 */
package com.ralnoro.analytics.mo.optimizationgroup.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.optimizationgroup.runnables.CancelOptimizationGroupActionRunnable;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.util.PerspectiveAndViewUtil;

import java.text.MessageFormat;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Action class used to cancel an input data creation or refresh request.
 * 
 */

public class CancelOptimizationGroupAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction, IPropertyChangeObserver {
    public static final String ACTION_TITLE = Messages.CancelOptimizationGroupAction_ACTION_TITLE_TEXT_txt;
    public static final String CONFIRM_CANCEL_TITLE = Messages.CancelOptimizationGroupAction_CONFIRM_DIALOG_TITLE_txt;
    public static final String CONFIRM_CANCEL_CREATE_MESSAGE = Messages.CancelOptimizationGroupAction_CANCEL_CREATE_CONFIRM_DIALOG_MESSAGE_fmt_txt;
    public static final String CONFIRM_CANCEL_REFRESH_MESSAGE = Messages.CancelOptimizationGroupAction_CANCEL_REFRESH_CONFIRM_DIALOG_MESSAGE_fmt_txt;
    public static final String CANNOT_CANCEL_TITLE = Messages.CancelOptimizationGroupAction_CANNOT_CANCEL_TITLE_txt;
    public static final String CANNOT_CANCEL_CREATE_MESSAGE =
                    Messages.CancelOptimizationGroupAction_CANNOT_CANCEL_CREATE_PROCESS_fmt_txt;
    public static final String CANNOT_CANCEL_REFRESH_MESSAGE =
                    Messages.CancelOptimizationGroupAction_CANNOT_CANCEL_REFRESH_PROCESS_fmt_txt;
    public static final String ERROR = Messages.GenericMessage_ERROR_TITLE_txt;
    public static final String ERROR_OCCURRED = Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt;
    public static final String ID = "com.ralnoro.analytics.mo.optimizationgroup.actions.refresh";

    private IWorkbenchWindow window;

    private TableViewer tableViewer;

    /**
     * Registers with the window's selection service at once, so dispose must be called to remove
     * the listener. The action starts disabled until a qualifying selection is evaluated.
     */
    public CancelOptimizationGroupAction(IWorkbenchWindow window, TableViewer tableViewer) {
        this.window = window;
        this.tableViewer = tableViewer;
        setId(ID);
        setText(ACTION_TITLE);
        window.getSelectionService().addSelectionListener(this);
        setEnabled(false);
    }

    public void dispose() {
        window.getSelectionService().removeSelectionListener(this);
    }

    /**
     * Passes nulls because selectionChanged ignores its arguments and reads the table viewer's own
     * selection.
     */
    public void propertyChanged() {
        this.selectionChanged(null, null);
    }

    /**
     * The enabled state depends only on the table viewer's selection. With zero or two items
     * selected the action is disabled, even if every item is submitted.
     */
    public void selectionChanged(IWorkbenchPart part, ISelection incoming) {
        // The casts expect a StructuredSelection whose elements are InputData; any other type
        // throws ClassCastException.
        IStructuredSelection selection = (StructuredSelection)tableViewer.getSelection();
        boolean enabled = false;
        if (selection.size() == 1) {
            InputData inputData = (InputData)selection.getFirstElement();
            enabled = inputData.getStatus().isSubmitted() || inputData.getStatus().isRefreshing();
        }
        setEnabled(enabled);
    }

    public void run() {
        try {
            IStructuredSelection selection = (StructuredSelection)tableViewer.getSelection();
            // Acts on the first selected element, which is the single selected item whenever
            // enablement was evaluated on the current selection.
            InputData inputData = (InputData)selection.getFirstElement();

            if (isPerformResetOptimizationGroupStatus(inputData)) {
                // user confirmed
                cancelRequest(inputData);
            } // else user cancelled
        } catch (Exception e) {
            // An unexpected failure disables the action and shows the exception's toString, which
            // includes the class name. displayExceptionMessage shows only getMessage.
            setEnabled(false);
            String errorMessage = MessageFormat.format(ERROR_OCCURRED, new String[]{ e.toString() });
            MessageDialog.openError(window.getShell(), ERROR, errorMessage);
        }
    }

    /**
     * Returns true only when the Yes button, at index 0, is pressed. Any other return code, such
     * as No at index 1, counts as refusal.
     */
    private boolean isPerformResetOptimizationGroupStatus(InputData inputData) {
        String[] buttonLabels = new String[]{IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL};
        int yesButtonIndex = 0;
        // The item's name fills the message's placeholder. A submitted item gets the create
        // wording, and any other status gets the refresh wording.
        String messageKey = inputData.getStatus().isSubmitted() ? CONFIRM_CANCEL_CREATE_MESSAGE : CONFIRM_CANCEL_REFRESH_MESSAGE;
        String message = MessageFormat.format(messageKey, new String[]{ inputData.getName() });
        MessageDialog dialog =
                        new MessageDialog(window.getShell(), CONFIRM_CANCEL_TITLE, null, message, MessageDialog.QUESTION,
                                            buttonLabels, yesButtonIndex);
        int answerCode = dialog.open();
        return answerCode == yesButtonIndex;
    }

    private void cancelRequest(InputData inputData) {
        boolean canceled = false;
        try {
            CancelOptimizationGroupActionRunnable runnable = new CancelOptimizationGroupActionRunnable(inputData);
            ProgressMonitorDialog progressDialog =  new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
            // Fork true runs the runnable off the UI thread, and cancelable false disables the
            // dialog's cancel button. The call returns only after the service call has finished.
            progressDialog.run(true, false, runnable);

            // There are three outcomes. If the service accepted the cancel, the action disables
            // itself and closes the view. If it refused, an error explains the request cannot be
            // cancelled. If the call threw, the stored exception is shown.
            if (runnable.isSuccess()) {
                canceled = runnable.isCanceled();
                if (canceled) {
                    setEnabled(false);
                    closeInputDataView(inputData.getId());
                } else {
                    String title = CANNOT_CANCEL_TITLE;
                    // The wording is chosen from the status held by the local InputData object,
                    // the same rule as in the confirmation dialog.
                    String messageKey = inputData.getStatus().isSubmitted() ? CANNOT_CANCEL_CREATE_MESSAGE : CANNOT_CANCEL_REFRESH_MESSAGE;
                    String message = MessageFormat.format(messageKey, new String[]{ inputData.getName() });
                    MessageDialog.openError(window.getShell(), title, message);
                }
            } else {
                displayExceptionMessage(runnable.getException());
            }
        } catch (Exception e) {
            displayExceptionMessage(e);
        }
    }

    /**
     * Shows only getMessage; for an exception without a message, MessageFormat renders the
     * argument as the text null.
     */
    private void displayExceptionMessage(Exception e) {
        String errorMessage = MessageFormat.format(ERROR_OCCURRED, new String[]{ e.getMessage() });
        MessageDialog.openError(window.getShell(), ERROR, errorMessage);
    }

    /**
     * Views for an item are found by a secondary id equal to its numeric id as text, so id 42
     * gives "42". When no such view is open, nothing happens.
     */
    private void closeInputDataView(int inputDataId) {
        String secondaryId = String.valueOf(inputDataId);
        IViewPart view = PerspectiveAndViewUtil.getViewPartViewSecondaryId(window.getActivePage(), secondaryId);
        if (view != null) {
            window.getActivePage().hideView(view);
        }
    }

}
