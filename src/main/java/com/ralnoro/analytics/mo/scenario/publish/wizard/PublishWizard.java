/*
 * Drives the four-page publish wizard over one shared PublishReportModel. The constructor stores
 * the scenario lists and creates the model, which pages reach through getModel. addPages creates
 * the pages and adds them in the order they are shown, passing all scenarios to the first page.
 * Finish is offered only while the confirmation page is current.
 */
package com.ralnoro.analytics.mo.scenario.publish.wizard;

import com.ralnoro.analytics.mo.Messages;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class PublishWizard extends Wizard implements INewWizard {

	public static final String DO_YOU_WANT_TO_CANCEL_THIS_TASK = Messages.PublishWizard_PUBLISH_WIZARD_CONF_DIALOG_MESSAGE_txt;
	public static final String CONFIRMATION = Messages.PublishWizard_PUBLISH_WIZARD_CONF_DIALOG_TITLE_txt;
	public static final String TITLE =  Messages.PublishWizard_PUBLISH_WIZARD_TITLE_txt;

	/**
	 * These are page names. PublishWizardConfirmationPage passes CONFIRMATION_PAGE to its
	 * superclass as its name.
	 */
	public static final String SELECT_SCENARIOS_PAGE = "SelectScenariosPage";
	public static final String SELECT_REPORT_PAGE = "SelectReportPage";
	public static final String SELECT_REPORT_FILTER_PAGE = "SelectFilterPage";
	public static final String CONFIRMATION_PAGE = "ConfirmationPage";
		
	private SelectScenariosPage selectScenariosPage;
	private SelectReportPage selectReportPage;
	private SelectReportFilterPage selectFilterPage;
	private PublishWizardConfirmationPage confirmationPage;
	
	private List allScenarios;
	private List myScenarios;
	
	private PublishReportModel model;
	
	public PublishWizard(List allScenarios, List myScenarios) {
		this.allScenarios = allScenarios;
		this.myScenarios = myScenarios;
		setWindowTitle(TITLE); 
		// Gives the dialog a progress monitor. The confirmation page relies on it when it builds a
		// graph report through the container's run method.
		setNeedsProgressMonitor(true);
		setHelpAvailable(true);
		model = new PublishReportModel();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}
	
	public void addPages() {
		selectScenariosPage = new SelectScenariosPage(allScenarios);
		selectReportPage = new SelectReportPage();
		selectFilterPage = new SelectReportFilterPage();
		confirmationPage = new PublishWizardConfirmationPage();
		
		// The order of the addPage calls fixes the navigation order of the pages.
		addPage(selectScenariosPage);
		addPage(selectReportPage);
		addPage(selectFilterPage);
		addPage(confirmationPage);
	}
	
	public boolean performCancel() {
		return true;
	}
	
	public boolean performFinish() {
		return true;
	}
	
	public boolean canFinish(){
		// The current page is compared by identity with the page created in addPages, so canFinish
		// is false on every earlier page.
		IWizardPage page = getContainer().getCurrentPage();
		return (page == confirmationPage);
	}
	
	public PublishReportModel getModel(){
		return model;
	}
}
