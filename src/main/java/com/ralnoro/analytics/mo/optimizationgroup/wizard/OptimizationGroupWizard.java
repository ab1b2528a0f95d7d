package com.ralnoro.analytics.mo.optimizationgroup.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.moma.MOMAInputDataParameters;
import com.ralnoro.analytics.mo.ui.model.Session;

import java.text.MessageFormat;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Five-page wizard that gathers MOMAInputDataParameters and creates the input data when Finish is
 * pressed.
 */
public class OptimizationGroupWizard extends Wizard implements INewWizard{
	public static final String TITLE = Messages.OptimizationGroupWizard_TITLE_txt;
	public static final String ERROR = Messages.OptimizationGroupWizard_ERROR_TITLE_txt;
	public static final String ERROR_OCCURRED = Messages.OptimizationGroupWizard_ERROR_OCCURRED_fmt_txt;
	/**
	 * Must match the number of pages added in addPages.
	 */
	public static final int TOTAL_NUMBER_PAGES = 5;
	
	/** Wizard page identifiers */
	public static final String SELECT_CAMPAIGN_GROUP_PAGE = "SelectCampaignGroupPage";
	public static final String SELECT_CUSTOMER_ATTRIBUTES_PAGE = "SelectCustomerAttributesPage";
	public static final String SELECT_TIME_PERIOD_GRANULARITY_PAGE = "SelectTimePeriodGranularityPage";
	public static final String SELECT_AGENT_INFORMATION_PAGE = "SelectAgentInformationPage";
	public static final String CONFIRMATION_PAGE = "ConfirmationPage";
	
	/** Wizard content pages */
	private SelectCampaignGroupPage selectCampaignGroupPage;
	private SelectCustomerAttributesPage selectCustomerAttributesPage;
	private SelectTimePeriodGranularityPage selectTimePeriodGranularityPage;
	private SelectAgentInformationPage selectAgentInformationPage;
	private OptimizationGroupWizardConfirmationPage confirmationPage;
		
	/** Campaign groups offered on the first page */
	private List campaignGroups;
	
	/** Stores the input data to be created, modified by wizard pages. */
	private MOMAInputDataParameters model;
	private InputData newInputData;
	
	/**
	 * Constructs an instance with the specified campaign groups.
	 * 
	 * @param campaignGroups
	 *            campaign groups that an optimization group may be
	 *            created from
	 */
	public OptimizationGroupWizard(List campaignGroups) {
		// set window title
		setWindowTitle(TITLE);
		
		// allow showing progress
		setNeedsProgressMonitor(true);
		
		// allow help
		setHelpAvailable(true);
		
		// keep campaign groups for the first page
		this.campaignGroups = campaignGroups;
		
		// create data model to pass to wizard pages
		this.model = new MOMAInputDataParameters();
		// The session must already hold a business context. Its name is read once here and stays
		// fixed for the life of the wizard.
		this.model.setBusinessContext(Session.getInstance().getBusinessContext().getName());
	}
	
	/**
	 * Returns the data model with the state of this wizard
	 * @return the data model
	 */
	public MOMAInputDataParameters getModel() {
		return this.model;
	}
	
	/**
	 * Gets the new input data that was created through this wizard, or null otherwise.
	 * @return the newly created input data, or null if none created yet 
	 */
	public InputData getNewInputData() {
		return this.newInputData;
	}
	 
	/*
	 * (non-Javadoc) Method declared on IWorkbenchWizard.  The selection is not used.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	public void addPages() {
		// create wizard pages
		selectCampaignGroupPage = new SelectCampaignGroupPage(this.campaignGroups);
		selectCustomerAttributesPage = new SelectCustomerAttributesPage();
		selectTimePeriodGranularityPage = new SelectTimePeriodGranularityPage();
		selectAgentInformationPage = new SelectAgentInformationPage();
		confirmationPage = new OptimizationGroupWizardConfirmationPage();
		
		// add pages to the wizard
		addPage(selectCampaignGroupPage);
		addPage(selectCustomerAttributesPage);
		addPage(selectTimePeriodGranularityPage);
		addPage(selectAgentInformationPage);
		addPage(confirmationPage);
	}

	/*
	 * (non-Javadoc) Method declared on IWizard
	 * If the input data can't be created, keep the wizard open and display the error.
	 * If running the operation itself throws, display the error and close the wizard.
	 */
	public boolean performFinish() {
		boolean success = true;
		try {
			// create the input data using a runnable with progress.
			CreateOptimizationGroupRunnable runnable = new CreateOptimizationGroupRunnable(this.model);
			// fork=true runs the creation off the UI thread. cancelable=false disables the
			// progress Cancel button. InvocationTargetException and InterruptedException from run
			// are handled by the catch below.
			getContainer().run(true, false, runnable);
			
			// on failure, inform and keep the wizard open.
			if (runnable.isSuccess()) {
				success = true;
			} else {
				// Returning false keeps the wizard open with the user's choices intact, so Finish
				// can be retried.
				success = false;
				String errorMessage = MessageFormat.format(ERROR_OCCURRED,
					new String[] { runnable.getException().toString() });
				MessageDialog.openError(getShell(), ERROR, errorMessage);
			}
		} catch (Exception e) {
			String errorMessage = MessageFormat.format(ERROR_OCCURRED,
					new String[] { e.toString() });
			MessageDialog.openError(getShell(), ERROR, errorMessage);					
		}
		
		return success;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#performCancel()
	 */
	public boolean performCancel() {
		// Nothing is created before Finish, so cancelling is always allowed.
		return true;
	}
	
	/**
	 * Determines if it is possible to finish the wizard.	
	 * 
	 * @return <code>true</code> if this wizard could be finished without further
	 * 	user interaction and <code>false</code> if user action is still required
	 */
	public boolean canFinish()  {
		// Finish is enabled only while the confirmation page is showing, so every earlier page
		// must be passed through first.
		IWizardPage page = getContainer().getCurrentPage();
		return page == confirmationPage;
	}
	
}
