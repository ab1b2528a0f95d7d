package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.Model2Node;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.SelectModel2Dialog;
import com.ralnoro.workspace.Workspace;

import java.util.List;

/**
 * Add a model asset process.  Retrieves a list of model processes from the
 * server, displays a dialog to the user to make a selection and then creates a
 * new <code>ProcessDO</code> instance and stubs in the editors.
 *
 */
public class AddModelProcess2Command extends ThreadedCommand
{
	private Model2Node _node;
	
	/**
	 * Creates a new instance.
	 */
	public AddModelProcess2Command(Model2Node node)
	{ 
		_node = node;
	}

	/**
	 * Overridden to display a <code>SelectModel2Dialog</code> to the user
	 * and respond to the result.
	 */
	protected void executeThreaded(Object args) throws Exception
	{
		InboundAssetsInterface mgr = MASession.getInboundAssetsManager();
		// The same type code 1 is passed when listing, creating and typing the process. Keep the
		// three in step.
		List processes = mgr.getAvailableProcesses(
			MASession.getSID(), 1);

		SelectModel2Dialog dialog =
			new SelectModel2Dialog(Workspace.getWorkspace(), processes);

		// On cancel no process is created.
		if (showDialog(dialog) == true)
		{
			ProcessConciseDO pr = dialog.getSelectedModel();
			ProcessDO process = MASession.getInboundAssetsManager()
				.createProcess(MASession.getSID(), pr.getPhysicalActivityName(),
					pr.getPhysicalName(), 1);
			process.setProcessType(1);
			// The new process is handed to OpenModelProcess2Command for editing. Nothing here
			// stores it.
			OpenModelProcess2Command cmd = new OpenModelProcess2Command(_node);
			cmd.execute(process);
		}
	}

	/**
	 * @see com.ralnoro.analytics.crm.plugins.masmcpi.command.ThreadedCommand#showProgressBar()
	 */
	protected boolean showProgressBar()
	{
		return true;
	}
}
