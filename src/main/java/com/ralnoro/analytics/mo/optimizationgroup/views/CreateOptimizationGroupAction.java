package com.ralnoro.analytics.mo.optimizationgroup.views;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.optimizationgroup.runnables.RetrieveCampaignGroupsRunnable;
import com.ralnoro.analytics.mo.optimizationgroup.wizard.OptimizationGroupWizard;
import com.ralnoro.analytics.mo.optimizationgroup.wizard.OptimizationGroupWizardDialog;
import com.ralnoro.analytics.mo.ui.model.Session;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Action used to create a new optimization group
 *
 */
public class CreateOptimizationGroupAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction {

	// action definition fields
	public static final String ACTION_TITLE = Messages.CreateOptimizationGroupAction_TITLE_txt;
	public static final String NO_CAMPAIGN_GROUPS_DEFINED_TITLE = Messages.CreateOptimizationGroupAction_NO_CAMPAIGN_GROUPS_DEFINED_TITLE_txt;
	public static final String NO_CAMPAIGN_GROUPS_DEFINED_MESSAGE = Messages.CreateOptimizationGroupAction_NO_CAMPAIGN_GROUPS_DEFINED_MESSAGE_txt;
	public static final String ID = "com.ralnoro.analytics.mo.optimizationgroup.actions.create"; 

	// references to the workbench window and the table viewer
	private IWorkbenchWindow		window;
	private TableViewer 	tableViewer;

	/**
	 * Constructor
	 * @param window window from a view
	 * @param tableViewer TableViewer for the view
	 */
	public CreateOptimizationGroupAction(IWorkbenchWindow window, TableViewer tableViewer) {
		this.window = window;
		this.tableViewer = tableViewer;
		setId(ID);  
		setText(ACTION_TITLE); 
		setImageDescriptor(ApplicationResources.getInstance().getNewOptimizationGroupImageDescriptor());
		// The listener added here stays registered until dispose() removes it, so the owner must
		// call dispose() when the view closes.
		window.getSelectionService().addSelectionListener(this);
	}

	public void dispose() {
		window.getSelectionService().removeSelectionListener(this);
	}

	/**
	 * Selection changes are ignored by this action.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
	}

	/**
	 * Runs the action.
	 */
	public void run() {
		// A failed retrieval shows an error and yields null, so nothing more is done here.
		List campaignGroups = getCampaignGroups();

		if (campaignGroups == null) {
			return;
		}

		if (campaignGroups.isEmpty()) {
			String title = NO_CAMPAIGN_GROUPS_DEFINED_TITLE;
			String message = NO_CAMPAIGN_GROUPS_DEFINED_MESSAGE;
			MessageDialog.openInformation(window.getShell(), title, message);
		} else {

			// The wizard is initialised with no selection; this variable is reused later for the
			// selection applied to the table.
			IStructuredSelection selection = null;
			OptimizationGroupWizard wizard = new OptimizationGroupWizard(campaignGroups);
			wizard.init(window.getWorkbench(), selection);

			OptimizationGroupWizardDialog dialog = new OptimizationGroupWizardDialog(window.getShell(), wizard);

			if (dialog.open() == Window.OK) {

				if (dialog.getOptimizationGroupWizard().getNewInputData() != null) {

					// Select it in the Optimization Groups table
					InputData newInputData = dialog.getOptimizationGroupWizard().getNewInputData();

					// Assumes the viewer was given an
					// OptimizationGroupTableViewer.TableContentProvider; any other provider fails
					// this cast.
					OptimizationGroupTableViewer.TableContentProvider contentProvider = (OptimizationGroupTableViewer.TableContentProvider) tableViewer.getContentProvider();

					// Lookup is by name. If the provider already holds a group with this name,
					// that instance is selected and nothing is added, so the table never shows the
					// name twice.
					InputData persistedInputData = contentProvider.getOptimizationGroup(newInputData.getName());
					if (persistedInputData == null) {
						contentProvider.add(newInputData);
						selection = new StructuredSelection(newInputData);
					} else {
						selection = new StructuredSelection(persistedInputData);
					}

					boolean reveal = true;
					tableViewer.setSelection(selection, reveal);
				}
			}
		}
	}

	/** 
	 * Returns a list of campaign groups.  If the retrieval fails, an
	 * error is shown and null returned; if it is interrupted, its stack
	 * trace is printed and an empty list returned.
	 */
	private List getCampaignGroups() {
		List campaignGroups = new ArrayList();
		try {
			String businessContext = Session.getInstance().getBusinessContext().getName();
			RetrieveCampaignGroupsRunnable runnable = new RetrieveCampaignGroupsRunnable(businessContext);
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(window.getShell());
			// Runs the retrieval on a separate thread with no cancel button and blocks until it
			// finishes, so the list is complete before it is read.
			dialog.run(true, false, runnable);
			if (!runnable.isSuccess()) throw new InvocationTargetException(runnable.getException());
			campaignGroups = runnable.getCampaignGroups();
		} catch (InvocationTargetException e) {
			// The failure is reported to the user rather than shown as an empty list.
			e.printStackTrace();
			MessageDialog.openError(window.getShell(), ACTION_TITLE, String.valueOf(e.getTargetException()));
			return null;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return campaignGroups;
	}
}
