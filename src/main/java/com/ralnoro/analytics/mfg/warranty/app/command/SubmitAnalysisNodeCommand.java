package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The command object that submits the selected analysis nodes for execution.
 */
public class SubmitAnalysisNodeCommand extends ThreadedCommand {
	private List _selNodes;

	@Override
	protected void execute() throws Exception {
		final ProjectView view = (ProjectView) AppUtil.findView("WrtyAnl.ProjectView");

		// Without the project view there is nowhere to read a selection from, so this throws
		// rather than returning.
		if (view == null) {
			throw new IllegalStateException("Project view not found.");
		}

		// First retrieve the last selected nodes from the view.
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				_selNodes = view.getSelectedNodes();
			}
		});

		// Bail out now if there were no selected nodes.
		if (_selNodes.isEmpty()) {
			return;
		}

		// Only node IDs are sent, in selection order.
		ArrayList analNodeIds = new ArrayList(_selNodes.size());
		Iterator iter = _selNodes.iterator();

		while (iter.hasNext()) {
			ProjectNodeDescriptor node = (ProjectNodeDescriptor) iter.next();

			analNodeIds.add(node.getNodeId());
		}

		// All selected nodes go in one call. The second argument is passed as null.
		view.getProject().runAnalyses(analNodeIds, null);
	}
}
