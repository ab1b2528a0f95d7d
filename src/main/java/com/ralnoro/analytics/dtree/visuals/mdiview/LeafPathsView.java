package com.ralnoro.analytics.dtree.visuals.mdiview;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.action.mdiview.DTreeMDIViewAction;
import com.ralnoro.analytics.dtree.model.DisplayOptions;
import com.ralnoro.analytics.dtree.visuals.mdiview.model.LeafPathsTableModel;
import com.ralnoro.analytics.dtree.visuals.util.NodeSelectionEvent;
import com.ralnoro.graphics.silk.util.SILKUtilities;

/**
 * A DTreeJTableComponentMDIView that will display the model information related to the
 * leaf nodes of a tree.
 *
 */
@Deprecated
public class LeafPathsView extends DTreeJTableComponentMDIView {
	/**
	 * Stays null until the first updateData call. The base constructor does not call updateData.
	 */
	private LeafPathsTableModel tableModel = null;
	
	
	/**
	 * The constructor
	 * 
	 * @param act
	 * @param dispOps
	 */
	public LeafPathsView(DTreeMDIViewAction act, DisplayOptions dispOps) {
		super(act,dispOps);
		
		setTitle(RB.getString("LeafPathsView-title.txt"));

	}

        
        /**
         * Runs from the base constructor before this class's field initializers. It must use only
         * constants, since a field set here would be overwritten afterwards.
         */
        protected void setViewSize() {
            setSize(300, 600);
        }
	/**
	 * {@inheritDoc}
	 */
	protected void updateData() {
		
        // Built on the first call. Later calls update the same instance in place.
        if (tableModel == null) {
            tableModel = new LeafPathsTableModel(DecisionTreeMDIApp.getDT().getDecisionTreeModel().getLeaves(),
                    DecisionTreeMDIApp.getDT().getDecisionTreeModel());
        } else {
            tableModel.updateTableModel(DecisionTreeMDIApp.getDT().getDecisionTreeModel().getLeaves(),
                    DecisionTreeMDIApp.getDT().getDecisionTreeModel());
        }

        this.table.setDataSource(tableModel);
        
		//
		// apply the header and cell renderers to the columns
		//
		this.setTableRenderers();
		
	}
	/**
	 * {@inheritDoc}
	 */
	public void nodeSelected(NodeSelectionEvent evt) {
		// do nothing, we currently don't care what node is selected
	}
    
    public void cleanup() {
        if ( table != null ) {
            // Disposed and nulled before the base cleanup. updateData must not run after this.
            table.dispose();
            table=null;
        }
        SILKUtilities.detachFromDataModel(tableModel);
        super.cleanup();
    }


}
