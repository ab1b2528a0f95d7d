/*
 * Opens the treatment dialog read-only for the treatment selected in a list panel that arrives as
 * args. The panel is put in its waiting state in preExecute and taken out of it in cleanup. The
 * threaded step turns the selection into a full TreatmentDO, loading it through the treatment
 * interface when only a concise summary is selected, and then shows the dialog.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.inbound.ListTestTreatmentsPanel;
import com.ralnoro.analytics.crm.app.lists.ListPanel;
import com.ralnoro.analytics.crm.app.treatment.ListTreatmentsPanel;
import com.ralnoro.analytics.crm.app.treatment.TreatmentDialog;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;

/**
 * Command to view the treatment dialog in read-only mode.
 * 
 * 
 */
public class ViewTreatmentCommand extends ThreadedCommand
{
	public ViewTreatmentCommand()
	{}

	/*
	 * Set the waiting state.
	 * 
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#preExecute(java.lang.Object)
	 */
	@Override
	protected void preExecute(Object args)
	{
		setDialogWaitingState(args, true);
	}

	@Override
	protected void executeThreaded(Object args) throws Exception
	{
		// args must be a ListTreatmentsPanel or a ListTestTreatmentsPanel, because every other
		// panel type falls into the cast in the else branch.
		ListPanel panel = (ListPanel) args;
		TreatmentInterface ti = TreatmentFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
		TreatmentDO treatment = null;

		Object selObj = null;
		if (panel instanceof ListTreatmentsPanel)
		{
			selObj = ((ListTreatmentsPanel) panel).getSelectedTreament();
		}
		else
		// ListTestTreatmentsPanel
		{
			selObj = ((ListTestTreatmentsPanel) panel).getSelectedTreatment();
		}

		// A concise summary carries only an id, so the full treatment is loaded, while a selected
		// TreatmentDO is used as it is.
		if (selObj instanceof TreatmentConciseInfoDO)
		{
			String id = ((TreatmentConciseInfoDO) selObj).getId();

			try
			{
				treatment = ti.loadTreatment(getSID(), id, true);
			}
			finally
			{
				// The treatment is released before the dialog opens, and only when the load
				// returned one, so a load that throws releases nothing.
				if (treatment != null)
				{
					ti.releaseTreatment(getSID(), treatment.getId());
				}
			}
		}
		else if (selObj instanceof TreatmentDO)
		{
			treatment = (TreatmentDO) selObj;
		}
		else
		{
			if (selObj == null)
			{
				throw new IllegalStateException("No treatment selected to view.");
			}

			throw new IllegalStateException("Unknown object type selected.");
		}

		// The third argument opens the dialog in read-only mode.
		TreatmentDialog dialog = new TreatmentDialog(getFrame(), treatment, true);
		showDialog(dialog);
	}

	/*
	 * Turn off the dialog waiting state.
	 */
	@Override
	protected void cleanup(Object args)
	{
		setDialogWaitingState(args, false);
	}
}
