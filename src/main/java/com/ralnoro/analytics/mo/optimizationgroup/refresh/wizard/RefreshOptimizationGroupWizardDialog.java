/*
 * Guides the refresh wizard through its pages by overriding Next, so that each page's input is
 * checked and saved to the shared wizard model before the dialog moves on. The page order is
 * customer attributes, then time period granularity, then agent information, then confirmation,
 * and each next page is looked up by name. Before the agent page is shown, the agent library is
 * loaded once by a runnable run in the wizard container. On Finish, if an agent table is
 * requested, the agent ID column is added to the model's customer attributes before the superclass
 * finishes.
 */
package com.ralnoro.analytics.mo.optimizationgroup.refresh.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.model.moma.IMAModel;
import com.ralnoro.analytics.mo.model.moma.MOMAInputDataParameters;
import com.ralnoro.analytics.mo.optimizationgroup.runnables.RetrieveAgentLibraryRunnable;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

public class RefreshOptimizationGroupWizardDialog extends  WizardDialog {
	
	public final static String AGENT_ID_COLUMN_IS_REQUIRED_WHEN_CREATE_AGENT_TABLE_CHECK_BOX_IS_SELECTED = Messages.InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_AGENT_ID_COL_REQD_2_ERROR_MESSAGE_txt;
	public final static String AGENT_TABLE_IS_REQUIRED_WHEN_CREATE_AGENT_TABLE_CHECK_BOX_IS_SELECTED = Messages.InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_AGENT_TABLE_REQD_2_ERROR_MESSAGE_txt;
	public final static String AGENT_TABLE_AND_AGENT_ID_COLUMN_IS_REQUIRED_WHEN_CREATE_AGENT_TABLE_CHECK_BOX_IS_SELECTED = Messages.InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_AGENT_TABLE_AND_ID_COL_REQD_ERROR_MESSAGE_txt;
	public final static String TIME_PERIOD_GRANULARITY_IS_REQUIRED_WHEN_CREATE_COMMUNICATION_TIME_PERIODS_CHECK_BOX_IS_SELECTED = Messages.InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_TIME_PERIOD_GRANULARITY_REQD_ERROR_MESSAGE_txt;

	public RefreshOptimizationGroupWizardDialog(Shell parentShell, IWizard newWizard) {

		super(parentShell, newWizard);
	}

	public RefreshOptimizationGroupWizard getRefreshOptimizationGroupWizard() {
		// The cast assumes the wizard given to the constructor is a
		// RefreshOptimizationGroupWizard; any other wizard makes this throw ClassCastException.
		return (RefreshOptimizationGroupWizard) super.getWizard();
	}
	
	/**
	 * Each failed check sets an error on the current page and returns at once, so the page stays
	 * open and none of its data is saved.
	 */
	protected void nextPressed(){
		
		IWizardPage  wizardPage = getCurrentPage();
		IWizardPage nextPage = null;
		
		if (wizardPage instanceof SelectCustomerAttributesPage){
			SelectCustomerAttributesPage selCustPage = (SelectCustomerAttributesPage)wizardPage;
			selCustPage.saveDataToModel();
			// Pages are looked up by the name they pass to WizardPage, so these strings must match
			// those names exactly.
			nextPage = getWizard().getPage("SelectTimePeriodGranularityPage");
			showPage(nextPage);
			
		}
		else if (wizardPage instanceof SelectTimePeriodGranularityPage){
			
			SelectTimePeriodGranularityPage selTimePeriodPage = (SelectTimePeriodGranularityPage)wizardPage;
			
			//validate user entry on this page
			if (selTimePeriodPage.isSpecifyOptimizationHorizon() && StringUtil.isEmpty(selTimePeriodPage.getOptimizationHorizonInDays())){
				selTimePeriodPage.setErrorMessage(Messages.SelectOptimizationGroupTimePeriodGranularityPage_HORIZON_DAYS_REQUIRED_WHEN_OPTION_SELECTED_txt);
				return;
			}
			
			if (selTimePeriodPage.isSpecifyOptimizationHorizon() && (!selTimePeriodPage.isOptimizationHorizonInDaysValidNumber())){
				selTimePeriodPage.setErrorMessage(Messages.SelectOptimizationGroupTimePeriodGranularityPage_HORIZON_DAYS_INVALID_txt);
				return;
			}
			
			if (selTimePeriodPage.isCreateCommunicationTimePeriods() && !selTimePeriodPage.isTimePeriodGranularitySelected()){
				selTimePeriodPage.setErrorMessage(TIME_PERIOD_GRANULARITY_IS_REQUIRED_WHEN_CREATE_COMMUNICATION_TIME_PERIODS_CHECK_BOX_IS_SELECTED);
				return;
			}
			
			// Contact history days matter only when time periods are created and history is
			// included, so both flags guard these two checks.
			if (selTimePeriodPage.isCreateCommunicationTimePeriods() && selTimePeriodPage.isIncludeContactHistory() && StringUtil.isEmpty(selTimePeriodPage.getContactHistoryInDays())){
				selTimePeriodPage.setErrorMessage(Messages.SelectOptimizationGroupTimePeriodGranularityPage_CONTACT_HISTORY_DAYS_REQUIRED_WHEN_OPTION_SELECTED_txt);
				return;
			}
			
			if (selTimePeriodPage.isCreateCommunicationTimePeriods() && selTimePeriodPage.isIncludeContactHistory() && (!selTimePeriodPage.isContactHistoryInDaysValidNumber())){
				selTimePeriodPage.setErrorMessage(Messages.SelectOptimizationGroupTimePeriodGranularityPage_CONTACT_HISTORY_DAYS_INVALID_txt);
				return;
			}
			
			selTimePeriodPage.saveDataToModel();
			nextPage = getWizard().getPage("SelectAgentInformationPage");
			SelectAgentInformationPage selectAgentPage = (SelectAgentInformationPage)nextPage;
			// The library is loaded before showPage so the agent combos are already filled when
			// the page appears.
			prepareSelectAgentInformationPage(selectAgentPage);
			showPage(nextPage);
		}
		else if (wizardPage instanceof SelectAgentInformationPage){
			
			SelectAgentInformationPage selAgentInfoPage = (SelectAgentInformationPage)wizardPage;
			
			// The combined check comes first; if the single checks ran first, a page missing both
			// values would show only the table message.
			if (selAgentInfoPage.isCreateAgentTable() && (!selAgentInfoPage.isAgentTableSelected()) && (!selAgentInfoPage.isAgentIdColumnSelected())){
				selAgentInfoPage.setErrorMessage(AGENT_TABLE_AND_AGENT_ID_COLUMN_IS_REQUIRED_WHEN_CREATE_AGENT_TABLE_CHECK_BOX_IS_SELECTED);
				return;
			}
			
			if (selAgentInfoPage.isCreateAgentTable() && (!selAgentInfoPage.isAgentTableSelected())){
				selAgentInfoPage.setErrorMessage(AGENT_TABLE_IS_REQUIRED_WHEN_CREATE_AGENT_TABLE_CHECK_BOX_IS_SELECTED);
				return;
			}
			
			if (selAgentInfoPage.isCreateAgentTable() && (!selAgentInfoPage.isAgentIdColumnSelected())){
				selAgentInfoPage.setErrorMessage(AGENT_ID_COLUMN_IS_REQUIRED_WHEN_CREATE_AGENT_TABLE_CHECK_BOX_IS_SELECTED);
				return;
			}
	
			selAgentInfoPage.saveDataToModel();
			nextPage =  getWizard().getPage("ConfirmationPage");
			ConfirmationPage confirmPage = (ConfirmationPage)nextPage;
			// The confirmation page is re-initialized on every Next so that it reflects the model
			// values saved just above.
			confirmPage.initializePage();
			showPage(nextPage);
			
		}
		else{ 
			((ISaveDataToModelWizardPage)wizardPage).saveDataToModel();

			super.nextPressed();
		}
	}
	
	/**
	 * Fetches the agent library only while the page reports that it is not yet loaded. A failure
	 * leaves that flag false, so the next press of Next tries again.
	 */
	private void prepareSelectAgentInformationPage(SelectAgentInformationPage selectAgentPage) {
		
		try {		
			if (!selectAgentPage.isAgentLibraryLoaded()) {
				String appConnectId = getRefreshOptimizationGroupWizard().getSubjectId();
				String optimizationGroupName = getRefreshOptimizationGroupWizard().getCampaignGroupId();
				RetrieveAgentLibraryRunnable retrieveLibraryRunnable = new RetrieveAgentLibraryRunnable(appConnectId, optimizationGroupName);
				// Runs the fetch forked and not cancelable; the runnable keeps its own success
				// flag and exception instead of throwing.
				getWizard().getContainer().run(true, false, retrieveLibraryRunnable);
				// Failure is rethrown as an InvocationTargetException so that it shares the catch
				// path with errors from run.
				if (!retrieveLibraryRunnable.isSuccess()) throw new InvocationTargetException(retrieveLibraryRunnable.getException());
				SASLibraryDO agentLibraryDO = retrieveLibraryRunnable.getAgentLibraryDO();
				selectAgentPage.setAgentLibraryDO(agentLibraryDO);
				selectAgentPage.setErrorMessage(null);
			}	
		} 
		catch (InvocationTargetException e) 
		{
			e.printStackTrace();
			Throwable cause = e.getTargetException();
			// Shows the cause's localized message if it has one, else its toString, as the page
			// error.
			selectAgentPage.setErrorMessage(cause.getLocalizedMessage() != null ? cause.getLocalizedMessage() : cause.toString());
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	protected void cancelPressed() {
		super.cancelPressed();
	}

	/**
	 * When an agent table is to be created, the agent ID column must be sent as a customer
	 * attribute. For example, with ID column AGENT_ID and only Age and Income selected, the search
	 * of the selected list fails, so AGENT_ID is taken from the available list and appended to the
	 * model.
	 */
	protected void finishPressed() {
		RefreshOptimizationGroupWizard wizard = getRefreshOptimizationGroupWizard();
		MOMAInputDataParameters	parameters = wizard.getModel();
		
		if (parameters.isCreateAgentTable()){
			String agentIdCol = parameters.getAgentIdColumnName();
			SelectCustomerAttributesPage selectCustAttrPage = (SelectCustomerAttributesPage)wizard.getPage("SelectCustomerAttributesPage");
			List selectedCustAttrs = selectCustAttrPage.getSelectedCustomerAttributes();
			IMAModel selectedCustAttr = getCustomerAttribute(agentIdCol, selectedCustAttrs);
			
			if (selectedCustAttr == null){
				List availCustAttrs = selectCustAttrPage.getAvailableCustomerAttributes();
				selectedCustAttr = getCustomerAttribute(agentIdCol, availCustAttrs);
				parameters.getCustomerAttributes().add(selectedCustAttr);
			}
		}
		
		super.finishPressed();
	}
	
	/**
	 * Scans the list in order and returns the first attribute whose name matches ignoring case, or
	 * null if none matches.
	 */
	private IMAModel getCustomerAttribute(String attrName, List custAttrs) {
		
		
		IMAModel customerAttribute = null;
		for(int i=0; i<custAttrs.size(); i++){
			IMAModel tempCustAttr = (IMAModel)custAttrs.get(i);
			if (tempCustAttr.getName().equalsIgnoreCase(attrName)){
				customerAttribute = tempCustAttr;
				break;
			}
		}
		return customerAttribute;	
	}
}
