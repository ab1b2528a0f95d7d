/*
 * Runs a JFace new-object wizard of eight pages that gathers settings into a NewInputDataModel
 * and, on Finish, creates the input data through stored-process runnables. Finish first checks the
 * chosen library with ValidateInputDataLibraryHelper. Only then does it run
 * CreateInputDataRunnable in the wizard container and turn the outcome into error dialogs, a
 * status on the model's input data and a dialog of translated validation messages. Valid libraries
 * come from a RetrieveLibrariesRunnable query built from the metadata ids of the libraries given
 * to the constructor. Finish is enabled only while the confirmation page is showing.
 */
package com.ralnoro.analytics.mo.inputdata.wizard;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.InputDataValidationRefreshMessagesResourceBundle;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.dialogs.MessagesDialog;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.inputdata.runnables.CreateInputDataRunnable;
import com.ralnoro.analytics.mo.inputdata.runnables.RetrieveLibrariesQuery;
import com.ralnoro.analytics.mo.inputdata.runnables.RetrieveLibrariesRunnable;
import com.ralnoro.analytics.mo.inputdata.views.ValidateInputDataLibraryHelper;
import com.ralnoro.analytics.mo.model.inputdata.CreateRefreshInputDataResult;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataStatus;
import com.ralnoro.analytics.mo.model.inputdata.InputDataValidationMessage;
import com.ralnoro.analytics.mo.model.inputdata.InputDataValidationResult;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;
import com.ralnoro.analytics.mo.ui.model.NewInputDataModel;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class InputDataWizard extends Wizard implements INewWizard {
	/**
	 * Localized texts for titles, headers and errors; the two "_fmt_" entries are MessageFormat
	 * patterns that take one argument each.
	 */
	public static final String MESSAGE = Messages.InputDataWizard_INPUT_DATA_WIZ_COL_HDR_MESSAGE_txt;
	public static final String STORED_PROCESS_1_FAILED_SEE_WORKSPACE_SERVER_LOG_FOR_MORE_INFORMATION_OR_CONTACT_YOUR_SYSTEMS_ADMINISTRATOR = Messages.InputDataWizard_INPUT_DATA_WIZ_STP_FAILED_ERROR_fmt_txt;
	public static final String DO_YOU_WANT_TO_CANCEL_THIS_TASK = Messages.InputDataWizard_INPUT_DATA_WIZ_CONF_DIALOG_MESSAGE_txt;
	public static final String CONFIRMATION = Messages.InputDataWizard_INPUT_DATA_WIZ_CONF_DIALOG_TITLE_txt;
	public static final String INPUT_DATA_WAS_SUCCESSFULLY_CREATED_BUT_GENERATED_THE_FOLLOWING_WARNINGS_WARNINGS_INDICATE_DATA_INCONSISTENCY_BUT_DO_NOT_PREVENT_THE_CREATION_OF_INPUT_DATA = Messages.InputDataWizard_INPUT_DATA_WIZ_INPUT_DATA_CREATED_WITH_WARNINGS_MESSAGE_txt;
	public static final String INPUT_DATA_COULD_NOT_BE_CREATED_DUE_TO_THE_FOLLOWING_ERRORS_WARNINGS_INDICATE_DATA_INCONSISTENCY_BUT_DO_NOT_PREVENT_THE_CREATION_OF_INPUT_DATA = Messages.InputDataWizard_INPUT_DATA_WIZ_INPUT_DATA_CREATION_FAILED_ERROR_MESSAGE_txt;
	public static final String VALIDATION_MESSAGES = Messages.InputDataWizard_INPUT_DATA_WIZ_VALIDATION_MSGS_COLUMN_HDR_txt;
	public static final String CREATE_INPUT_DATA_VALIDATION_MESSAGES = Messages.InputDataWizard_INPUT_DATA_WIZ_INPUT_DATA_VALIDATION_MSGS_TITLE_txt;
	public static final String THE_FOLLOWING_ERROR_OCCURRED_1 = Messages.InputDataWizard_INPUT_DATA_WIZ_ERROR_fmt_txt;
	public static final String INPUT_DATA_TEMPLATE_NAME_IS_NO_LONGER_UNIQUE_GO_BACK_TO_STEP_6_TEMPLATE_NAME_AND_DESCRIPTION_AND_CHANGE_THE_NAME = Messages.InputDataWizard_INPUT_DATA_WIZ_INPUT_DATA_TEMPLATE_NOT_UNIQUE_GOTO_6_ERROR_txt;
	public static final String ERROR = Messages.InputDataWizard_INPUT_DATA_WIZ_ERROR_txt;
	public static final String INPUT_DATA_NAME_IS_NO_LONGER_UNIQUE_GO_BACK_TO_STEP_1_INPUT_DATA_NAME_AND_DESCRIPTION_AND_CHANGE_THE_NAME = Messages.InputDataWizard_INPUT_DATA_WIZ_INPUT_DATA_NAME_NOT_UNIQUE_GOTO_1_ERROR_MESSAGE_txt;
	public static final String CREATE_INPUT_DATA_WIZARD = Messages.InputDataWizard_INPUT_DATA_WIZ_TITLE_txt;

	/**
	 * The two counts differ by one, while addPages always adds all eight pages.
	 */
	public static final int TOTAL_NUMBER_PAGES_STANDALONE_SETUP_USING_TEMPLATE = 8;
	public static final int TOTAL_NUMBER_PAGES_STANDALONE_SETUP_NOT_USING_TEMPLATE = 7;

	public static final String NAME_PAGE = "NamePage"; //$NON-NLS-1$
	public static final String INPUT_DATA_LOCATION_PAGE = "InputDataLocationPage"; //$NON-NLS-1$
	public static final String SELECT_LIBRARY_PAGE = "SelectLibraryPage"; //$NON-NLS-1$
	public static final String SELECT_METADATA_TYPE_PAGE = "SelectMetadataTypePage"; //$NON-NLS-1$
	public static final String SELECT_TEMPLATE_PAGE = "SelectTemplatePage"; //$NON-NLS-1$
	public static final String SELECT_METADATA_PAGE = "SelectMetadataPage"; //$NON-NLS-1$
	public static final String SELECT_CUSTOMER_ATTRIBUTES_PAGE = "SelectCustomerAttributesPage"; //$NON-NLS-1$
	public static final String TEMPLATE_NAME_PAGE = "TemplateNamePage"; //$NON-NLS-1$
	public static final String CONFIRMATION_PAGE = "ConfirmationPage"; //$NON-NLS-1$

	private InputDataNamePage inputDataNamePage;
	private SelectLibraryPage selectLibraryPage;
	private SelectMetadataTypePage selectMetadataTypePage;
	private SelectTemplatePage selectTemplatePage;
	private SelectMetadataPage selectMetadataPage;
	private SelectCustomerAttributesPage selectCustomerAttributesPage;
	private TemplateNamePage templateNamePage;
	private InputDataWizardConfirmationPage confirmationPage;
	
	/**
	 * Raw list whose elements getLibraryMetadataIds casts to SASLibraryDO.
	 */
	private ArrayList allLibraries;

	/**
	 * Checked by getValidLibraries; while it is false, each call runs the library query again.
	 */
	private boolean cachedValidLibraries;
	
	/**
	 * Stays null until a valid-libraries query succeeds.
	 */
	private ArrayList validLibraries;

	private NewInputDataModel model;

	/**
	 * Set only by processStoredProcessReturnValue when the process did not fail in MO, so it stays
	 * null after a failed or rejected finish.
	 */
	private InputData newInputData;

	/**
	 * @param allLibraries
	 */
	public InputDataWizard(ArrayList allLibraries){
		setWindowTitle(CREATE_INPUT_DATA_WIZARD);
		// Required so that the container can show progress while performFinish runs
		// CreateInputDataRunnable through getContainer().run.
		setNeedsProgressMonitor(true);
		setHelpAvailable(true);

		this.allLibraries = allLibraries;
		
		// Empty model returned by getModel; performFinish reads the library, the input data and
		// the template flag from it.
		model = new NewInputDataModel();
	}

	/**
	 * @return the allLibraries
	 */
	public ArrayList getAllLibraries(){
		return allLibraries;
	}

	/**
	 * @return the valid libraries
	 * @throws MOException
	 */
	public ArrayList getValidLibraries() throws MOException{
		if (!cachedValidLibraries) {
			try {
				// define query
				//
				ArrayList<String> libraryMetadataIds = getLibraryMetadataIds();
				// The query covers the metadata id of every library passed to the constructor, in
				// list order.
				RetrieveLibrariesRunnable runnable = new RetrieveLibrariesRunnable(RetrieveLibrariesQuery.RETRIEVE_VALID_LIBRARIES, libraryMetadataIds);

				// run query
				//
				ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
				// Forks the query onto a worker thread and offers no cancel button.
				dialog.run(true, false, runnable);

				// check results
				//
				if (!runnable.isSuccess()) {
					// Hands the runnable's stored failure to the caller instead of storing a
					// partial result.
					throw runnable.getException();
				}

				// capture valid libraries
				//
				validLibraries = runnable.getLibraries();
			}
			catch( InvocationTargetException e ){
				// On either exception only the stack trace is printed, and validLibraries keeps
				// its earlier value, which is null before any successful query.
				e.printStackTrace();
			}
			catch( InterruptedException e ){
				e.printStackTrace();
			} // end try-catch
		} // end if()

		return validLibraries;
	}

	/**
	 * @return ArrayList of Strings
	 */
	private ArrayList<String> getLibraryMetadataIds(){
		// Builds one id per library in the same order, so three libraries give three ids; a null
		// metadata id is added as null.
		ArrayList<String> libraryMetadataIds = new ArrayList<String>();
		ArrayList allLibraries = getAllLibraries();
		for( int i=0; i<allLibraries.size(); i++ ){
			// Throws ClassCastException if an element is not a SASLibraryDO.
			SASLibraryDO libraryDO = (SASLibraryDO)allLibraries.get(i);
			String metadataId = libraryDO.getMetadataId();

			libraryMetadataIds.add(metadataId);
		}

		return libraryMetadataIds;
	}

	/**
	 * @return the model
	 */
	public NewInputDataModel getModel(){
		return model;
	}

	public InputData getNewInputData() {
		return newInputData;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench,
	 * org.eclipse.jface.viewers.IStructuredSelection)
	 */
	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection){
	}

	/**
	 * Creates the wizard's pages.
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	@Override
	public void addPages(){
		inputDataNamePage = new InputDataNamePage();
		selectLibraryPage = new SelectLibraryPage();
		selectMetadataTypePage = new SelectMetadataTypePage();
		selectTemplatePage = new SelectTemplatePage();
		selectMetadataPage = new SelectMetadataPage();
		selectCustomerAttributesPage = new SelectCustomerAttributesPage();
		templateNamePage = new TemplateNamePage();
		confirmationPage = new InputDataWizardConfirmationPage();

		// JFace's default Next and Back navigation follows the order in which pages are added
		// here.
		addPage(inputDataNamePage);
		addPage(selectLibraryPage);
		addPage(selectMetadataTypePage);
		addPage(selectTemplatePage);
		addPage(selectMetadataPage);
		addPage(selectCustomerAttributesPage);
		addPage(templateNamePage);
		addPage(confirmationPage);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	@Override
	public boolean performFinish(){
		// Returning false keeps the wizard open so the user can go back and change a page;
		// returning true lets JFace close it.
		boolean success = true;
		
		try {
			// check if the input data library is invalid
			//
			SASLibraryDO libraryDO = model.getInputData().getLibraryDO();
			
			// The same flag goes to the helper and to isValid, so both judge the library by one
			// rule.
			boolean checkIfLibraryIsAlreadyInUseForInputData = true;
			IWizardContainer wizardContainer = getContainer();
			InputDataValidationResult result = ValidateInputDataLibraryHelper.validateInputDataLibrary(libraryDO.getMetadataId(), checkIfLibraryIsAlreadyInUseForInputData, wizardContainer);
			if (!result.isValid(checkIfLibraryIsAlreadyInUseForInputData)){
				// displayInvalidInputDataLibraryMessage reads the library name from the result, so
				// the selected library is filled in when the helper left it empty.
				if (result.getLibraryDO() == null){
					result.setLibraryDO(libraryDO);
				}
				
				displayInvalidInputDataLibraryMessage( result );
				
				success = false;
			}
			else {
				// Runs only after the library passed validation, so no creation work starts for a
				// rejected library.
				CreateInputDataRunnable runnable = new CreateInputDataRunnable(model);

				// Do the work.
				//
				getContainer().run(true, false, runnable);

				// Handle the result.
				//
				if (runnable.isSuccess()) {
					// if the input data name is not unique, give the user a message 
					//
					if (!runnable.isInputDataNameUnique()){
						// Name uniqueness is checked before template uniqueness, so if both fail
						// only this message is shown.
						String errorMessage = INPUT_DATA_NAME_IS_NO_LONGER_UNIQUE_GO_BACK_TO_STEP_1_INPUT_DATA_NAME_AND_DESCRIPTION_AND_CHANGE_THE_NAME;
						MessageDialog.openError(getShell(), ERROR, errorMessage);
			
						success = false;
					}
					// check if a template is being created and if the template name is not unique, give the user a message
					//
					else if (model.isCreateTemplate() && !runnable.isTemplateNameUnique()){
						// Checked only when the model asks for a template; otherwise the template
						// name result is ignored.
						String errorMessage = INPUT_DATA_TEMPLATE_NAME_IS_NO_LONGER_UNIQUE_GO_BACK_TO_STEP_6_TEMPLATE_NAME_AND_DESCRIPTION_AND_CHANGE_THE_NAME;
						MessageDialog.openError(getShell(), ERROR, errorMessage);

						success = false;
					}
					else {
						// process the stored process return value
						//
						success = processStoredProcessReturnValue(runnable);
					}
				} 
				else {
					// The runnable finished but reported failure; its exception text fills the
					// single pattern argument.
					String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[]{ runnable.getException().toString() } );
					MessageDialog.openError(getShell(), ERROR, errorMessage);

					success = false;
				} // end if-else
			} // end if-else
		} 
		catch (Exception e) {
			// Reports any exception thrown above, including from validation or the container run,
			// in the same format as a runnable failure.
			String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[]{ e.toString() } );
			MessageDialog.openError(getShell(), ERROR, errorMessage);
		} // end try-catch

		return success;
	}

	/**
	 * Builds the title and header for the helper's dialog; the header pattern takes the library
	 * name.
	 */
	private void displayInvalidInputDataLibraryMessage( InputDataValidationResult result ){
		// display invalid library message 
		//
		String title =  Messages.InputDataLibraryValidation_SASLIBRARY_NOT_VALID_TITLE_txt;
		String messageHeader = MessageFormat.format( Messages.InputDataLibraryValidation_SASLIBRARY_NOT_VALID_fmt_txt, result.getLibraryDO().getName() );
		
		// Passed to the helper unchanged; performFinish uses its own flag with the same value for
		// validation.
		boolean validateLibraryAssociatedWithInputData = true;
		
		ValidateInputDataLibraryHelper.displayInvalidInputDataLibraryMessage(title, messageHeader, result, validateLibraryAssociatedWithInputData);
	}

	/**
	 * Reads the creation result, sets the model's status and shows any messages or stored-process
	 * errors. Its result is true on each path, so the wizard closes once this step runs, with any
	 * problems reported in dialogs.
	 */
	private boolean processStoredProcessReturnValue( CreateInputDataRunnable runnable ){
		boolean success = true;

		CreateRefreshInputDataResult createInputDataResult = runnable.getCreateInputDataResult();

		// A failure in MO skips status, messages and the template check, and shows only the
		// stored-process error, leaving newInputData unchanged.
		if (!createInputDataResult.isProcessFailedInMO()){
			// capture the new Input Data
			//
			newInputData = runnable.getNewInputData();
			
			boolean containsErrors = createInputDataResult.isContainsErrors();
			boolean containsWarnings = createInputDataResult.isContainsWarnings();
			
			// set the input data status
			//
			if (containsErrors){
				// Errors mark the input data INVALID even though it was created; warnings alone
				// leave it VALID.
				model.getInputData().setStatus(InputDataStatus.INVALID);
			}
			else {
				model.getInputData().setStatus(InputDataStatus.VALID);
			} // end if-else
			
			// if the stored process contained errors or warnings, 
			// then display a Messages Dialog with the messages
			//
			if (containsErrors || containsWarnings){
				
				// get the messages
				//
				List messages = createInputDataResult.getMessages();

				// translate the messages into the appropriate localize language for display
				//
				ArrayList stringMessages = new ArrayList();
				// Each message's key-and-parameters string is translated through the resource
				// bundle singleton, and order is kept, so n entries give n display lines.
				for(int i=0; i<messages.size(); i++){
					InputDataValidationMessage messageEntry = (InputDataValidationMessage)messages.get(i);

					String localizedMessageKeyAndParameters = messageEntry.getLocalizedMessageKeyAndParameters();
					String message = InputDataValidationRefreshMessagesResourceBundle.getInstance().translateMessage(localizedMessageKeyAndParameters);

					stringMessages.add(message);
				} // end for()

				// define parameter content for the messages dialog
				//
				int dialogWidth = 600;
				int dialogHeight = 400;
				String title = CREATE_INPUT_DATA_VALIDATION_MESSAGES;
				// Placeholder only; both branches below replace it.
				String headerText = "";
				String tableHeaderText = VALIDATION_MESSAGES;
				int columnWidth = 1200;
				String columnHeaderText = InputDataWizard.MESSAGE;
				Image headerImage;

				// determine warning or error messages
				//
				if (containsErrors){
					// set icon to use for error messages
					//
					headerImage = ApplicationResources.getInstance().getErrorMessages24();

					// Errors take precedence, so a result with both errors and warnings gets the
					// error icon and header.
					headerText = INPUT_DATA_COULD_NOT_BE_CREATED_DUE_TO_THE_FOLLOWING_ERRORS_WARNINGS_INDICATE_DATA_INCONSISTENCY_BUT_DO_NOT_PREVENT_THE_CREATION_OF_INPUT_DATA;
				}
				else {
					// set icon to use for warning messages
					//
					headerImage = ApplicationResources.getInstance().getWarningMessages24();

					headerText = INPUT_DATA_WAS_SUCCESSFULLY_CREATED_BUT_GENERATED_THE_FOLLOWING_WARNINGS_WARNINGS_INDICATE_DATA_INCONSISTENCY_BUT_DO_NOT_PREVENT_THE_CREATION_OF_INPUT_DATA;
				} // end if-else
				
				
				// The final argument is a fixed identifier string passed to MessagesDialog.
				MessagesDialog dialog = new MessagesDialog(getShell(), dialogWidth, dialogHeight, title, headerImage, headerText, tableHeaderText, columnWidth, columnHeaderText, stringMessages, "INPUTVALIDMSG");
				dialog.open();
			} // end if()
			
			//check for execution error for the create template stored process
			//
			if (model.isCreateTemplate() && !containsErrors){
				// The template stored-process result is examined only when a template was
				// requested and the creation reported no errors.
				StoredProcessReturnValueDO createInputDataTemplateReturnValueDO = runnable.getCreateTemplateStoredProcessReturnValue();
				// An execution error here shows a dialog naming the template stored process, but
				// the input data status set above is kept.
				if (createInputDataTemplateReturnValueDO.getExecutionStatus().isError() ){
					String errorMessage = MessageFormat.format(STORED_PROCESS_1_FAILED_SEE_WORKSPACE_SERVER_LOG_FOR_MORE_INFORMATION_OR_CONTACT_YOUR_SYSTEMS_ADMINISTRATOR, new String[]{ createInputDataTemplateReturnValueDO.getStoredProcessName() });
					MessageDialog.openError(getShell(), ERROR, errorMessage);
				} // end if()
			}
		}
		else {
			// Uses the same pattern as the template failure, filled with the stored-process name
			// from the creation result.
			String errorMessage = MessageFormat.format(STORED_PROCESS_1_FAILED_SEE_WORKSPACE_SERVER_LOG_FOR_MORE_INFORMATION_OR_CONTACT_YOUR_SYSTEMS_ADMINISTRATOR, new String[]{ createInputDataResult.getStoredProcessName() });
			MessageDialog.openError(getShell(), ERROR, errorMessage);
		} // end if-else
		
		return success;
	}	

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#performCancel()
	 */
	@Override
	public boolean performCancel(){
		// Cancel always closes the wizard without any cleanup or confirmation in this method.
		return true;
	}

	@Override
	public boolean canFinish(){
		// JFace calls canFinish when it updates the buttons, so Finish becomes enabled only once
		// the user reaches the last page.
		IWizardPage page = getContainer().getCurrentPage();
		
		// Compared by reference against the instance created in addPages.
		return (page == confirmationPage);
	}

}
