package com.ralnoro.analytics.dtree.visuals.mdiview;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.action.mdiview.DTreeMDIViewAction;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.model.DisplayOptions;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.visuals.mdiview.model.TreeStatisticsTableModel;
import com.ralnoro.analytics.dtree.visuals.util.NodeSelectionEvent;
import com.ralnoro.graphics.silk.util.SILKUtilities;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;

import javax.swing.JComboBox;

import org.apache.log4j.Logger;

/** Displays a table of tree statistics for the selected interval target.
 * 
 * @see #updateData()
 * @see #initComponents()
 **/
public class TreeStatisticsView extends DTreeJTableComponentMDIView 
{
	private TreeStatisticsTableModel tableModel;

	/* Instance of the decision tree window's logger. */
	private static Logger logger = Logger.getLogger (
		"com.ralnoro.analytics.dtree.visuals.mdiview.TreeStatisticsView.java");

    /**	Constructs the default view to be displayed in the UI.
    */
	public TreeStatisticsView(DTreeMDIViewAction action,
			DisplayOptions dispOps)
	{
		super(action,dispOps);
		initComponents();		
	}

	protected void setViewSize() {setSize(500, 300);}

   private void initComponents()
	{
		//set the window title
		setTitle((RB.getString("TreeStatisticsView-title.txt")));

		//set up target selection if more than one target exists
		Variable[] targets = getTargetVariables();
		// The selector is added only with more than one target; updateData falls back to the
		// initially selected target when the combo box is missing or empty.
		if (targets.length > 1)
		getContentPane().add(getTargetSelectPanel(targets,true, 
			false),BorderLayout.NORTH);

		//update the data in the view
		updateData();
	}
   
	/* (non-Javadoc)
	 * @see DTreeJTableComponentMDIView#updateData()
	 */
	protected void updateData()
	{
		DecisionTreeMDIApp.getDT().setWorking(true);

		// Update table model
		DTreeProperties properties = DecisionTreeMDIApp.getDT().getProperties();
		DTreeNode node = DecisionTreeMDIApp.getDT().getSelectedNode();
	
		Variable target = null;
		// With no selected node the table is left unchanged.
		if(node != null)
		{
			//get the currently selected target of the node
			target = node.getSelectedTarget();
			
			// when the combo box has real entries, selecting another node sets
			// the combo selection to the node's selected target
			if ((targetComboBox == null) || (targetComboBox.getItemCount() <= 0))
			{
				target = properties.getVariables().getInitiallySelectedTarget();
			}
			else if( (targetComboBox.getItemCount() == 1) && (targetComboBox.getItemAt(0).toString().length() == 0 ))
			{
				target = properties.getVariables().getInitiallySelectedTarget();
			}
			else
			{
				// Syncs the combo with the node's target; reading it back yields whatever the
				// combo actually accepted.
				targetComboBox.setSelectedItem(target);
				target = (Variable)targetComboBox.getSelectedItem();
			}
			//update the table model only for interval targets
			if(target.isInterval())
				updateTableModel(target);
		}

		DecisionTreeMDIApp.getDT().setWorking(false);
	}
	
	private void updateTableModel(Variable targetVar)
	{
		// The model is built once and updated in place afterwards, then rebound to the table on
		// every call.
		if(tableModel == null)
			tableModel = new TreeStatisticsTableModel(DecisionTreeMDIApp.getDT().getDecisionTreeModel(),targetVar);
		else
			tableModel.updateTableDataModelPerTarget(targetVar);
		
		table.setDataSource(tableModel);
		setTableRenderers();
	}
	
	/* (non-Javadoc)
	 * @see DTreeMDIView#displayOptionsChanged()
	 */
	public void displayOptionsChanged() {updateData();}
	
	/* (non-Javadoc)
	 * @see DTreeJTableMDIView#selectTargetComboboxItemChanged(java.awt.event.ItemEvent)
	 */
	public void selectTargetComboboxItemChanged(ItemEvent e)
	{
		DecisionTreeMDIApp.getDT().setWorking(true);

		JComboBox cb = (JComboBox) e.getSource();
		Variable target = (Variable)cb.getSelectedItem();
		// The first interval target builds the model and later ones update it in place;
		// non-interval targets leave the table as it was.
		if(target.isInterval() && tableModel == null)
			updateTableModel(target);
		else if(target.isInterval())
		{
			tableModel.updateTableDataModelPerTarget(target);
			tableModel.fireTableDataChanged();
			setTableRenderers();
		}
	
		DecisionTreeMDIApp.getDT().setWorking(false);
	}
	
	/* (non-Javadoc)
	 * @see DTreeMDIView#nodeSelected(com.ralnoro.analytics.dtree.visuals.util.NodeSelectionEvent)
	 */
	public void nodeSelected(NodeSelectionEvent evt){}

	public void cleanup()
	{
		if(table != null)
		{
			table.dispose();
			table=null;
		}
						
		// The model is detached after the table is disposed; tableModel can still be null here if
		// no interval target was ever shown.
		SILKUtilities.detachFromDataModel(tableModel);
		super.cleanup();
	}
}
