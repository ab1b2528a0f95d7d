package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;

/**
 * Clears counts on the diagram panel.
 */
public class ClearCountsCommand extends ThreadedCommand
{

	/**
	 * Called by framework to do non-UI processing of this command. The args
	 * must be the DiagramPanel requested.  This method resets the
	 * diagram counts through the flow.
	 */
	protected void executeThreaded(Object args) throws Exception
	{
		// Only the flow is reset here, on the worker thread; no repaint is done in this command.
		DiagramPanel diagram = getDiagram(args);

		// use the flow to clear the counts
		diagram.getFlow().resetDiagram();
	}
}
