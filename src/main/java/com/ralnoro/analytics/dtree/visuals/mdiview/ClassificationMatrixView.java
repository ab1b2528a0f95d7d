package com.ralnoro.analytics.dtree.visuals.mdiview;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.action.mdiview.DTreeMDIViewAction;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.model.DisplayOptions;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.model.Variables;
import com.ralnoro.analytics.dtree.visuals.mdiview.model.ClassificationMatrixTableModel;
import com.ralnoro.analytics.dtree.visuals.util.NodeSelectionEvent;
import com.ralnoro.graphics.silk.util.SILKUtilities;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;

import javax.swing.JComboBox;

import org.apache.log4j.Logger;

/**
 * Represents a SiLK table information in a node
 */
public class ClassificationMatrixView extends DTreeJTableComponentMDIView
{

	private ClassificationMatrixTableModel tableModel;


	/** local log4j logger used by all class instances **/
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.dtree.visuals.mdiview.ClassificationMatrixView.java");
	
	/**
	 * Constructor
	 * @param action
	 * @param dispOps
	 */
	public ClassificationMatrixView(DTreeMDIViewAction action, DisplayOptions dispOps)
	{
		super(action, dispOps);

		initComponents();
	}

	/**
	 * Sets the initial view size
	 */
	@Override
	protected void setViewSize()
	{
		setSize(500, 300);
	}
	
	

	/**
	 * Sets up the component to be displayed
	 */
	private void initComponents()
	{
		setTitle(RB.getString("ClassificationMatrixView-title.txt"));
        
		//Show target selector list if more than one target variable exists
		Variable[] targets = this.getTargetVariables();
		// The selector panel is added only with more than one target. With one target no selector
		// is shown.
		if (targets.length > 1) {
		    getContentPane().add(getTargetSelectPanel(targets, false, true), BorderLayout.NORTH);
		}
		
		// Data loads only after the selector panel exists, because updateData reads
		// targetComboBox.
		updateData();
	}

	/**
	 * Initializes the table model to reflect the current data model
	 */
	@Override
	protected void updateData()
	{
		DTreeProperties properties = DecisionTreeMDIApp.getDT().getProperties();
		
		if (properties == null)
		{
			logger.warn("tree properties is null");
			return;
		}
		
		DTreeNode node = DecisionTreeMDIApp.getDT().getSelectedNode();
		Variable target = null;
		// With no selected node nothing is updated and the table keeps its previous contents.
		if (node != null) {
		    target = node.getSelectedTarget();
		    // A single entry with an empty name stands for an anonymous target. In that case the
		    // initially selected target is used instead.
		    if (targetComboBox != null && targetComboBox.getItemCount() > 0) {
			//adjust selected target if necessary
			if (targetComboBox.getItemCount() == 1 && targetComboBox.getItemAt(0).toString().length() == 0) {
			    //reject anonymous target, since targetCombobox is not hidden
			    target = getInitiallySelectedTarget(properties);
			    
			} else {
			    // The selection is read back because a non-editable JComboBox ignores an item not
			    // in its list, so target follows what the box really shows.
			    targetComboBox.setSelectedItem(target);
			    target = (Variable)targetComboBox.getSelectedItem();
			}
			
		    } else {
			//assume targetCombobox is hidden for this node
			target = getInitiallySelectedTarget(properties);
		    }
		    
		    // The matrix is built only for class targets. Interval or null targets leave the table
		    // unchanged.
		    if (target != null && !target.isInterval()) {
			updateTableModel(target);
		    }
		}		
	}

	/**
	 * Returns the initially selected target
	 * @param properties
	 * @return
	 */
	private Variable getInitiallySelectedTarget(DTreeProperties properties) {
	    // Returns null when the properties, variables or initial target are missing, logging a
	    // warning each time.
	    if (properties == null)
		{
			logger.warn("tree properties is null");
			return null;
		}
		
		Variables vars = properties.getVariables();
		
		if (vars == null)
		{
			logger.warn("no variables were found");
			return null;
		}
		
		Variable initTarget = vars.getInitiallySelectedTarget();
		
		if (initTarget == null)
		{
			logger.warn("no target variable was found");
		}
		
		return initTarget;

		
		
	}

	/**
	 * DTreeView Handle the listener when display option changed event
	 */
	@Override
	public void displayOptionsChanged()
	{
		updateData();
	}

	/**
	 * Initializes the table model to reflect the current data model
	 */
	private void updateTableModel(Variable targetVar)
	{
		if (tableModel == null)
		{
			tableModel = new ClassificationMatrixTableModel(targetVar);
		}
		else
		{
			tableModel.updateTableDataModelPerTarget(targetVar);
		}
		
		table.setDataSource(tableModel);
		setTableRenderers();
	}

	/**
	 * Whenever the target combo box selection is changed. We have to make sure we update the other tables' model
	 * @param e ItemEvent of the target combo box
	 */
	@Override
	public void selectTargetComboboxItemChanged(ItemEvent e)
	{
	    DecisionTreeMDIApp.getDT().setWorking(true);
	    
	    // Until updateData has built a model, tableModel is null and a selection change only
	    // toggles the working flag.
	    JComboBox cb = (JComboBox) e.getSource();
	    // Get the target variable based on the selection
	    Variable target = (Variable) cb.getSelectedItem();

	    if (tableModel != null)
	    {
			// This update model per target will create a new column model.
			tableModel.updateTableDataModelPerTarget(target);
			// notify table that datamodel has been updated
			tableModel.fireTableDataChanged();
			// set table renderers on new table
			setTableRenderers();
	    }

	    DecisionTreeMDIApp.getDT().setWorking(false);
	}

	/**
	 * Not used for this view
	 * @see com.ralnoro.analytics.dtree.visuals.mdiview.DTreeMDIView#nodeSelected(NodeSelectionEvent)
	 */
	@Override
	public void nodeSelected(NodeSelectionEvent evt)
	{
	}

	/**
	 * Release all resources for handlers and tables on this view.
	 */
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
}
