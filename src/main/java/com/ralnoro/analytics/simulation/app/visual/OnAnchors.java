/*
 * Opens a modal tabbed dialog with factor-anchor and response-anchor pages for the model at the
 * tree root. Both pages are initialized with the root's user object and the view's
 * "SimStudioProject" client property. Applying records a SimModel root with the project manager as
 * edited content. Closing disposes the dialog.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.ProjectManager;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.visual.SimTabbedDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

/**
 * Action to display the factor and response anchors of the model
 */
public class OnAnchors extends AbstractAction
{
	private SimTreeGraph _treeGraphView;

	public OnAnchors(SimTreeGraph treeGraphView)
	{
		_treeGraphView = treeGraphView;

		GUIUtilities.initAction(this, SimulationAppProperties.ANCHORS_ACTION_LABEL);
	}

	public void actionPerformed(ActionEvent e)
	{	
		// A null owner dialog is passed, and true makes the dialog modal.
		SimTabbedDialog dlg = new SimTabbedDialog((JDialog)null, SimulationAppProperties.ANCHORS_WINDOW_TITLE, true)
		{
			@Override
			public void onApply()
			{				
				// The base apply runs first; the root is then registered as edited only when it
				// holds a SimModel.
				super.onApply();
				TreeGraphNode root = _treeGraphView.getModel().getRoot();
				if (root.getUserObject() instanceof SimModel)
				{
					ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
					pm.addEditedContent(root.getUserObject());
				}
			}

			@Override
			public void onClose()
			{
				super.onClose();
				// Disposes on close, so each action run builds a fresh dialog.
				dispose();
			}
		};

		FactorAnchorPage fp = new FactorAnchorPage();
		TreeGraphNode root = _treeGraphView.getModel().getRoot();
		// Each page is initialized with a two-element array: the model object, then the project
		// property.
		fp.init(new Object[]{root.getUserObject(), _treeGraphView.getClientProperty("SimStudioProject")});
		dlg.addPage(SimulationAppProperties.FACTOR_ANCHORS_TAB_TITLE, fp);

		ResponseAnchorPage rp = new ResponseAnchorPage();
		root = _treeGraphView.getModel().getRoot();
		rp.init(new Object[]{root.getUserObject(), _treeGraphView.getClientProperty("SimStudioProject")});
		dlg.addPage(SimulationAppProperties.RESPONSE_ANCHORS_TAB_TITLE, rp);

		// Blocks until the modal dialog closes.
		dlg.setVisible(true);
	}
}
