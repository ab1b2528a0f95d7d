/*
 * Table view of surrogate rule details for the selected node. updateData looks the node up by the
 * selected ID and retitles the window with that ID. It then creates a
 * SurrogateRulesDetailTableModel for the node or refills the existing one, sets it as the table's
 * data source and reapplies renderers. Cleanup disposes the table, detaches the model, then calls
 * the superclass.
 */
package com.ralnoro.analytics.dtree.visuals.mdiview;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.action.mdiview.DTreeMDIViewAction;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.DisplayOptions;
import com.ralnoro.analytics.dtree.visuals.mdiview.model.SurrogateRulesDetailTableModel;
import com.ralnoro.graphics.silk.util.SILKUtilities;

import java.text.MessageFormat;

public class SurrogateRulesDetailView extends DTreeJTableComponentMDIView
{
  private SurrogateRulesDetailTableModel tableModel = null;
  
  public SurrogateRulesDetailView(DTreeMDIViewAction action, DisplayOptions dispOps)
  {
    super(action, dispOps);
    
    this.setTitle(RB.getString("SurrogateRulesDetailView-surrogateRulesDetailNode.txt"));
  }

  @Override
  protected void setViewSize()
  {
    this.setSize(500, 300);
  }
  
  @Override
  protected void updateData()
  {
	int nodeID = DecisionTreeMDIApp.getDT().getSelectedNodeID();
	// The node is resolved from the tree model by ID rather than taken from the application's
	// selected node.
	DTreeNode node = DecisionTreeMDIApp.getDT().getDecisionTreeModel().getNodeByID(nodeID);
	updateTitle(nodeID);
    if (tableModel == null)
    {
      tableModel = new SurrogateRulesDetailTableModel(node);
    }
    else
    {
      // The model is kept and refilled, so later selections reuse the same instance.
      tableModel.updateTableModel(node);
    }
    table.setDataSource(tableModel);
    setTableRenderers();
    
  }
  
  @Override
public void cleanup()
{
  if (table != null)
  {
    table.dispose();
    table = null;
  }
  SILKUtilities.detachFromDataModel(tableModel);
  super.cleanup();
}

/**
 * Formats the ID into the detail title pattern; for example id 1234 may show as "1,234" under a
 * grouping locale.
 */
protected void updateTitle(int id)
{
  Object[] msgArgs = new Object[1];
  msgArgs[0] = id;
  MessageFormat form = new MessageFormat(RB.getString("SurrogateRulesDetailView-surrogateRulesDetailNode.fmt.txt"));
  StringBuilder title = new StringBuilder(form.format(msgArgs));
  this.setTitle(title.toString());
}
}
