/*
 * Runs the input-data creation wizard by replacing the default Next handling with explicit
 * routing. Each page type is matched in turn: its input is checked, its state is saved to the
 * wizard model, and the next page is looked up by name, filled in, and shown. Lookups against
 * services run as runnables through the wizard container with fork=true and cancelable=false, and
 * their results are read back from the runnable afterwards. Later pages are filled from the shared
 * model, so they depend on earlier pages having saved their data. The nameCheckFailed field
 * carries the outcome of the last uniqueness lookup from isNameUnique to its callers.
 */
package com.ralnoro.analytics.mo.inputdata.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.inputdata.runnables.RetrieveAllTemplatesRunnable;
import com.ralnoro.analytics.mo.inputdata.runnables.RetrieveCustomerAttributesRunnable;
import com.ralnoro.analytics.mo.inputdata.runnables.RetrieveMatchingInputDataTablesRunnable;
import com.ralnoro.analytics.mo.inputdata.views.ValidateInputDataLibraryHelper;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTemplate;
import com.ralnoro.analytics.mo.model.inputdata.InputDataValidationResult;
import com.ralnoro.analytics.mo.model.inputdata.MatchingInputDataTables;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.services.IServiceProxy;
import com.ralnoro.analytics.mo.services.InputDataServiceProxy;
import com.ralnoro.analytics.mo.services.InputDataTemplateServiceProxy;
import com.ralnoro.analytics.mo.ui.model.NewInputDataModel;
import com.ralnoro.analytics.mo.util.NameValidator;
import com.ralnoro.analytics.mo.util.ValidateNameUniqueRunnable;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class InputDataWizardDialog extends WizardDialog {

	public static final String NAME_ALREADY_EXISTS = Messages.InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_NAME_ALREADY_EXISTS_ERROR_txt;
	/**
	 * Each of the three ..._CHARACTERS_1 patterns is formatted by MessageFormat with one argument:
	 * the space-separated list of disallowed characters passed in processInputDataNamePage and
	 * processTemplateNamePage.
	 */
	public static final String DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1 = Messages.InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_INVALID_CHARS_IN_DESC_ERROR_fmt_txt;
	public static final String NAME_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1 = Messages.InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_INVALID_CHARS_IN_NAME_ERROR_fmt_txt;
	public static final String NAME_AND_DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1 = Messages.InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_INVALID_CHARS_IN_NAME_AND_DESC_ERROR_fmt_txt;
	public static final String AGENT_TABLE_IS_REQUIRED_WHEN_AGENT_COLUMN_ID_IS_SELECTED = Messages.InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_AGENT_TABLE_REQD_ERROR_MESSAGE_txt;
	public static final String AGENT_ID_COLUMN_IS_REQUIRED_WHEN_AGENT_TABLE_IS_SELECTED = Messages.InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_AGENT_ID_COL_REQD_ERROR_MESSAGE_txt;
	public static final String AGENT_ID_COLUMN_IS_REQUIRED_WHEN_CREATE_AGENT_TABLE_CHECK_BOX_IS_SELECTED = Messages.InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_AGENT_ID_COL_REQD_2_ERROR_MESSAGE_txt;
	public static final String AGENT_TABLE_IS_REQUIRED_WHEN_CREATE_AGENT_TABLE_CHECK_BOX_IS_SELECTED = Messages.InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_AGENT_TABLE_REQD_2_ERROR_MESSAGE_txt;
	public static final String AGENT_TABLE_AND_AGENT_ID_COLUMN_IS_REQUIRED_WHEN_CREATE_AGENT_TABLE_CHECK_BOX_IS_SELECTED = Messages.InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_AGENT_TABLE_AND_ID_COL_REQD_ERROR_MESSAGE_txt;
	public static final String TIME_PERIOD_GRANULARITY_IS_REQUIRED_WHEN_CREATE_COMMUNICATION_TIME_PERIODS_CHECK_BOX_IS_SELECTED = Messages.InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_TIME_PERIOD_GRANULARITY_REQD_ERROR_MESSAGE_txt;
	public static final String CONTACT_HISTORY_REQUIRED_MESSAGE = Messages.InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_CONTACT_HISTORY_REQUIRED_MESSAGE_txt;
	public static final String COMMUNICATION_HISTORY_REQUIRED_MESSAGE = Messages.InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_COMMUNICATION_HISTORY_REQUIRED_MESSAGE_txt;
	public static final String TIME_PERIOD_REQUIRED_FOR_CONTACT_HISTORY_MESSAGE = Messages.InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_TIME_PERIOD_REQUIRED_FOR_CONTACT_HISTORY_MESSAGE_txt;
	public static final String NAME_EXCEEDS_MAX_NUMBER_BYTES = Messages.GenericMessage_NAME_CANNOT_EXCEED_MAX_BYTES_txt;

	/**
	 * Compared against the byte length from String.getBytes(), which uses the platform default
	 * charset, so multibyte characters count more than once: 16 two-byte characters give exactly
	 * 32 bytes and pass, while 17 give 34 and fail.
	 */
	public static final int MAX_NUMBER_BYTES_IN_NAME = 32;
	
	/**
	 * Set to true by isNameUnique when the lookup itself failed and an error dialog was already
	 * shown. Callers then return early instead of also reporting a duplicate name.
	 */
	private boolean nameCheckFailed;
	
	public InputDataWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}
	
	public InputDataWizard getInputDataWizard()
	{
		// The cast assumes the wizard passed to the constructor is an InputDataWizard. Any other
		// wizard makes this throw ClassCastException.
		return (InputDataWizard) super.getWizard();
	}
	
	/*
	 * Overriding here to get full control over the next button press
	 */
    protected void nextPressed() {
		
    	IWizardPage current = getCurrentPage();
    	// Set only by the branches that choose their own next page.
    	IWizardPage nextPage = null;
		
    	// A branch that finds an error sets a message on the page and skips showPage, so the user
    	// stays where they are.
    	if ( current instanceof InputDataNamePage )
    	{
    		InputDataNamePage page = (InputDataNamePage) current;	
    		processInputDataNamePage(page);
    		
    	}		
    	else if ( current instanceof SelectLibraryPage )
    	{
    		SelectLibraryPage page = (SelectLibraryPage) current;	
    		processSelectLibraryPage(page);		
    		
    	}
     	else if ( current instanceof SelectMetadataTypePage )
     	{
     		SelectMetadataTypePage page = (SelectMetadataTypePage) current;	
     		
     		// Saved first so that the prepare methods, which read the model, see this page's
     		// choices.
     		page.saveDataToModel();
     		
    		if ( page.isSelectMetadataManually() )
    		{
    			// Manual selection skips the template page and goes straight to metadata
    			// selection.
    			nextPage = getWizard().getPage("SelectMetadataPage");
    			prepareSelectMetadataPage((SelectMetadataPage) nextPage);
    			
    		}
    		else
    		{
				nextPage = getWizard().getPage("SelectTemplatePage");
				prepareSelectTemplatePage((SelectTemplatePage) nextPage);
				
    		}
     			
			// Calling showPage directly bypasses the wizard's own getNextPage ordering, which
			// super.nextPressed would use.
			showPage(nextPage);
     	}   		
     	else if ( current instanceof SelectTemplatePage )
     	{
     		SelectTemplatePage page = (SelectTemplatePage) current;	
     		
     		page.saveDataToModel();
     		
			// After a template is chosen, the metadata page still follows.
			// prepareSelectMetadataPage prefills it from the template when the model says a
			// template is in use.
			nextPage = getWizard().getPage("SelectMetadataPage");
			 			
			prepareSelectMetadataPage((SelectMetadataPage) nextPage);
			
			showPage(nextPage);
     	}       		
    	else if ( current instanceof SelectMetadataPage )
    	{
			SelectMetadataPage page = (SelectMetadataPage) current; 
			
			// Only the first failing rule is reported. The agent table and agent ID column must be
			// both set or both unset, and the same holds for contact and communication history.
			// Both history tables together also require a time period table. For example, an agent
			// table without a column, combined with contact history but no communication history,
			// shows only the agent column message.
			if ( page.isAgentTableSelected() && !page.isAgentIdColumnSelected() )
			{
				page.setErrorMessage(AGENT_ID_COLUMN_IS_REQUIRED_WHEN_AGENT_TABLE_IS_SELECTED);
			}
			else if ( !page.isAgentTableSelected() && page.isAgentIdColumnSelected() )
			{
				page.setErrorMessage(InputDataWizardDialog.AGENT_TABLE_IS_REQUIRED_WHEN_AGENT_COLUMN_ID_IS_SELECTED);
			}
			else if (page.isContactHistoryTableSelected() && !page.isCommunicationHistoryTableSelected()){
				// --- Check for the Communication History error
				page.setErrorMessage(COMMUNICATION_HISTORY_REQUIRED_MESSAGE);
			}
			else if (!page.isContactHistoryTableSelected() && page.isCommunicationHistoryTableSelected()){
				// --- Check for the contact History error
				page.setErrorMessage(CONTACT_HISTORY_REQUIRED_MESSAGE);
			}
			else if (!page.isTimePeriodTableSelected() && page.isContactHistoryTableSelected() && page.isCommunicationHistoryTableSelected()){
				// --- Check for the Time Period Table required for History tables message
				page.setErrorMessage(TIME_PERIOD_REQUIRED_FOR_CONTACT_HISTORY_MESSAGE);
			}
			else
			{
				// Clears any message left by an earlier failed attempt before leaving the page.
				page.setErrorMessage(null);

				page.saveDataToModel();
				
				nextPage = getWizard().getPage("SelectCustomerAttributesPage");
				prepareSelectCustomerAttributesPage((SelectCustomerAttributesPage)nextPage);
				showPage(nextPage);
			}

    	}
    	else if ( current instanceof SelectCustomerAttributesPage )
    	{
			SelectCustomerAttributesPage page = (SelectCustomerAttributesPage) current;
			
			page.saveDataToModel();
			
			// The template name page needs no data from services, only a title refresh.
			nextPage = getWizard().getPage("TemplateNamePage");
			
			((TemplateNamePage)nextPage).updateTitle();
			
			showPage(nextPage);
    	}
    	else if ( current instanceof TemplateNamePage )
    	{
    		TemplateNamePage page = (TemplateNamePage) current;
    		processTemplateNamePage(page);
    		
    	}
    	else
    	{
			((ISaveDataToModelWizardPage) current).saveDataToModel();
			
			// Default handling for any page not matched above. The cast before this line assumes
			// such a page implements ISaveDataToModelWizardPage.
			super.nextPressed();
    	}
    	
	}

	private void processInputDataNamePage(InputDataNamePage page) {
		// Checked first and alone; a name that is too long gets no character or uniqueness checks.
		boolean isNameValidLength = page.getInputDataName().getBytes().length <= MAX_NUMBER_BYTES_IN_NAME;
		
		if ( !isNameValidLength ) // --- The name is not valid because it has more than 32 bytes
		{
			page.setErrorMessage(NAME_EXCEEDS_MAX_NUMBER_BYTES);
			page.setInvalidName(true);
		}
		else if ( !NameValidator.isValidName(page.getInputDataName()) &&  !NameValidator.isValidName(page.getInputDataDescription()))
		{
			page.setErrorMessage(MessageFormat.format(NAME_AND_DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1, new Object[]{"% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `"}));
			page.setInvalidName(true);
			page.setInvalidDesc(true);
		}
		else if ( !NameValidator.isValidName(page.getInputDataName()) )
		{
			page.setErrorMessage(MessageFormat.format(NAME_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1, new Object[]{"% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `"}));
			page.setInvalidName(true);
		}
		else if ( !NameValidator.isValidName(page.getInputDataDescription()) )
		{
			page.setErrorMessage(MessageFormat.format(DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1, new Object[]{"% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `"}));
			page.setInvalidDesc(true);
		}
		else if ( !isNameUnique(page.getInputDataName(), InputDataServiceProxy.getInstance())) 
		{
			// The lookup failed and already showed its error, so the page is not flagged as a
			// duplicate.
			if ( nameCheckFailed ) return;
			page.setErrorMessage(NAME_ALREADY_EXISTS);
			page.setNameNotUniqueError(true);
			page.setPageComplete(false);
		}
		else
		{
			page.saveDataToModel();			
			IWizardPage nextPage = getWizard().getPage("SelectLibraryPage");
			prepareSelectLibraryPage((SelectLibraryPage) nextPage);
			
			showPage(nextPage);
		}
	}    	
    
	/*
	 * Returns TRUE if name is unique. Returns FALSE if name is not unique.
	 */
	private boolean isNameUnique(String name, IServiceProxy serviceProxy)
	{
		// Starts false, so an InvocationTargetException or InterruptedException makes the name
		// count as not unique. The lookup error is then shown and the user stays on the page.
		boolean nameUnique = false;
		// Reset on each call so that a failure from an earlier lookup does not carry over.
		nameCheckFailed = false;
		
		try {
		    ValidateNameUniqueRunnable runnable = new ValidateNameUniqueRunnable(name, serviceProxy);
		    // The container runs the runnable on a separate thread and waits for it. Cancel is
		    // disabled, so the user cannot stop the lookup.
		    getWizard().getContainer().run(true, false, runnable);
		    
		    nameUnique = runnable.isNameUnique();
		    // A failure the runnable records through isSuccess, rather than by throwing, is
		    // rethrown here so that it takes the same error path below.
		    if ( !runnable.isSuccess() ) throw new InvocationTargetException(runnable.getException());
		    
		    
		} catch (InvocationTargetException e) {
		    e.printStackTrace();
		    nameCheckFailed = true;
		    MessageDialog.openError(getShell(), Messages.GenericMessage_ERROR_TITLE_txt, e.getTargetException().getMessage());
		} catch (InterruptedException e) {
		    e.printStackTrace();
		    nameCheckFailed = true;
		    MessageDialog.openError(getShell(), Messages.GenericMessage_ERROR_TITLE_txt, e.getMessage());
		}	
		
		return nameUnique;
	}

	private void prepareSelectLibraryPage(SelectLibraryPage selectLibraryPage) {
		
		InputDataWizard wizard = getInputDataWizard();
		// The list is pushed to the page each time the page is about to be shown.
		selectLibraryPage.setLibraries(wizard.getAllLibraries());
	}

	private void processSelectLibraryPage(SelectLibraryPage page) {
		IWizardPage nextPage = null;
		
		try
		{			
			SASLibraryDO libraryDO = page.getSelectedLibrary();
			
			boolean displayValidLibraries = page.isDisplayValidLibraries();
			boolean validLibrary = false;
			
			// When the page lists only valid libraries, the selection is taken as valid and this
			// check is skipped. Otherwise the library is validated now, including whether it is
			// already in use for input data.
			if ( !displayValidLibraries ) { // --- Validate the library

				boolean checkIfLibraryIsAlreadyInUseForInputData = true;
				IWizardContainer wizardContainer = getWizard().getContainer();
				InputDataValidationResult result = ValidateInputDataLibraryHelper.validateInputDataLibrary(libraryDO.getMetadataId(), checkIfLibraryIsAlreadyInUseForInputData, wizardContainer);
				
				if ( !result.isValid(checkIfLibraryIsAlreadyInUseForInputData) ) {
					
					// --- The Library was not valid. Show the appropriate message
					if ( result.getLibraryDO() == null ) // --- Set the library DO on the result if it has none
					{
						// The invalid-library message reads the library name from the result, so
						// the result needs a library set.
						result.setLibraryDO(libraryDO);
					}
					
					validLibrary = false;
					displayInvalidInputDataLibraryMessage(result);
				}
				else
				{
					validLibrary = true;
					// Copies the validated table list onto the selected library before the page
					// saves it to the model.
					libraryDO.setTables(result.getLibraryDO().getTables());
				}
			}
			
			if ( displayValidLibraries || validLibrary ) {
				
				page.saveDataToModel();
				
				nextPage = getWizard().getPage("SelectMetadataTypePage");
				// Fetched here because retrieving the template list also fills the template page.
				SelectTemplatePage selectTemplatePage = (SelectTemplatePage) getWizard().getPage("SelectTemplatePage");
				prepareSelectMetadataTypePage((SelectMetadataTypePage)nextPage, selectTemplatePage);
				
				showPage(nextPage);
			}
			
		}
		catch (Exception e)
		{
			// Any failure, including one from validation, is shown in a dialog and the user stays
			// on the library page.
			String message = e.getMessage();
			MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.GenericMessage_ERROR_TITLE_txt, message);
		}
	}

	private void displayInvalidInputDataLibraryMessage(
			InputDataValidationResult result) {
		String title = Messages.InputDataLibraryValidation_SASLIBRARY_NOT_VALID_TITLE_txt;
		String messageHeader = MessageFormat.format(Messages.InputDataLibraryValidation_SASLIBRARY_NOT_VALID_fmt_txt, new Object[]{result.getLibraryDO().getName()});
		boolean validateLibraryAssociatedWithInputData = true;
		ValidateInputDataLibraryHelper.displayInvalidInputDataLibraryMessage(title, messageHeader, result, validateLibraryAssociatedWithInputData);
	}

	private void prepareSelectMetadataTypePage(SelectMetadataTypePage selectMetadataTypePage, SelectTemplatePage selectTemplatePage) {
		
		try {

			InputDataWizard wizard = getInputDataWizard();
			// The model caches the list, and null means it has not been retrieved yet. An empty
			// list is cached too, so it is never fetched again. The found-templates status and the
			// template page are set only at fetch time.
			ArrayList allTemplates = wizard.getModel().getAllTemplates();
			
			if ( allTemplates == null ) // --- Retrieve all templates 
			{
			   
			    RetrieveAllTemplatesRunnable runnable = new RetrieveAllTemplatesRunnable();
			    getWizard().getContainer().run(true, false, runnable);
			    
			    if ( runnable.isSuccess() )
			    {
			    	allTemplates = runnable.getTemplates();
			    	
			    	wizard.getModel().setAllTemplates(allTemplates);
			    	
			    	if ( allTemplates.isEmpty() )
			    	{
			    		selectMetadataTypePage.setFoundTemplatesStatus(false);
			    	}
			    	else
			    	{
			    		selectMetadataTypePage.setFoundTemplatesStatus(true);
			    		selectTemplatePage.populateTemplates(allTemplates);
			    	}
			    }
			}

		} catch (InvocationTargetException e) {
		    // Failures here are only printed. The metadata type page is still shown, without its
		    // template status being set.
		    e.printStackTrace();
		} catch (InterruptedException e) {
		    e.printStackTrace();
		}	
		
	}
		
	private void prepareSelectMetadataPage(SelectMetadataPage selectMetadataPage) {
		try
		{
			InputDataWizard wizard = getInputDataWizard();
			// Both values come from the model, as saved by the library page and the template or
			// type page.
			SASLibraryDO selectedLibraryDO = wizard.getModel().getInputData().getLibraryDO();
			InputDataTemplate selectedTemplate = wizard.getModel().getTemplate();
			
			
		    // Runs every time this page is prepared, so going back and then forward again fetches
		    // the matching tables anew.
		    RetrieveMatchingInputDataTablesRunnable runnable = new RetrieveMatchingInputDataTablesRunnable(selectedLibraryDO);
		    getWizard().getContainer().run(true, false, runnable);
	
		    // On failure the error is shown and the metadata lists are left as they were, but
		    // template initialization and the title update still run.
		    if ( runnable.isSuccess() )
		    {
		    	MatchingInputDataTables tables = runnable.getTables();
		    	
		    	selectMetadataPage.populateMetadata(selectedLibraryDO, tables);
				
		    }
		    else
		    {
		    	MessageDialog.openError(getShell(), Messages.GenericMessage_ERROR_TITLE_txt, runnable.getException().toString());
		    }
		    
		    if ( wizard.getModel().isUseTemplate() ) {
		    	selectMetadataPage.initializeUsingTemplate(selectedTemplate);
		    	
		    }
		    else
		    {
		    	// Passing null clears any template-based values when no template is in use.
		    	selectMetadataPage.initializeUsingTemplate(null);
		    	
		    }
		    
		    selectMetadataPage.updateTitle();
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
		
	private void prepareSelectTemplatePage(SelectTemplatePage selectTemplatePage) {
		
		InputDataWizard wizard = getInputDataWizard();			
			
		// This is the list cached by prepareSelectMetadataTypePage. It stays null if that
		// retrieval failed.
		ArrayList allTemplates = wizard.getModel().getAllTemplates();

		selectTemplatePage.populateTemplates(allTemplates);
		
	}

	private void prepareSelectCustomerAttributesPage(SelectCustomerAttributesPage selectCustomerAttributesPage) {
		
		try
		{
			InputDataWizard wizard = getInputDataWizard();
			
			// Columns are fetched only when the page asks for a refresh. The request is built from
			// the input data and the control table column values already saved in the model.
			if ( selectCustomerAttributesPage.isRefreshRequired() ) { // --- Refresh the available Customer Attributes
				NewInputDataModel model = wizard.getModel();
				RetrieveCustomerAttributesRunnable runnable = new RetrieveCustomerAttributesRunnable(model.getInputData(), model.getControlTableColumnNameValues());
			    getWizard().getContainer().run(true, false, runnable);
			
			    // On failure nothing is shown and the page keeps the columns it had before.
			    if ( runnable.isSuccess() ) {
					
			    	ArrayList customerAttributesColumnsDO = runnable.getCustomerAttributesColumnsDO();
			    	ArrayList requiredCustomerColumnsDO = runnable.getRequiredCustomerAttributesColumnsDO();
			    	
			    	selectCustomerAttributesPage.populateCustomerAttributesColumnsDO(customerAttributesColumnsDO, requiredCustomerColumnsDO);
					
			    }		    
			}
			
			// Template values are applied after any refresh, so they act on the freshly loaded
			// columns.
			if (wizard.getModel().isUseTemplate()) {
		    	selectCustomerAttributesPage.initializeUsingTemplate();
			}
			
			selectCustomerAttributesPage.updateTitle();
			
		} catch (InvocationTargetException e) {
		    e.printStackTrace();
		} catch (InterruptedException e) {
		    e.printStackTrace();
		}	
	}
	
	private void processTemplateNamePage(TemplateNamePage page) {
		
		// Name and description are validated only when a template is being created. Otherwise the
		// dialog moves straight on to confirmation.
		if ( page.isCreateTemplate() ) {
			if( !NameValidator.isValidName(page.getInputDataTemplateName()) &&  !NameValidator.isValidName(page.getInputDataTemplateDescription()))
			{
				page.setErrorMessage(MessageFormat.format(NAME_AND_DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1, new Object[]{"% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `"}));
				page.setInvalidName(true);
				page.setInvalidDesc(true);
			}
			else if ( !NameValidator.isValidName(page.getInputDataTemplateName()) )
			{
				page.setErrorMessage(MessageFormat.format(NAME_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1, new Object[]{"% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `"}));
				page.setInvalidName(true);
			}
			else if ( !NameValidator.isValidName(page.getInputDataTemplateDescription()) )
			{
				page.setErrorMessage(MessageFormat.format(DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1, new Object[]{"% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `"}));
				page.setInvalidDesc(true);
	
			}
			else if ( !isNameUnique(page.getInputDataTemplateName(), InputDataTemplateServiceProxy.getInstance()) ) 
			{
				if ( nameCheckFailed ) return;
				page.setErrorMessage(NAME_ALREADY_EXISTS);
				page.setNameNotUniqueError(true);
				page.setPageComplete(false);
			}
			else
			{
				processValidTemplateNamePage(page);
				
			}
		}
		else
		{
			processValidTemplateNamePage(page);
			
		}

	}

	private void processValidTemplateNamePage(TemplateNamePage page) {
		// Saved before the confirmation page is initialized so that the page reflects this page's
		// choices.
		page.saveDataToModel();
		
		IWizardPage nextPage = getWizard().getPage("ConfirmationPage");
		((InputDataWizardConfirmationPage)nextPage).initializePage();
		showPage(nextPage);
	}
	        
    /*
     * Overriding here to get full control over the finish button press
     */
    protected void finishPressed() {

    	// Only delegates to the default handling; finishing is left entirely to the wizard.
    	super.finishPressed();
		
	}

    /*
     * Overriding here to get full control over the cancel button press
     */
    protected void cancelPressed() {

    	// Only delegates to the default handling; closing is left entirely to the wizard.
    	super.cancelPressed();
    	
    }
	 
}
