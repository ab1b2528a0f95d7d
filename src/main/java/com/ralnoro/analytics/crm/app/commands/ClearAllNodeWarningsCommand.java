package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;

public class ClearAllNodeWarningsCommand extends ThreadedCommand {

	public ClearAllNodeWarningsCommand() {
		super();
	}

	/**
	 * Called by framework to do non-UI processing of this command. Clears the
	 * warning messages of all nodes in the current diagram.
	 */
	protected void executeThreaded(Object args) throws Exception {
		// args are ignored; the warnings of the current diagram are cleared through its flow, with
		// no UI update here.
		DiagramPanel diagram = AppHelper.getCurrentDiagram();
		FlowInterface flow = diagram.getFlow();
		flow.clearNodeWarningMessages();
	}

}
