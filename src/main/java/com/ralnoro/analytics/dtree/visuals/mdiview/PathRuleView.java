/*
 * Table view of the path rule for the selected node, built by PathRuleTableModel from that node
 * and the whole decision tree model. The model is created on the first updateData and refreshed in
 * place afterwards, and each update rewrites the window title with the selected node ID. The class
 * is marked deprecated.
 */
package com.ralnoro.analytics.dtree.visuals.mdiview;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.action.mdiview.DTreeMDIViewAction;
import com.ralnoro.analytics.dtree.model.DisplayOptions;
import com.ralnoro.analytics.dtree.visuals.mdiview.model.PathRuleTableModel;
import com.ralnoro.graphics.silk.util.SILKUtilities;

import java.text.MessageFormat;

@Deprecated
public class PathRuleView extends DTreeJTableComponentMDIView
{
  private PathRuleTableModel tableModel = null;
  
  public PathRuleView(DTreeMDIViewAction action, DisplayOptions dispOps)
  {
    super(action, dispOps);
    
    // This title holds until the first updateData replaces it through updateTitle.
    this.setTitle(RB.getString("PathRuleView-title.txt"));
  }

  @Override
  protected void setViewSize()
  {
    this.setSize(500, 300);
  }
  
  @Override
  protected void updateData()
  {
	// The ID is used only for the title; the node itself is fetched again from the application
	// below.
	int nodeID = DecisionTreeMDIApp.getDT().getSelectedNodeID();
	updateTitle(nodeID);
    if (tableModel == null)
    {
      tableModel = new PathRuleTableModel(DecisionTreeMDIApp.getDT().getSelectedNode(), DecisionTreeMDIApp.getDT().getDecisionTreeModel() );
    }
    else
    {
      tableModel.updateTableModel(DecisionTreeMDIApp.getDT().getSelectedNode(), DecisionTreeMDIApp.getDT().getDecisionTreeModel() );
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
  // Table is disposed first, then the model detached, then the superclass cleaned up.
  SILKUtilities.detachFromDataModel(tableModel);
  super.cleanup();
}

/**
 * The integer argument is formatted with the locale's number format, so id 1234 may show as
 * "1,234" in the title.
 */
protected void updateTitle(int id)
{
  Object[] msgArgs = new Object[1];
  msgArgs[0] = id;
  MessageFormat form = new MessageFormat(RB.getString("PathRuleView-title.fmt.txt"));
  StringBuilder title = new StringBuilder(form.format(msgArgs));
  this.setTitle(title.toString());
}
}
