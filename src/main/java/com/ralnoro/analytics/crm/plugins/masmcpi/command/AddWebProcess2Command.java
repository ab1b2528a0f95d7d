package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.ActivityMethodDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.WebServiceResourceDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.Process2Node;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.SelectWebService2Dialog;
import com.ralnoro.workspace.Workspace;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Add an inbound offer web service.  Retrieves a list of web service resources from the
 * server, displays a dialog to the user to make a selection and then creates a
 * new <code>ProcessDO</code> instance and stubs in the editors.
 *
 */
public class AddWebProcess2Command extends ThreadedCommand
{
	private Process2Node _node;
	
	/**
	 * Creates a new instance.
	 */
	public AddWebProcess2Command(Process2Node node)
	{ 
		_node = node;
	}

	/**
	 * Overridden to display a <code>SelectWebService2Dialog</code> to the user
	 * and respond to the result.
	 */
	protected void executeThreaded(Object args) throws Exception
	{
		InboundAssetsInterface mgr = MASession.getInboundAssetsManager();
		// The same type code 6 is used to list resources and to create the process.
		List services = mgr.getResources(
			MASession.getSID(), 6);
		// A null result is treated as no services, so the dialog always receives a list.
		if (services == null)
		{
			services = new ArrayList();
		}

		SelectWebService2Dialog dialog =
			new SelectWebService2Dialog(Workspace.getWorkspace(), services);
		if (showDialog(dialog) == true)
		{
			WebServiceResourceDO resource = dialog.getSelectedWebService();
			Map<String, ProcessDO> tempProcesses = dialog.getTempProcessesMap();
			// The process name comes from the dialog's current temporary process, not from the
			// selected resource.
			String name = dialog.getCurrentTempProcess().getName();
			ActivityMethodDO method = dialog.getSelectedMethod();
			ProcessDO process = MASession.getInboundAssetsManager()
				.createProcessFromActivityMethod(MASession.getSID(), name,
					method.getName(), 6);
			// bind process to resource
			if (process != null && process.getResource() != null)
			{
				process.setResource(resource);
			}
			OpenWebProcess2Command cmd = new OpenWebProcess2Command(_node);
			// pass the process and temp processes to the command
			List params = new ArrayList();
			params.add(0, process);
			params.add(1, Boolean.TRUE);
			params.add(2, tempProcesses);
			cmd.execute(params);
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
