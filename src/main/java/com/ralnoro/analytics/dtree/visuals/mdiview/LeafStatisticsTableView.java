/*
 * Shows per-leaf statistics for one target in a table backed by a LeafStatisticsTableModel, which
 * is created on the first updateData and refilled in place after that. A target selector is added
 * only when the tree has more than one target. Node selections are mirrored by selecting the table
 * row found for the node ID. Each data or selection change runs with the application's working
 * flag raised.
 */
package com.ralnoro.analytics.dtree.visuals.mdiview;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.action.mdiview.DTreeMDIViewAction;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.DisplayOptions;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.visuals.mdiview.model.LeafStatisticsTableModel;
import com.ralnoro.analytics.dtree.visuals.util.NodeSelectionEvent;
import com.ralnoro.graphics.silk.util.SILKUtilities;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;

import javax.swing.JComboBox;

import org.apache.log4j.Logger;

public class LeafStatisticsTableView extends DTreeJTableComponentMDIView
{


  private LeafStatisticsTableModel tableModel;

  private static Logger logger = Logger.getLogger("com.ralnoro.analytics.dtree.visuals.mdiview.LeafStatisticsTableView.java");

  public LeafStatisticsTableView(DTreeMDIViewAction action, DisplayOptions dispOps)
  {
    super(action, dispOps);
    initComponents();
    this.setLocation(10, 400);
  }

  private void initComponents()
  {
    this.setTitle(RB.getString("LeafStatisticsTableView-leafStatisticsTable.txt"));//$NON-NLS-1$
    
    //if this tree has multiple targets, add a combobox at the top so that
    //user can select a target to show corresponding Leaf Statistics
    Variable[] targets = getTargetVariables();
    // A single target gets no selector, so updates then rely on the node's or the properties'
    // target.
    if (targets.length > 1)
      this.getContentPane().add(getTargetSelectPanel(targets,true,true),BorderLayout.PAGE_START);
  }

  /**
   * Update this view's data. This is in response to a model update from another
   * view.
   */
  @Override
  protected void updateData()
  {
	DecisionTreeMDIApp.getDT().setWorking(true);
    DTreeNode node = DecisionTreeMDIApp.getDT().getSelectedNode();
	Variable target = null;
	// With a selected node its target is reconciled with the combo box as in the bar chart view;
	// without one, the properties' initially selected target is used.
	if (node != null)
	{
	  target = node.getSelectedTarget();
      if (targetComboBox != null && targetComboBox.getItemCount() > 0)
      {
        targetComboBox.setSelectedItem(target);
        target = (Variable)targetComboBox.getSelectedItem();  
      }
	}
	else
	{
	  target = DecisionTreeMDIApp.getDT().getProperties().getVariables().getInitiallySelectedTarget();	
	}
	if (tableModel == null)
    {
	  tableModel = new LeafStatisticsTableModel(target);
    }
	else
    {
      tableModel.updateTableDataModel(target);
    }
	// Renderers are reapplied after each data source change.
	table.setDataSource(tableModel);
	setTableRenderers();
	DecisionTreeMDIApp.getDT().setWorking(false);
  }

  /**
   *
   *  @param evt event carrying the id of the newly selected DTreeNode
   */
  @Override
  public void nodeSelected(NodeSelectionEvent evt)
  {
    DecisionTreeMDIApp.getDT().setWorking(true);

    int nodeID = evt.getNodeID();
    // The model is read back from the table, so updateData must have set a data source first; a
    // result of -1 means the node has no row and the selection is cleared.
    int row = ((LeafStatisticsTableModel) table.getDataSource()).findRowByNodeID(nodeID);

    if (row != -1)
    {
      table.getTable().setRowSelectionInterval(row, row);
    }
    else
    {
      table.getTable().clearSelection();
    }
    DecisionTreeMDIApp.getDT().setWorking(false);
  }

  @Override
  protected void setViewSize()
  {
    setSize(900, 500);
  }
  
@Override
public void selectTargetComboboxItemChanged(ItemEvent e) {
	DecisionTreeMDIApp.getDT().setWorking(true);
    JComboBox cb = (JComboBox) e.getSource();
    Variable target = (Variable)cb.getSelectedItem();
	// Before the first updateData there is no model and the choice is ignored; afterwards the
	// model is refilled and listeners are notified explicitly.
	if (tableModel != null)
    {
	  tableModel.updateTableDataModel(target);
      tableModel.fireTableDataChanged();
      setTableRenderers();
     }
	DecisionTreeMDIApp.getDT().setWorking(false);
}

@Override
public void cleanup()
{
  if (table != null)
  {
    table.dispose();
    table = null;
  }
  // Here the model is detached before super.cleanup runs.
  SILKUtilities.detachFromDataModel(tableModel);
  super.cleanup();
}
}
