package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.treatment.CopyTreatmentDialog;
import com.ralnoro.analytics.crm.app.treatment.ListTreatmentsPanel;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;

/**
 * Copies a treatment from an existing treatment.  
 */
public class CopyTreatmentCommand extends ThreadedCommand
{

	/**
	 * Called by framework prior to execution.  Since this dialog is modal we
	 * set the waiting state to true so that the user cannot try to duplicate the 
	 * treatment twice.
	 */
	protected void preExecute(Object args)
	{
		// Cleared in cleanup() on every path.
		setDialogWaitingState(args, true);
	}

	/**
	 * Called by framework to do non-UI processing of this command. The args
	 * must be the ListTreatmentsPanel requested.  This method
	 * opens the Copy Treatment dialog and, if OK is clicked, duplicates the
	 * selected treatment and refreshes the list.
	 */
	protected void executeThreaded(Object args) throws Exception
	{
		ListTreatmentsPanel panel = (ListTreatmentsPanel)args;

		TreatmentConciseInfoDO selTreatment = (TreatmentConciseInfoDO)panel.getSelectedTreament();

		// Fails before any server call when nothing is selected.
		if (selTreatment == null)
			throw new IllegalStateException("No treatment selected.");

		
		TreatmentInterface ti =
			TreatmentFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
		// This object only seeds the dialog with the source's name and folder.
		// duplicateTreatment() runs only on OK, with the dialog's edited treatment.
		TreatmentDO newTreatment = ti.createTreatment(getSID());
		newTreatment.setName(selTreatment.getName());
		newTreatment.setFolder(selTreatment.getFolder());
		
		CopyTreatmentDialog dialog =
			new CopyTreatmentDialog(getFrame(), newTreatment);


		// display the dialog, if ok clicked then duplicate the treatment and refresh the list
		if (showDialog(dialog)) {
			ti.duplicateTreatment(getSID(), selTreatment, dialog.getNewTreatment());
			// Refreshes from the worker thread, after the duplicate call returns.
			panel.doRefresh();
		}

	}

	/**
	 * Called by framework after postExecute() regardless if any errors 
	 * occurred.  The main thread is used to do this portion of the execution.
	 * The args are the ListTreatmentsPanel requested.  Sets the waiting state
	 * to false on the dialog.
	 */
	protected void cleanup(Object args)
	{
		setDialogWaitingState(args, false);
	}

}
