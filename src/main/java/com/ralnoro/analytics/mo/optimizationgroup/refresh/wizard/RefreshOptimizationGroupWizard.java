package com.ralnoro.analytics.mo.optimizationgroup.refresh.wizard;

import com.ralnoro.analytics.mo.Messages;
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
 * The class is used to refresh an optimization group.
 */
public class RefreshOptimizationGroupWizard extends Wizard implements INewWizard {

	// //////////////////////////////////////////////////////////////////
	// /////////////////////////// Message Strings //////////////////////
	// //////////////////////////////////////////////////////////////////

	public static final String TITLE = Messages.RefreshOptimizationGroupWizard_TITLE_txt;

	public static final String ERROR = Messages.RefreshOptimizationGroupWizard_ERROR_TITLE_txt;

	public static final String ERROR_OCCURRED = Messages.RefreshOptimizationGroupWizard_ERROR_OCCURRED_fmt_txt;

	/**
	 * Matches the four pages added in addPages.
	 */
	public static final int TOTAL_NUMBER_PAGES = 4;

	public static final String SELECT_CUSTOMER_ATTRIBUTES_PAGE = "SelectCustomerAttributesPage"; //$NON-NLS-1$

	public static final String SELECT_TIME_PERIOD_GRANULARITY_PAGE = "SelectTimePeriodGranularityPage"; //$NON-NLS-1$

	public static final String SELECT_AGENT_INFORMATION_PAGE = "SelectAgentInformationPage"; //$NON-NLS-1$

	/**
	 * Must equal the name ConfirmationPage passes to its superclass constructor.
	 */
	public static final String CONFIRMATION_PAGE = "ConfirmationPage"; //$NON-NLS-1$

	// //////////////////////////////////////////////////////////////////
	// ////////////////////////////// Variables /////////////////////////
	// //////////////////////////////////////////////////////////////////

	private SelectCustomerAttributesPage selectCustomerAttributesPage;

	private SelectTimePeriodGranularityPage selectTimePeriodGranularityPage;

	private SelectAgentInformationPage selectAgentInformationPage;

	private ConfirmationPage confirmationPage;

	private MOMAInputDataParameters model;

	/** The campaign subject */
	private String subjectId = ""; //$NON-NLS-1$

	/** The list of customer attribute columns (List of ColumnDO) */
	private List allCustomerAttributes;

	// //////////////////////////////////////////////////////////////////
	// ///////////////////////////// Methods ///////////////////////////
	// //////////////////////////////////////////////////////////////////

	/**
	 * Constructor.
	 * 
	 * @param allCustomerAttributes
	 *            The list of all customer attribute columns (List of ColumnDO)
	 * @param subjectId
	 *            The identifier of the campaign subject associated with the
	 *            campaign group.
	 * @param model
	 *            The Optimization Group properties that have been previously
	 *            viewed and may need to be updated.
	 */
	public RefreshOptimizationGroupWizard(MOMAInputDataParameters model, String subjectId, List allCustomerAttributes) {

		setWindowTitle(TITLE);
		// Needed so the container can show progress for the operation run in performFinish.
		setNeedsProgressMonitor(true);
		setHelpAvailable(true);

		this.model = model;
		this.subjectId = subjectId;
		this.allCustomerAttributes = allCustomerAttributes;

		// set business context
		this.model.setBusinessContext(Session.getInstance().getBusinessContext().getName());

	}

	/**
	 * @return the model
	 */
	public MOMAInputDataParameters getModel() {
		return model;
	}

	/**
	 * @return the campaign subject id
	 */
	public String getSubjectId() {
		return subjectId;
	}

	/**
	 * @return the campaign group id
	 */
	public String getCampaignGroupId() {
		// Fails if the model has no campaign group.
		return model.getCampaignGroup().getId();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench,
	 * org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	public void addPages() {
		// Pages are shown in the order they are added. The confirmation page must stay last
		// because canFinish only enables Finish there.
		selectCustomerAttributesPage = new SelectCustomerAttributesPage(allCustomerAttributes, model
				.getCustomerColumnNames());

		selectTimePeriodGranularityPage = new SelectTimePeriodGranularityPage();

		selectAgentInformationPage = new SelectAgentInformationPage();

		confirmationPage = new ConfirmationPage();

		addPage(selectCustomerAttributesPage);
		addPage(selectTimePeriodGranularityPage);
		addPage(selectAgentInformationPage);
		addPage(confirmationPage);
	}

	/**
	 * Returning false keeps the wizard open after a failed refresh so the user sees the error
	 * dialog over it.
	 */
	public boolean performFinish() {
		boolean success = true;

		// Runs the refresh forked off the UI thread and not cancelable. The call blocks until the
		// runnable returns.
		try {

			// create the runnable task to refresh the campaign group
			RefreshOptimizationGroupRunnable runnable = new RefreshOptimizationGroupRunnable(model);

			// invoke the runnable task
			getContainer().run(true, false, runnable);

			// if failure to refresh campaign group, show the error dialog and
			// return false
			if (runnable.isSuccess()) {
				success = true;
			} else {
				success = false;
				
				// A permission failure names the group. Any other recorded failure shows the
				// exception's toString.
				if (!runnable.hasCampaignGroupAndMembersEditPermission()) {
					String message = MessageFormat.format(
							Messages.RefreshOptimizationGroupAction_CANNOT_REFRESH_NO_EDIT_CAMPAIGN_GROUP_EDIT_PERMISSION_fmt_txt,
							new String[] { model.getOptimizationGroupName() });
					MessageDialog.openError(getShell(), ERROR, message);
				} else {
					String message = MessageFormat.format(ERROR_OCCURRED, new String[] { runnable.getException().toString() });
					MessageDialog.openError(getShell(), ERROR, message);
				}
			}

		} catch (Exception e) {
			// Failures of the container's run itself land here, such as the wrapped unchecked
			// exceptions or an interruption.
			success = false;
			String errorMessage = MessageFormat.format(ERROR_OCCURRED, new String[] { e.toString() });
			MessageDialog.openError(getShell(), ERROR, errorMessage);
		}

		return success;
	}

	public boolean performCancel() {
		// Nothing to undo on cancel, because the refresh only happens in performFinish.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#canFinish()
	 */
	public boolean canFinish() {
		// Finish is enabled only on the confirmation page, so the user must reach the summary
		// first.
		IWizardPage page = getContainer().getCurrentPage();

		return page == confirmationPage;
	}

}
