/*
 * Places its single MiningResults into MiningResultsAction's static fields and then runs the
 * shared CREATEDIAGRAM action, which reads from them. A frame given through setViewer replaces the
 * static window before the run; setup does nothing with its arguments.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningWorkspace;

import javax.swing.JFrame;

/**
   Result action that creates a diagram from the given mining results.
 */

class MetaReportAction implements ToolResultAction

{

	private MiningResults results;

	private JFrame viewerFrame;

	MetaReportAction(MiningResults results)

	{

		this.results = results;

	}

	public void execute(MiningWorkspace ws, String nodeid)

	{

		MiningResultsAction.result = new MiningResults[] { results };

		if (viewerFrame != null)

			MiningResultsAction.window = viewerFrame;

		MiningResultsAction.CREATEDIAGRAM.execute();

	}

	public String getDescription()

	{

		String menuName = RB
				.getString("actions.common.creatediagram.txt");

		return menuName;

	}

	public void setup(String[] args)

	{

	}

	public void setViewer(JFrame frame)

	{

		viewerFrame = frame;

	}

}
