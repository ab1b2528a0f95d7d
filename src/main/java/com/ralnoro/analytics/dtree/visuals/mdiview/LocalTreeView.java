/*
 * Shows the subtree rooted at the selected node. Each update asks the decision tree model for a
 * local model of that node, wraps it in a rendering model and a new JavaTreeDataModel, and swaps
 * the application's tree model listener from the old data model to the new one. Every node
 * selection triggers a full rebuild.
 */
package com.ralnoro.analytics.dtree.visuals.mdiview;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.action.mdiview.DTreeMDIViewAction;
import com.ralnoro.analytics.dtree.model.DTreeModel;
import com.ralnoro.analytics.dtree.model.JavaTreeDataModel;
import com.ralnoro.analytics.dtree.visuals.mdiview.model.DTreeRenderingModel;
import com.ralnoro.analytics.dtree.visuals.util.NodeSelectionEvent;
import com.ralnoro.graphics.silk.util.SILKUtilities;

public class LocalTreeView extends DecisionTreeMDIView {

	/**
	 * Replaced on every updateData; cleanup unhooks whichever instance is current.
	 */
	JavaTreeDataModel jtm;

	public LocalTreeView(DTreeMDIViewAction action) {
		// Uses the local-tree options held inside the application's display options.
		super(action, DecisionTreeMDIApp.getDT().getDisplayOptions(),
				DecisionTreeMDIApp.getDT().getDisplayOptions()
						.getLocalTreeViewDisplayOptions());
		this.setTitle(RB.getString("LocalTreeView-localTree.txt"));//$NON-NLS-1$
		this.setSize(380, 380);
		this.setLocation(10, 10);
	}     
  public void updateData()
   {
	// update our local tree model to that of the selected node
	createTree();
	int nodeID = DecisionTreeMDIApp.getDT().getSelectedNodeID();
	DTreeModel localdtm = DecisionTreeMDIApp.getDT().getDecisionTreeModel().getLocalModel(nodeID);
    DTreeRenderingModel dtrm = new DTreeRenderingModel(localdtm,true);
	// The old model is unhooked and detached before the new one is made, so the application
	// listens to one local model at a time.
	if (jtm != null)
	{
	  jtm.removeTreeModelListener(DecisionTreeMDIApp.getDT());	
      SILKUtilities.detachFromDataModel(jtm);
	  jtm = null;
	}
	jtm = new JavaTreeDataModel(dtrm);
	jtm.addTreeModelListener(DecisionTreeMDIApp.getDT());
	dt.setDataSource(jtm);
	// The selection key is the node ID as a string; for example node 5 becomes "5".
	Object selectedNode = Integer.toString(nodeID);
    jtm.setSelected(selectedNode, 1);
	dt.revalidate();  
   }
  
	@Override
	public void nodeSelected(NodeSelectionEvent evt) {
		updateData();
	}
	
	public void cleanup()
	{
	  super.cleanup();
	  // Runs after the superclass cleanup and removes the application's listener from the current
	  // model.
	  jtm.removeTreeModelListener(DecisionTreeMDIApp.getDT());
	  SILKUtilities.detachFromDataModel(jtm);
	}

}
