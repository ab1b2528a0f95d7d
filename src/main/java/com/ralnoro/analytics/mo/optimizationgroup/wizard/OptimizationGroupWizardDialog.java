/*
 * Drives a wizard that creates an optimization group by overriding Next and Finish. For each
 * recognized page it validates the input, saves it to the wizard model and jumps straight to a
 * named page, in the order campaign group, customer attributes, time period granularity, agent
 * information, confirmation. Before the customer attributes and agent pages are shown, their data
 * is loaded by a runnable in the wizard container and handed to the page. The fields carry state
 * between calls: isNameUnique sets nameCheckFailed and the name handler reads it right after, and
 * agentLibraryCampaignGroupId tracks which campaign group the agent library was loaded for. On
 * Finish, an agent ID column that was available but not selected is added to the model's customer
 * attributes.
 */
package com.ralnoro.analytics.mo.optimizationgroup.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.model.moma.CampaignGroup;
import com.ralnoro.analytics.mo.model.moma.IMAModel;
import com.ralnoro.analytics.mo.model.moma.MOMAInputDataParameters;
import com.ralnoro.analytics.mo.optimizationgroup.runnables.RetrieveAgentLibraryRunnable;
import com.ralnoro.analytics.mo.optimizationgroup.runnables.RetrieveSubjectLevelCustomerAttributesRunnable;
import com.ralnoro.analytics.mo.services.IServiceProxy;
import com.ralnoro.analytics.mo.services.InputDataServiceProxy;
import com.ralnoro.analytics.mo.util.NameValidator;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Wizard dialog for creating an optimization group. The current page
 * determines which page is shown when "Next" is pressed.
 */
public class OptimizationGroupWizardDialog extends WizardDialog {

	public static final String NAME_ALREADY_EXISTS = Messages.OptimizationGroupWizardDialog_NAME_ALREADY_EXISTS_ERROR_txt;
	public static final String NAME_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1 = Messages.OptimizationGroupWizardDialog_NAME_CONTAINS_INVALID_CHARACTERS_fmt_txt;
	public static final String NAME_EXCEEDS_MAX_NUMBER_BYTES = Messages.OptimizationGroupWizardDialog_NAME_CANNOT_EXCEED_MAX_BYTES_txt;
	public static final String AGENT_ID_COLUMN_IS_REQUIRED_WHEN_CREATE_AGENT_TABLE_CHECK_BOX_IS_SELECTED = Messages.InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_AGENT_ID_COL_REQD_2_ERROR_MESSAGE_txt;
	public static final String AGENT_TABLE_IS_REQUIRED_WHEN_CREATE_AGENT_TABLE_CHECK_BOX_IS_SELECTED = Messages.InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_AGENT_TABLE_REQD_2_ERROR_MESSAGE_txt;
	public static final String AGENT_TABLE_AND_AGENT_ID_COLUMN_IS_REQUIRED_WHEN_CREATE_AGENT_TABLE_CHECK_BOX_IS_SELECTED = Messages.InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_AGENT_TABLE_AND_ID_COL_REQD_ERROR_MESSAGE_txt;
	public static final String TIME_PERIOD_GRANULARITY_IS_REQUIRED_WHEN_CREATE_COMMUNICATION_TIME_PERIODS_CHECK_BOX_IS_SELECTED = Messages.InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_TIME_PERIOD_GRANULARITY_REQD_ERROR_MESSAGE_txt;
	
	
	public static final String NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_UNDERSCORES_AND_MUST_START_WITH_A_LETTER = Messages.OptimizationGroupWizardDialog_NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_UNDERSCORES_AND_MUST_START_WITH_A_LETTER_txt;

	
	/**
	 * Id of the campaign group whose agent library was last handed to the agent page; it stays
	 * null until the first load that completes without an exception from run.
	 */
	private String agentLibraryCampaignGroupId;

	/**
	 * Set when the last uniqueness check threw or was interrupted, so the caller can tell a failed
	 * check from a duplicate name; it is reset at the start of every check.
	 */
	private boolean nameCheckFailed;

	public OptimizationGroupWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);		
	}

	public OptimizationGroupWizard getOptimizationGroupWizard() {
		return (OptimizationGroupWizard)super.getWizard();
	}

	@Override
	protected void nextPressed() {
		// Get the current page.  In this wizard, the current page
		// determines which page to go to next. 
		IWizardPage current = getCurrentPage(); 
		// Stays null when validation fails, and showPage is then never called, so the dialog
		// remains on the current page with its error shown.
		IWizardPage nextPage = null;

		// We are on the Name page, don't go to the next page until
		// the user entered a valid name
		if (current instanceof SelectCampaignGroupPage) {
			// The name handler decides for itself whether to move on, so no page is shown from
			// this branch.
			SelectCampaignGroupPage page = (SelectCampaignGroupPage)current;
			processOptimizationGroupNamePage(page);
		}
		else if (current instanceof SelectCustomerAttributesPage) {
			SelectCustomerAttributesPage page = (SelectCustomerAttributesPage)current;
			page.saveDataToModel();
			nextPage = getWizard().getPage("SelectTimePeriodGranularityPage"); //$NON-NLS-1$
			showPage(nextPage);
		}
		else if (current instanceof SelectTimePeriodGranularityPage) {
			SelectTimePeriodGranularityPage page = (SelectTimePeriodGranularityPage)current;

			// The checks run in order and only the first failure is reported; a selected horizon
			// with empty days gives the "required" message, not the "invalid" one.
			if (page.isSpecifyOptimizationHorizon() && StringUtil.isEmpty(page.getOptimizationHorizonInDays())) {
				page.setErrorMessage(Messages.SelectOptimizationGroupTimePeriodGranularityPage_HORIZON_DAYS_REQUIRED_WHEN_OPTION_SELECTED_txt);
			}
			else if(page.isSpecifyOptimizationHorizon() && !page.isOptimizationHorizonInDaysValidNumber()) {
				page.setErrorMessage(Messages.SelectOptimizationGroupTimePeriodGranularityPage_HORIZON_DAYS_INVALID_txt);
			}
			else if (page.isCreateCommunicationTimePeriods() && !page.isTimePeriodGranularitySelected()) {
				page.setErrorMessage(TIME_PERIOD_GRANULARITY_IS_REQUIRED_WHEN_CREATE_COMMUNICATION_TIME_PERIODS_CHECK_BOX_IS_SELECTED);
			}
			else if (page.isCreateCommunicationTimePeriods() && page.isIncludeContactHistory() && StringUtil.isEmpty(page.getContactHistoryInDays())) {
				page.setErrorMessage(Messages.SelectOptimizationGroupTimePeriodGranularityPage_CONTACT_HISTORY_DAYS_REQUIRED_WHEN_OPTION_SELECTED_txt);
			}
			else if (page.isCreateCommunicationTimePeriods() && page.isIncludeContactHistory() && !page.isContactHistoryInDaysValidNumber()) {
				page.setErrorMessage(Messages.SelectOptimizationGroupTimePeriodGranularityPage_CONTACT_HISTORY_DAYS_INVALID_txt);
			}
			else {
				page.saveDataToModel();
				nextPage = getWizard().getPage("SelectAgentInformationPage"); //$NON-NLS-1$
				// The agent library is loaded before the page is shown, so the page opens with its
				// tables already filled in.
				prepareSelectAgentInformationPage((SelectAgentInformationPage)nextPage);
				showPage(nextPage);				
			}				
		}
		else if (current instanceof SelectAgentInformationPage) {
			SelectAgentInformationPage page = (SelectAgentInformationPage)current;

			// The case where both are missing is tested first so that one combined message appears
			// instead of only the table message.
			if (page.isCreateAgentTable()  && !page.isAgentTableSelected() && !page.isAgentIdColumnSelected() ) {
				page.setErrorMessage(AGENT_TABLE_AND_AGENT_ID_COLUMN_IS_REQUIRED_WHEN_CREATE_AGENT_TABLE_CHECK_BOX_IS_SELECTED);
			}
			else if (page.isCreateAgentTable() && !page.isAgentTableSelected()) {
				page.setErrorMessage(AGENT_TABLE_IS_REQUIRED_WHEN_CREATE_AGENT_TABLE_CHECK_BOX_IS_SELECTED);
			}
			else if (page.isCreateAgentTable() && !page.isAgentIdColumnSelected()) {
				page.setErrorMessage(AGENT_ID_COLUMN_IS_REQUIRED_WHEN_CREATE_AGENT_TABLE_CHECK_BOX_IS_SELECTED);
			}
			else {
				page.saveDataToModel();
				nextPage = getWizard().getPage("ConfirmationPage"); //$NON-NLS-1$
				((OptimizationGroupWizardConfirmationPage)nextPage).initializePage();
				showPage(nextPage);				
			}
		}
		else { // Get the next page in the wizard						
			((ISaveDataToModelWizardPage)current).saveDataToModel();			
			// Any other page is saved by the cast above, so it has to implement
			// ISaveDataToModelWizardPage; the default WizardDialog order then picks the next page.
			super.nextPressed();
		}
	}

	/**
	 * Validates the name entered on the campaign group page and, if it is valid,
	 * moves on to the customer attributes page.
	 */
    private void processOptimizationGroupNamePage(SelectCampaignGroupPage page) {

    	// User just clicked next.  Perform additional validations

		boolean isNameValidLength  = (page.getName().getBytes().length <= 18) ? true : false;

		// The limit counts bytes in the platform default charset, not characters: 18 ASCII letters
		// pass, but 10 characters of two bytes each in UTF-8 make 20 bytes and fail.
		if (!isNameValidLength){    		
    		page.setErrorMessage(NAME_EXCEEDS_MAX_NUMBER_BYTES);
    		page.setInvalidName(true);
    	} else if(!NameValidator.isValidDataSetName(page.getName())) {
    		page.setErrorMessage(NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_UNDERSCORES_AND_MUST_START_WITH_A_LETTER);						
    		page.setInvalidName(true);
		} else {    			

			// The server check runs only once the local length and format checks pass, so invalid
			// names never reach the service.
			IServiceProxy serviceProxy = InputDataServiceProxy.getInstance();
			boolean nameUnique = isNameUnique(page.getName(), serviceProxy);

			if (! nameUnique) {
				// The error dialog has already been shown, so the name is not flagged as a
				// duplicate and the user stays on the page.
				if (nameCheckFailed) return;
				page.setErrorMessage(NAME_ALREADY_EXISTS);
				page.setNameNotUniqueError(true);
				// Disables Next and Finish until the page marks itself complete again.
				page.setPageComplete(false);
			}
			else {				
				// The page is saved before the next page is prepared, because that preparation
				// reads the campaign group from the wizard model.
				page.saveDataToModel();
				IWizardPage nextPage = getWizard().getPage("SelectCustomerAttributesPage"); //$NON-NLS-1$
				prepareSelectCustomerAttributesPage((SelectCustomerAttributesPage)nextPage);
				showPage(nextPage);				
			}
		}
    }
    
    /**
     * Determines if the new name is unique by running a validation runnable
     * in the wizard container.
     * @param newName - the name entered by the user in the wizard
     * @param serviceProxy - the service proxy
     * @return boolean - whether the new name is unique
     */
    private boolean isNameUnique(String newName, IServiceProxy serviceProxy) {
    	boolean nameUnique = false;
    	nameCheckFailed = false;
    	
    	try {
    		
			ValidateOptimizationGroupNameUniqueRunnable runnable = 
				new ValidateOptimizationGroupNameUniqueRunnable(newName);
			
			// Runs in a forked thread with progress shown and no cancel button, and returns only
			// after the runnable completes.
			getWizard().getContainer().run(true, false, runnable);

			nameUnique = runnable.isNameUnique();
			// The runnable reports failure through isSuccess instead of throwing, so its stored
			// exception is wrapped to reach the handler below, which returns false whatever
			// nameUnique held.
			if (!runnable.isSuccess()) throw new InvocationTargetException(runnable.getException());

		} catch (final InvocationTargetException e) {			
			e.printStackTrace();
			// A failed check shows its error and keeps the user on the name page.
			nameCheckFailed = true;
			// getTargetException gives the runnable's own exception, or the one that run wrapped.
			MessageDialog.openError(getShell(), Messages.GenericMessage_ERROR_TITLE_txt, e.getTargetException().toString());
			return false;
		} catch (InterruptedException e) {			
			e.printStackTrace();
			nameCheckFailed = true;
			MessageDialog.openError(getShell(), Messages.GenericMessage_ERROR_TITLE_txt, e.toString());
			return false;
		}

		return nameUnique;	
    }
    
    private void prepareSelectCustomerAttributesPage(SelectCustomerAttributesPage page) {

    	try {		
    		OptimizationGroupWizard wizard = getOptimizationGroupWizard();
    		CampaignGroup selectedCampaignGroup =  wizard.getModel().getCampaignGroup();
    		
    		// Loads only when the page does not already hold attributes for this campaign group,
    		// so going back and forward with the same group does not fetch again.
    		if (!page.isCustomerAttributesForCampaignGroupLoaded(selectedCampaignGroup)) {    			
    			
    			String subjectId = selectedCampaignGroup.getSubjectId();
    			String campaignGroupId = selectedCampaignGroup.getId();
    			    			
				RetrieveSubjectLevelCustomerAttributesRunnable runnable = 
					new RetrieveSubjectLevelCustomerAttributesRunnable(subjectId, campaignGroupId);

				getWizard().getContainer().run(true, false, runnable);

	    		List customerAttributes = runnable.getCustomerAttributes();

	    		// The list is handed over even when the runnable failed; the error message is
	    		// cleared on success and otherwise set to the exception's text.
	    		page.setCampaignGroupCustomerAttributes(selectedCampaignGroup, customerAttributes);
	    		page.setErrorMessage(runnable.isSuccess() ? null : runnable.getException().toString());
    		}
		} catch (InvocationTargetException e) {
			// Exceptions from run are only printed, so the page opens without new attributes and
			// without an error message.
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    }
    
    private void prepareSelectAgentInformationPage(SelectAgentInformationPage page) {
    	
    	try {		
    		// The library is fetched again whenever the campaign group differs from the one it
    		// was loaded for.
    		if (!page.isAgentLibraryLoaded() || !getOptimizationGroupWizard().getModel().getCampaignGroup().getId().equals(agentLibraryCampaignGroupId)) {
	    		
    			OptimizationGroupWizard wizard = getOptimizationGroupWizard();
	    		CampaignGroup selectedCampaignGroup =  wizard.getModel().getCampaignGroup();
	
				String subjectId = selectedCampaignGroup.getSubjectId();
		    	String campaignGroupId = selectedCampaignGroup.getId();			
				
				RetrieveAgentLibraryRunnable runnable = 
						new RetrieveAgentLibraryRunnable(subjectId, campaignGroupId);
	
				// Blocks until the fetch completes; an exception here skips the updates below, so
				// agentLibraryCampaignGroupId keeps its old value.
				getWizard().getContainer().run(true, false, runnable);
	
		    	// Set the agent library in the page	    		
				SASLibraryDO agentLibraryDO = runnable.getAgentLibraryDO();
				page.setAgentLibraryDO(agentLibraryDO);				
				page.setErrorMessage(runnable.isSuccess() ? null : runnable.getException().toString());
				// Recorded even when the runnable reported failure, and because the page marks
				// itself loaded, a later Next with the same group does not fetch again.
				agentLibraryCampaignGroupId = campaignGroupId;
    		}
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    }

	@Override
	protected void cancelPressed() {
		super.cancelPressed();
	}

	/**
	 * Adds the agent ID column to the model's customer attributes if it was
	 * not selected, then finishes the wizard.
	 */
	@Override
	protected void finishPressed() {

		OptimizationGroupWizard wizard = getOptimizationGroupWizard();
		MOMAInputDataParameters parameters = wizard.getModel();
		
		// The agent ID column needs handling only when an agent table is requested.
		if (parameters.isCreateAgentTable()) {									
			String agentIdColumnName = parameters.getAgentIdColumnName();
			SelectCustomerAttributesPage attributesPage = (SelectCustomerAttributesPage)wizard.getPage("SelectCustomerAttributesPage"); //$NON-NLS-1$
			List selectedCustomerAttributes = attributesPage.getSelectedCustomerAttributes();

			// Check to see if the custom attribute is in the list of the selected customer attributes			
			IMAModel agentCustomerAttribute = getCustomerAttribute(agentIdColumnName, selectedCustomerAttributes);
			
			// Names match ignoring case. A column that is already selected needs nothing, one
			// found among the available attributes is appended to the model's list, and one found
			// in neither list leaves the model unchanged.
			if (agentCustomerAttribute == null) {
				// See if it is available but not selected in the list of available customer attributes
				List availableCustomerAttributes = attributesPage.getAvailableCustomerAttributes();
				agentCustomerAttribute = getCustomerAttribute(agentIdColumnName, availableCustomerAttributes);	
				
				if (agentCustomerAttribute != null) {
					parameters.getCustomerAttributes().add(agentCustomerAttribute);
				}
			}
		}
		
		// The default finish runs after the model has been adjusted.
		super.finishPressed();
	}

	/**
	 * Scans the list in order and returns the first IMAModel whose name equals the given one
	 * ignoring case, so "AGENT_ID" matches "agent_id"; it returns null for an empty list or no
	 * match, and every element must be an IMAModel or the cast fails.
	 */
	private IMAModel getCustomerAttribute(String name,
			List customerAttributes) {
		
		IMAModel customerAttribute = null;
		
		for (int i = 0; i < customerAttributes.size(); ++i) {
			IMAModel temp = (IMAModel)customerAttributes.get(i);
			if (temp.getName().equalsIgnoreCase(name)) {
				customerAttribute = temp;				
				break;
			}
		}
		return customerAttribute;
	}
}
