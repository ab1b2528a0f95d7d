/*
 * Opens a dialog with one page for factor anchors and one for response anchors, both for the model
 * at the root of the attached tree graph view. Each page is given the root node's user object and
 * the view's "SimStudioProject" client property as a two-element array. Applying the dialog
 * records the root as edited content with the project manager, but only when the root is a
 * SimModel. Closing the dialog disposes it, so every action builds a new one.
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

/**
 * Brings up a dialog for adding and changing factor and response anchors
 */
public class OnAnchors extends AbstractAction
{
	// rendering canvas we're attached to
	private SimTreeGraph _treeGraphView;

	/**
	 * Constructor method
	 * @param treeGraphView source
	 */
	public OnAnchors(SimTreeGraph treeGraphView)
	{
		// The view is only stored here; its model root is read each time the action runs, so the
		// dialog always reflects the current root.
		_treeGraphView = treeGraphView;

		GUIUtilities.initAction(this,
                       SimulationAppProperties.ANCHORS_ACTION_LABEL);
	}

	/*
	 * Invoked when an action occurs.
	*/
	public void actionPerformed(ActionEvent e)
	{
		// The anonymous subclass overrides the apply and close hooks and keeps the base behaviour
		// of each by calling super first.
		SimTabbedDialog dlg = new SimTabbedDialog(SimulationAppProperties.ANCHORS_WINDOW_TITLE, true)
		{
			public void onApply()
			{						
				super.onApply();
				
				TreeGraphNode root = _treeGraphView.getModel().getRoot();
				// A root of any other type still goes through the base apply, but it is not
				// recorded as edited content.
				if (root.getUserObject() instanceof SimModel)
				{
					ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
					pm.addEditedContent(root.getUserObject());					
				}
			}
			
			public void onClose()
			{
				super.onClose();

				// Disposing here means no dialog instance is reused between actions.
				this.dispose();
			}
		};

		//add factor anchors page
		//-----------------------
		FactorAnchorPage fp = new FactorAnchorPage();
		TreeGraphNode root = _treeGraphView.getModel().getRoot();
		fp.init(new Object[] {root.getUserObject(),
				_treeGraphView.getClientProperty("SimStudioProject")});			
		dlg.addPage(SimulationAppProperties.FACTOR_ANCHORS_TAB_TITLE, fp);

		//add response anchors page
		//-------------------------
		ResponseAnchorPage rp = new ResponseAnchorPage();
		root = _treeGraphView.getModel().getRoot();
		rp.init(new Object[] {root.getUserObject(),
				_treeGraphView.getClientProperty("SimStudioProject")});			
		dlg.addPage(SimulationAppProperties.RESPONSE_ANCHORS_TAB_TITLE, rp);
		
		//show dialog
		//-----------
		dlg.setVisible(true);
	}
}
