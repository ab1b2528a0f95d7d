/*
 * Runs a three-page JFace wizard that refreshes an existing input data object on the server. The
 * constructor wraps the given InputData in a RefreshInputDataModel; the pages and the dialog fill
 * that model in, and Finish is enabled only on the confirmation page. performFinish stops if other
 * users have tasks in progress on this input data, and stops if the input data's library fails
 * validation. Otherwise it notifies the observer and runs RefreshInputDataRunnable in the wizard
 * container. It then turns the server result into a new InputData, a messages dialog or an error
 * dialog, and getNewInputData and isRefreshCreatedValidationMessages expose that outcome.
 */
package com.ralnoro.analytics.mo.inputdata.refresh.wizard;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.InputDataValidationRefreshMessagesResourceBundle;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.dialogs.MessagesDialog;
import com.ralnoro.analytics.mo.inputdata.runnables.RefreshInputDataRunnable;
import com.ralnoro.analytics.mo.inputdata.views.RefreshHelper;
import com.ralnoro.analytics.mo.inputdata.views.ValidateInputDataLibraryHelper;
import com.ralnoro.analytics.mo.inputdata.wizard.IInputDataRefreshObserver;
import com.ralnoro.analytics.mo.model.inputdata.CreateRefreshInputDataResult;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataValidationMessage;
import com.ralnoro.analytics.mo.model.inputdata.InputDataValidationResult;
import com.ralnoro.analytics.mo.model.inputdata.MatchingInputDataTables;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.ui.model.RefreshInputDataModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class RefreshInputDataWizard extends Wizard implements INewWizard {

    public static final String DO_YOU_WANT_TO_CANCEL_THIS_TASK = Messages.RefreshInputDataWizard_CANCEL_TASK_DIALOG_MESSAGE_txt;
    public static final String CONFIRMATION = Messages.RefreshInputDataWizard_CANCEL_TASK_TITLE_txt;

    public static final String THE_REFRESH_STORED_PROCESS_FAILED_ERROR = Messages.RefreshInputDataWizard_REFRESH_STORED_PROCESS_FAILED_txt;
    public static final String INPUT_DATA_WAS_SUCCESSFULLY_REFRESHED_BUT_WITH_DATA_INCONSISTENCY_WARNINGS = Messages.RefreshInputDataWizard_INPUT_DATA_SUCCESSFULLY_REFRESHED_txt;
    public static final String INPUT_DATA_COULD_NOT_BE_REFRESHED_DUE_TO_DATA_INCONSISTENCY = Messages.RefreshInputDataWizard_INPUT_DATA_CANNOT_BE_REFRESHED_txt;
    public static final String MESSAGE = Messages.RefreshInputDataWizard_COLUMN_HEADER_txt;
    public static final String VALIDATION_MESSAGES = Messages.RefreshInputDataWizard_TABLE_HEADER_HEADER_txt;
    public static final String REFRESH_INPUT_DATA_VALIDATION_MESSAGES = Messages.RefreshInputDataWizard_VALIDATION_MESSAGE_TITLE_txt;
    public static final String ERROR = Messages.RefreshInputDataWizard_ERROR_DIALOG_TITLE_txt;
    /**
     * Localized format string whose single argument is the toString of the caught exception.
     */
    public static final String THE_FOLLOWING_ERROR_OCCURRED = Messages.RefreshInputDataWizard_ERROR_DIALOG_MESSAGE_fmt_txt;

    public static final String REFRESH_INPUT_DATA_WIZARD = Messages.RefreshInputDataWizard_REFRESH_INPUT_DATA_TITLE_txt;
    public static final String REFRESH_OPTIMIZATION_GROUP_INPUT_DATA_WIZARD = Messages.RefreshInputDataWizard_REFRESH_OPTIMIZATION_GROUP_INPUT_DATA_TITLE_txt;

    /**
     * The dialog passes these names to getPage to find its next page, so they must equal the names
     * the page objects report.
     */
    public static final String SELECT_METADATA_PAGE = "SelectMetadataPage";
    public static final String SELECT_CUSTOMER_ATTRIBUTES_PAGE = "SelectCustomerAttributesPage";
    public static final String CONFIRMATION_PAGE = "ConfirmationPage";

    /**
     * Told through refreshStarted before the refresh runnable runs, whatever the refresh's outcome
     * turns out to be.
     */
    private IInputDataRefreshObserver inputDataRefreshObserver;

    private boolean optimizationGroupRefresh;
    private InputData inputData;
    /**
     * Becomes true only when the refresh reported errors or warnings together with a non-null,
     * non-empty message list.
     */
    private boolean refreshCreatedValidationMessages;
    private MatchingInputDataTables matchingTables;

    private SelectRefreshMetadataPage selectMetadataPage;
    private SelectRefreshCustomerAttributesPage selectCustomerAttributesPage;
    private ConfirmationPage confirmationPage;

    /**
     * Shared state: pages write into it through saveDataToModel, and the refresh and
     * customer-attribute runnables read from it.
     */
    private RefreshInputDataModel model;
    /**
     * Stays null unless the server call completed without errors; a result with warnings only
     * still sets it.
     */
    private InputData newInputData;

    public RefreshInputDataWizard(IInputDataRefreshObserver inputDataRefreshObserver, boolean optimizationGroupRefresh, InputData inputData, MatchingInputDataTables matchingTables) {

        this.inputDataRefreshObserver = inputDataRefreshObserver;

        this.optimizationGroupRefresh = optimizationGroupRefresh;
        this.inputData=inputData;
        this.matchingTables = matchingTables;

        model = new RefreshInputDataModel(inputData);

        this.setWindowTitle( optimizationGroupRefresh ? REFRESH_OPTIMIZATION_GROUP_INPUT_DATA_WIZARD : REFRESH_INPUT_DATA_WIZARD);
        // Needed so that getContainer().run can show progress while the refresh and
        // customer-attribute runnables execute.
        this.setNeedsProgressMonitor(true);
        this.setHelpAvailable(true);
    }

    public boolean isOptimizationGroupRefresh() {
        return optimizationGroupRefresh;
    }

    public RefreshInputDataModel getModel() {
        return model;
    }

    public InputData getNewInputData() {
        return newInputData;
    }

    public boolean isRefreshCreatedValidationMessages() {
        return refreshCreatedValidationMessages;
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {

    }

    @Override
    public void addPages() {

        // Pages are added in navigation order, but the dialog's nextPressed picks the next page by
        // name for the first two pages.
        selectMetadataPage = new SelectRefreshMetadataPage(inputData, matchingTables);
        selectCustomerAttributesPage = new SelectRefreshCustomerAttributesPage(inputData.getCustomerAttributesColumnsDO());
        confirmationPage = new ConfirmationPage();

        addPage(selectMetadataPage);
        addPage(selectCustomerAttributesPage);
        addPage(confirmationPage);
    }

    @Override
    public boolean performFinish() {

        // Set to false only when other users have tasks in progress. Library validation failure,
        // runnable failure and caught exceptions all still return true, which lets the wizard
        // close.
        boolean success = true;

        try {

            IWizardContainer wizardContainer = getContainer();

            // A null or empty list means no other user has a task in progress on this input data,
            // so the refresh may go ahead.
            List<String> userNamesWithTasksInProgress = RefreshHelper.isReadyForRefresh(inputData.getId(), wizardContainer);

            if ((userNamesWithTasksInProgress != null) && (!userNamesWithTasksInProgress.isEmpty())) {
                success = false;
                RefreshHelper.displayUserNamesWithTasksInProgressMessage(inputData.getName(), userNamesWithTasksInProgress);                
            }
            else {

            	SASLibraryDO libraryDO = this.model.getInputData().getLibraryDO();
                // The same flag is passed to validation and to isValid, so both judge the library
                // by one rule.
                boolean checkIfLibraryIsAlreadyInUseForInputData = false;

                InputDataValidationResult result = ValidateInputDataLibraryHelper.validateInputDataLibrary(libraryDO.getMetadataId(), checkIfLibraryIsAlreadyInUseForInputData, wizardContainer);
                
                if ( !result.isValid(checkIfLibraryIsAlreadyInUseForInputData) ) {
                    displayInvalidInputDataLibraryMessage(result);
                }
                else {
                    inputDataRefreshObserver.refreshStarted(this.inputData.getId());
                    RefreshInputDataRunnable runnable = new RefreshInputDataRunnable(optimizationGroupRefresh, model);
                    // fork=true runs the refresh on a separate thread and cancelable=false
                    // disables cancel; the call returns only after the runnable finishes.
                    this.getContainer().run(true, false, runnable);

                    // The runnable reports its own failure through isSuccess and getException
                    // instead of throwing out of run.
                    if (runnable.isSuccess()) {
                        CreateRefreshInputDataResult inputDataResult = runnable.getResult();
                        success = processStoredProcessReturnValue(inputDataResult);
                    }
                    else {  
                        String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED, new String[]{ runnable.getException().toString() }); 
                        MessageDialog.openError( getShell(), ERROR, errorMessage );
                    }

                }
            }
        }
        catch(Exception e) {
           String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED, new String[]{ e.toString() }); 
           MessageDialog.openError( getShell(), ERROR, errorMessage );
        }

        return success;
    }
    

    private void displayInvalidInputDataLibraryMessage(InputDataValidationResult result) {

        String title =            Messages.InputDataLibraryValidation_SASLIBRARY_CANNOT_REFRESH_TITLE_txt;
        // The header is filled with the input data name taken from the validation result, not from
        // this wizard's InputData.
        String messageHeader =   MessageFormat.format( Messages.InputDataLibraryValidation_SASLIBRARY_NOT_VALID_CANNOT_REFRESH_fmt_txt, result.getInputDataName());          
        boolean validateLibraryAssociatedWithInputData = false;

        ValidateInputDataLibraryHelper.displayInvalidInputDataLibraryMessage(title, messageHeader, result, validateLibraryAssociatedWithInputData);
    }


    /**
     * Interprets the server result and shows any validation messages. It returns true on every
     * path. For example, errors=true with two messages leaves newInputData null, sets the flag,
     * and opens the dialog with the error image and header.
     */
    private boolean processStoredProcessReturnValue(CreateRefreshInputDataResult result) {

        boolean success = true;

        if (!result.isProcessFailedInMO()) {

            boolean containsErrors = result.isContainsErrors();
            boolean containsWarnings = result.isContainsWarnings();

            // if no errors, then the server call has created a new input data object
            if (!containsErrors) {
                // Warnings alone do not block the refresh, so the new object is kept even when a
                // warnings dialog follows.
                this.newInputData = result.getNewInputData();
            }
            
            // if there were warnings / errors, show them to the user.
            if ( (containsErrors || containsWarnings) && ((result.getMessages()!=null) && (!result.getMessages().isEmpty())) ) {

                // If errors or warnings are flagged but the message list is empty, nothing is
                // shown and this flag stays false.
                refreshCreatedValidationMessages = true;

                List messages = result.getMessages();
                List<String> stringMessages = new ArrayList<String>(messages.size());

                for (int i=0; i<messages.size(); ++i) {

                    // The list is raw, so every entry must be an InputDataValidationMessage; any
                    // other type throws ClassCastException here.
                    InputDataValidationMessage messageEntry = (InputDataValidationMessage)messages.get(i);

                    String localizedMessageKeyAndParameters = messageEntry.getLocalizedMessageKeyAndParameters();
                    // Each entry carries a key and its parameters in one string, which the
                    // resource bundle turns into display text.
                    String message = InputDataValidationRefreshMessagesResourceBundle.getInstance().translateMessage(localizedMessageKeyAndParameters);

                    stringMessages.add(message);

                }

                // display messages dialog
                int dialogWidth = 800;
                int dialogHeight = 500;

                String title = REFRESH_INPUT_DATA_VALIDATION_MESSAGES;
                String headerText = "";
                String tableHeaderText = VALIDATION_MESSAGES;
                int columnWidth = 1200;
                String columnHeaderText = MESSAGE;

                Image headerImage = null;
                // Errors take precedence: when both errors and warnings are set, the error image
                // and the could-not-refresh header are used.
                if (containsErrors) {
                    headerImage = ApplicationResources.getInstance().getErrorMessages24();
                    headerText = INPUT_DATA_COULD_NOT_BE_REFRESHED_DUE_TO_DATA_INCONSISTENCY;
                }
                else {
                    headerImage = ApplicationResources.getInstance().getWarningMessages24();
                    headerText = INPUT_DATA_WAS_SUCCESSFULLY_REFRESHED_BUT_WITH_DATA_INCONSISTENCY_WARNINGS;
                }
                String fileType = "REFRESHMESSAGE";

                MessagesDialog dialog = new MessagesDialog(this.getShell(), dialogWidth, dialogHeight, title, headerImage, headerText, tableHeaderText, columnWidth, columnHeaderText, stringMessages, fileType);            
                dialog.open();

            }
        }
        else {   // results.isProcessFailedInMO()
            // the stored process failed on the server.  display an error msg.
            String errorMessage = THE_REFRESH_STORED_PROCESS_FAILED_ERROR;
            // A server-side failure leaves newInputData null and refreshCreatedValidationMessages
            // false.
            MessageDialog.openError( this.getShell(), ERROR, errorMessage );                 
        }

        return success;
    }


    @Override
    public boolean performCancel() {
        // Closes the wizard immediately, without a confirmation prompt.
        return true;
    }


    @Override
    public boolean canFinish() {
        // Compared by identity with the page created in addPages, so Finish is enabled only while
        // the confirmation page is showing.
        IWizardPage page = getContainer().getCurrentPage();

        if (page==this.confirmationPage) {
            return true;
        }
        return false;
    }


}
