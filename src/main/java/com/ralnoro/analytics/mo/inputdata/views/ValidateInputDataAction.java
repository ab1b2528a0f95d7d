/*
 * Re-validates one selected Input Data entry and reports the outcome in dialogs. The action
 * follows the workbench selection service from construction until dispose, and is enabled only
 * while the table holds a single invalid entry. When run, an inner runnable calls the input data
 * service on a background thread under a progress dialog. It keeps the result, a freshly fetched
 * copy of the entry and any service exception in fields, which run reads back after the dialog
 * returns. Run then takes one of three routes: missing tables or columns, a successful stored
 * process that may have errors or warnings, or a failed stored process.
 */
package com.ralnoro.analytics.mo.inputdata.views;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.InputDataValidationRefreshMessagesResourceBundle;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.dialogs.MessagesDialog;
import com.ralnoro.analytics.mo.exceptions.InvalidCredentialsException;
import com.ralnoro.analytics.mo.exceptions.InvalidSessionException;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataValidationMessage;
import com.ralnoro.analytics.mo.model.inputdata.ReValidateInputDataResult;
import com.ralnoro.analytics.mo.services.IInputDataService;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * The action to validate existing Input Data definitions.
 */
public class ValidateInputDataAction extends Action
    implements ISelectionListener, ActionFactory.IWorkbenchAction, IPropertyChangeObserver
{

    /**
     * The five missing-table and missing-column texts are used only by run, which adds each one to
     * the missing-requirements list when its flag is set.
     */
    private static final String COMMUNICATION_TABLE_IS_MISSING_txt = Messages.ValidateInputDataAction_COMMUNICATION_TABLE_IS_MISSING_txt;
    private static final String CAMPAIGN_TABLE_IS_MISSING_txt = Messages.ValidateInputDataAction_CAMPAIGN_TABLE_IS_MISSING_txt;
    private static final String CONTROL_TABLE_IS_MISSING_txt = Messages.ValidateInputDataAction_CONTROL_TABLE_IS_MISSING_txt;
    private static final String CUSTOMER_ID_COLUMN_IS_MISSING_txt = Messages.ValidateInputDataAction_CUSTOMER_ID_COLUMN_IS_MISSING_txt;
    private static final String CUSTOMER_TABLE_IS_MISSING_txt = Messages.ValidateInputDataAction_CUSTOMER_TABLE_IS_MISSING_txt;
    /**
     * Format pattern whose {0} is filled in run with the name of the stored process that failed.
     */
    public static final String STORED_PROCESS_1_FAILED_SEE_WORKSPACE_SERVER_LOG_FOR_MORE_INFORMATION_OR_CONTACT_YOUR_SYSTEMS_ADMINISTRATOR = Messages.ValidateInputDataAction_VALIDATE_INPUT_DATA_ACTION_STP_FAILED_ERROR_MESSAGE_fmt_txt;
    public static final String VALIDATE_INPUT_DATA = Messages.ValidateInputDataAction_VALIDATE_INPUT_DATA_ACTION_ACTION_TITLE_txt;
    public static final String ERROR = Messages.ValidateInputDataAction_VALIDATE_INPUT_DATA_ACTION_ERROR_txt;
    public static final String INPUT_DATA_COULD_NOT_BE_VALIDATED_DUE_TO_THE_FOLLOWING_ERRORS = Messages.ValidateInputDataAction_VALIDATE_INPUT_DATA_ACTION_HEADER_1_txt;
    public static final String VALIDATE_INPUT_DATA_VALIDATION_MESSAGES = Messages.ValidateInputDataAction_VALIDATE_INPUT_DATA_ACTION_DIALOG_MESSAGE_txt;
    public static final String VALIDATION_MESSAGES = Messages.ValidateInputDataAction_VALIDATE_INPUT_DATA_ACTION_HEADER_2_txt;
    public static final String MESSAGE = Messages.ValidateInputDataAction_VALIDATE_INPUT_DATA_ACTION_MESSAGE_txt;
    /**
     * HEADER_TEXT_2 is shown when the validation has errors and HEADER_TEXT_1 when it has warnings
     * only; the constant names are swapped relative to the message keys they read.
     */
    public static final String HEADER_TEXT_2 = Messages.ValidateInputDataAction_VALIDATE_INPUT_DATA_ACTION_REASON_1_MESSAGE_txt;
    public static final String HEADER_TEXT_1 = Messages.ValidateInputDataAction_VALIDATE_INPUT_DATA_ACTION_REASON_2_MESSAGE_txt;
    public static final String VALIDATING_INPUT_DATA = Messages.ValidateInputDataAction_VALIDATE_INPUT_DATA_ACTION_DIALOG_TITLE_txt;
    /**
     * Message of the InterruptedException the runnable throws when the monitor reports
     * cancellation.
     */
    public static final String THE_LONG_RUNNING_OPERATION_WAS_CANCELLED = Messages.ValidateInputDataAction_OPERATION_CANCELLED_ERROR_MESSAGE_txt;
    public final static String ID = "com.ralnoro.analytics.mo.inputdata.actions.validate"; //$NON-NLS-1$

    /**
     * Supplies the selection service, registered in the constructor and removed in dispose, and
     * the parent shell of every dialog.
     */
    private IWorkbenchWindow window;
    /**
     * Enablement and run both read this viewer's selection, not the selection that the workbench
     * passes in.
     */
    private TableViewer tableViewer;

    /**
     * Constructor.
     *
     * @param window the workbench window.
     * @param tableViewer the input data table viewer.
     */
    public ValidateInputDataAction(final IWorkbenchWindow window, final TableViewer tableViewer)
    {
        this.window = window;
        this.tableViewer = tableViewer;

        setId(ID);
        setText(VALIDATE_INPUT_DATA);
        setImageDescriptor(ApplicationResources.getInstance().getValidateInputDataImageDescriptor());

        // The listener stays registered until dispose removes it.
        window.getSelectionService().addSelectionListener(this);
        // Starts disabled, because no qualifying selection has been seen yet.
        setEnabled(false);
    }

    /**
     * @see org.eclipse.ui.actions.ActionFactory.IWorkbenchAction#dispose
     */
    public void dispose()
    {
        window.getSelectionService().removeSelectionListener(this);
    }

    /**
     * Re-evaluates enablement after an entry changes; the null arguments work because
     * selectionChanged ignores its parameters.
     */
    public void propertyChanged()
    {
        selectionChanged(null, null);
    }

    public void selectionChanged(IWorkbenchPart part, ISelection incoming)
    {

        // The cast assumes the viewer always returns a StructuredSelection.
        IStructuredSelection selection = (StructuredSelection)tableViewer.getSelection();
        if (selection.size() == 1)
        {
            // The elements of the table are expected to be InputData; any other type throws
            // ClassCastException here.
            InputData entry = (InputData)selection.getFirstElement();

            // Only an entry whose status is invalid and for which isContainsMOMAErrorMessage is
            // false can be re-validated; a selection of zero or two rows disables the action.
            if (entry.getStatus().isInValid() && !entry.isContainsMOMAErrorMessage())
                setEnabled(true);
            else
                setEnabled(false);
        }
        else
            setEnabled(false);
    }

    public void run()
    {

        try
        {
            // Run relies on enablement to ensure exactly one entry; on an empty selection
            // getFirstElement returns null.
            IStructuredSelection selection = (IStructuredSelection)tableViewer.getSelection();

            InputData inputData = (InputData)selection.getFirstElement();

            ValidateInputDataRunnable runnable = new ValidateInputDataRunnable(inputData);
            ProgressMonitorDialog dialog = new ProgressMonitorDialog(window.getShell());

            // fork=true runs the runnable off the UI thread and cancelable=false hides the cancel
            // button; the call blocks until the runnable ends, and any exception it throws is
            // reported by the catch below.
            dialog.run(true, false, runnable);

            // The runnable stores service exceptions instead of throwing them, so they are
            // rethrown here to reach the shared error dialog.
            if (!runnable.isSuccess())
            {
                throw runnable.getException();
            }

            ReValidateInputDataResult reValidateInputDataResult = runnable.getReValidateInputDataResult();

            // Missing tables or columns take precedence, and the stored process status is not
            // examined in that case.
            if (reValidateInputDataResult.isMissingRequiredTablesColumns())
            {
                // Messages are added in a fixed order: customer table, customer id column, control
                // table, campaign table, communication table.
                List messages = new ArrayList();
                if (reValidateInputDataResult.isCustomerTableMissing())
                {
                    messages.add(CUSTOMER_TABLE_IS_MISSING_txt);
                }
                if (reValidateInputDataResult.isCustomerIdColoumnMissing())
                {
                    messages.add(CUSTOMER_ID_COLUMN_IS_MISSING_txt);
                }
                if (reValidateInputDataResult.isControlTableMissing())
                {
                    messages.add(CONTROL_TABLE_IS_MISSING_txt);
                }
                if (reValidateInputDataResult.isCampaignTableMissing())
                {
                    messages.add(CAMPAIGN_TABLE_IS_MISSING_txt);
                }
                if (reValidateInputDataResult.isCommunicationTableMissing())
                {
                    messages.add(COMMUNICATION_TABLE_IS_MISSING_txt);
                }

                displayMissingRequiredTablesColumnsMessages(messages);
            }
            else if (reValidateInputDataResult.getStoredProcessReturnValueDO().getExecutionStatus().isSucess())
            {

                // The runnable fetched validatedInputData under these same conditions (no missing
                // tables, success, no errors), so it is non-null here.
                if (!reValidateInputDataResult.getStoredProcessReturnValueDO().getValidationStatus().containsErrors())
                {
                    /*
                     * Copy the status and creation date of the freshly validated InputData onto the selected entry,
                     * so that the updated status is shown when the table is refreshed and the entry reselected.
                     */
                    InputData validatedInputData = runnable.getValidatedInputData();

                    // Only status and creation date are copied; the selected object stays in the
                    // table, so the viewer keeps showing the same instance.
                    inputData.setStatus(validatedInputData.getStatus());
                    inputData.setCreated(validatedInputData.getCreated());

                    // Refresh redraws the copied values, then the entry is selected again and
                    // revealed so it stays visible.
                    tableViewer.refresh();

                    selection = new StructuredSelection(inputData);
                    boolean reveal = true;
                    tableViewer.setSelection(selection, reveal);
                }

                // Errors and warnings are checked separately from the update above, so a result
                // with warnings but no errors both updates the entry and shows the warnings.
                if (reValidateInputDataResult.getStoredProcessReturnValueDO().getValidationStatus().containsErrors() || reValidateInputDataResult
                    .getStoredProcessReturnValueDO()
                        .getValidationStatus()
                        .containsWarnings())
                {

                    // Chooses the icon and the header text in displayValidationMessages.
                    boolean containsErrors = reValidateInputDataResult.getStoredProcessReturnValueDO()
                        .getValidationStatus()
                        .containsErrors();
                    // The service's message objects are changed in place: each gets its translated
                    // text.
                    List messages = reValidateInputDataResult.getStoredProcessReturnValueDO().getMessages();

                    // translate the validation messages
                    for (int i = 0; i < messages.size(); i++)
                    {
                        InputDataValidationMessage messageEntry = (InputDataValidationMessage)messages.get(i);
                        // Each message carries a key with its parameters, and the resource bundle
                        // turns it into display text that replaces the message.
                        String localizedMessageKeyAndParameters = messageEntry.getLocalizedMessageKeyAndParameters();
                        String translatedMessage = InputDataValidationRefreshMessagesResourceBundle.getInstance()
                            .translateMessage(localizedMessageKeyAndParameters);
                        messageEntry.setMessage(translatedMessage);
                    }

                    displayValidationMessages(containsErrors, messages);
                }
            }
            // stored process execution was not sucessful
            else if (reValidateInputDataResult.getStoredProcessReturnValueDO().getExecutionStatus().isError())
            {
                // The stored process name fills the {0} slot of the pattern.
                String errorMessage = MessageFormat.format(STORED_PROCESS_1_FAILED_SEE_WORKSPACE_SERVER_LOG_FOR_MORE_INFORMATION_OR_CONTACT_YOUR_SYSTEMS_ADMINISTRATOR, new String[] { reValidateInputDataResult.getStoredProcessReturnValueDO().getStoredProcessName() });
                MessageDialog.openError(window.getShell(), ERROR, errorMessage);
            }
        }
        catch (Exception e)
        {
            // Catches every exception from the steps above, including those from dialog.run and
            // the stored service exceptions; e.toString() gives the class name and message.
            String errorMessage = MessageFormat.format(Messages.ValidateInputDataAction_VALIDATE_INPUT_DATA_ACTION_ERROR_MESSAGE_fmt_txt, new String[] { e.toString() });
            MessageDialog.openError(window.getShell(), ERROR, errorMessage);
        }
   }

    /**
     * Shows the missing table and column texts in a 600x300 dialog that always uses the error icon
     * and the could-not-be-validated header.
     */
    private void displayMissingRequiredTablesColumnsMessages(List messages)
    {
        // size params for the messages dialog
        int dialogWidth = 600;
        int dialogHeight = 300;

        String title = VALIDATE_INPUT_DATA_VALIDATION_MESSAGES;
        Image headerImage = ApplicationResources.getInstance().getErrorMessages24();
        String headerText = INPUT_DATA_COULD_NOT_BE_VALIDATED_DUE_TO_THE_FOLLOWING_ERRORS;
        String tableHeaderText = VALIDATION_MESSAGES;
        int columnWidth = 500;
        String columnHeaderText = MESSAGE;

        MessagesDialog messagesDialog = new MessagesDialog(window.getShell(), dialogWidth, dialogHeight, title, headerImage, headerText, tableHeaderText, columnWidth, columnHeaderText, messages, "INPUTVALIDMSG"); //$NON-NLS-1$

        messagesDialog.open();
    }

    private void displayValidationMessages(boolean containsErrors, List messages) {

		// transform the list of InputDataValidationMessages to a list of
		// Strings so that the messages dialog can use the table content
		// provider.
		ArrayList stringMessages = new ArrayList();
		// Reads the text that run set through setMessage, so translation must happen before this
		// call.
		for (int i = 0; i < messages.size(); i++) {
			InputDataValidationMessage message = (InputDataValidationMessage) messages
					.get(i);
			stringMessages.add(message.getMessage());
		}

		// size params for the messages dialog
		int dialogWidth = 800;
		int dialogHeight = 500;

		String title = VALIDATE_INPUT_DATA_VALIDATION_MESSAGES;
		// This empty value is replaced in both branches below.
		String headerText = ""; //$NON-NLS-1$
		String tableHeaderText = VALIDATION_MESSAGES;
		int columnWidth = 1200;
		String columnHeaderText = MESSAGE;
		Image headerImage;
		// Errors give the error icon and HEADER_TEXT_2; warnings alone give the warning icon and
		// HEADER_TEXT_1.
		if (containsErrors) {
			headerImage = ApplicationResources.getInstance().getErrorMessages24();
			headerText = HEADER_TEXT_2;
		} else {
			headerImage = ApplicationResources.getInstance().getWarningMessages24();
			headerText = HEADER_TEXT_1;
		}

        MessagesDialog messagesDialog = new MessagesDialog(window.getShell(), dialogWidth, dialogHeight, title, headerImage, headerText, tableHeaderText, columnWidth, columnHeaderText, stringMessages, "INPUTVALIDMSG"); //$NON-NLS-1$

        messagesDialog.open();
    }

    /**
     * Runnable to invoke the validate input data service.
     */
    class ValidateInputDataRunnable
        implements IRunnableWithProgress
    {

        /**
         * The selected entry; the service validates it, and its id is used to fetch the updated
         * copy.
         */
        private InputData inputData;
        /**
         * Stays null unless validation found no missing tables, a successful stored process and no
         * errors.
         */
        private InputData validatedInputData;
        /**
         * Set only if validateInputData returns; stays null when the service throws.
         */
        private ReValidateInputDataResult reValidateInputDataResult;
        /**
         * The service exception, if any; run in the action rethrows it after the dialog closes.
         */
        private Exception exception;

        public ValidateInputDataRunnable(InputData inputData)
        {
            this.inputData = inputData;
        }

        /**
         * Runs on a background thread; IProgressMonitor.UNKNOWN shows progress without a known
         * amount of work.
         */
        public void run(IProgressMonitor monitor)
            throws InvocationTargetException, InterruptedException
        {

            try
            {

                monitor.beginTask(VALIDATING_INPUT_DATA, IProgressMonitor.UNKNOWN);

                reValidateInputDataResult = validateInputData();

                // if no missing tables and no SP errors...
                if (!reValidateInputDataResult.isMissingRequiredTablesColumns() && reValidateInputDataResult.getStoredProcessReturnValueDO().getExecutionStatus().isSucess())
                {
                    // Mirrors the success-without-errors condition that run uses before reading
                    // validatedInputData.
                    boolean containsErrors = reValidateInputDataResult.getStoredProcessReturnValueDO()
                        .getValidationStatus()
                        .containsErrors();

                    if (!containsErrors)
                    {
                        // Fetches the entry again by id so that run can copy the new status and
                        // creation date.
                        validatedInputData = getInputData(inputData);
                    }
                }

                // Cancellation is checked only after both service calls have finished, so it never
                // interrupts them.
                monitor.done();

                if (monitor.isCanceled())
                    throw new InterruptedException(THE_LONG_RUNNING_OPERATION_WAS_CANCELLED);

            }
            catch (InvalidSessionException e)
            {
                // Service exceptions are kept in the field rather than thrown; exceptions of other
                // types are not caught here.
                exception = e;
            }
            catch (InvalidCredentialsException e)
            {
                exception = e;
            }
            catch (MOException e)
            {
                exception = e;
            }
        }

        /**
         * Looks up the service from the ServicesManager singleton on each call.
         */
        private ReValidateInputDataResult validateInputData()
            throws InvalidSessionException, InvalidCredentialsException, MOException
        {
            IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
            return inputDataService.validateInputData(inputData);
        }

        private InputData getInputData(InputData inputData)
            throws InvalidSessionException, InvalidCredentialsException, MOException
        {
            IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
            return inputDataService.getInputData(inputData.getId());
        }

        /**
         * Also returns true if run has not executed, since the exception field starts as null.
         */
        public boolean isSuccess()
        {
            return exception == null;
        }

        public Exception getException()
        {
            return exception;
        }

        public ReValidateInputDataResult getReValidateInputDataResult()
        {
            return reValidateInputDataResult;
        }

        public InputData getValidatedInputData()
        {
            return validatedInputData;
        }
    }
}
