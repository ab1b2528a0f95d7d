package com.ralnoro.analytics.dtree.visuals.mdiview.model;

import com.ralnoro.analytics.dtree.model.DTreeModel;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.Rule;
import com.ralnoro.analytics.dtree.visuals.util.SplitRuleUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * LeafPathsTableModel - lists, for each leaf, the split rules of the nodes
 * on its path to the root, sorted by leaf ID.
 * 
 */
@Deprecated
public class LeafPathsTableModel extends DefaultTableModel implements Comparator<Object> {

	// *************************************************************************
	//
	// Class Variables
	//
	// *************************************************************************

	// Column identifiers.
	private static final int COLUMN_NODEID = 0;
	private static final int COLUMN_VARIABLE = 1;
	private static final int COLUMN_VALUES = 2;
	// Fields
	DTreeNode[] _leaves;
	DTreeModel _model;
	

	

	// *************************************************************************
	//
	// CONSTRUCTORS
	//
	// *************************************************************************
	/**
	 * LeafPathsTableModel
	 * 
	 * @param leaves
	 * @param model
	 */

	public LeafPathsTableModel(final DTreeNode[] leaves, final DTreeModel model) {
		_leaves = leaves;
		_model = model;
		createColumns();
		createRows(leaves);
	}

	/**
	 * updateTableModel
	 * 
	 * @param leaves
	 * @param model
	 */
	public void updateTableModel(final DTreeNode[] leaves, final DTreeModel model) {
		_leaves = leaves;
		_model = model;
		// Columns are cleared and re-added, then the rows are rebuilt.
		createColumns();
		createRows(leaves);

	}

	/**
	 * Builds the table row for a node on a leaf's path: leaf ID, parent node ID,
	 * parent split variable and the split rule text of the node.
	 * @return the row, or an empty vector if the parent has no primary rule
	 */
	protected Vector<Object> processNode(DTreeNode node, int leafID) {
		// The result is never null. It is empty when the node has no parent (parent ID 0), the
		// parent is not found, or the parent has no primary rule.
		Vector<Object> v = new Vector();

		Rule parentPrimaryRule = null;

		if(node.getParentID() != 0 ) {
			DTreeNode parent = this._model.getNodeByID(node.getParentID());
			if (parent != null) {
				parentPrimaryRule = parent.getPrimaryRule();
			}
		}

		if (parentPrimaryRule != null) {

			// Row layout: leaf ID, parent node ID, parent rule label, split text of this node; it
			// matches the four columns from createColumns.
			v.add(Integer.valueOf(leafID));
			v.add(Integer.valueOf(node.getParentID()));			
			v.add(parentPrimaryRule.getLabel());
			v.add(SplitRuleUtils.getSplitRuleText(node));

		}

		return v;
	}

	

	
	/**
	 * Specify column headers
	 */
	protected void createColumns() {
		columnIdentifiers.removeAllElements();

		addColumn(RB.getString("LeafPathsTableModel-leafNode.txt")); //$NON-NLS-1$

		addColumn(RB.getString("LeafPathsTableModel-parentNodeInPath.txt")); //$NON-NLS-1$

		addColumn(RB.getString("LeafPathsTableModel-splitVariable.txt")); //$NON-NLS-1$

		addColumn(RB.getString("LeafPathsTableModel-value.txt")); //$NON-NLS-1$
	}

	/**
	 * Clears the table and adds one row for every node on the path from each
	 * leaf up to the root.
	 * 
	 * @param leaves
	 *            the leaf nodes to list
	 */
	private void createRows(DTreeNode[] leaves)
	 {
		
		// Removing rows at rising indexes skips the row that shifts into each freed slot. The
		// outer loop repeats until the table is empty.
		while (this.getRowCount() > 0)
		 {
			for (int i = 0; i < this.getRowCount(); i++)
			 {
			    this.removeRow(i);
			 }
		}
		

		int leafID = 0;
		for (int i = 0; i < leaves.length; i++) {
			DTreeNode node = leaves[i];

			leafID = node.getID();

			// Each walk stops at node ID 1, so the path must reach ID 1. The node with ID 1 gets
			// no row of its own.
			while (node.getID() != 1) {

				
				Vector<Object> v = processNode(node, leafID);

				if (v != null && v.size() > 0) {
					this.addRow(v);

				}//end of segment

				
				// Each node's parent must be found by getNodeByID, or the next pass fails.
				node = this._model.getNodeByID(node.getParentID());
			}

		}//end of leaf loop		

		// Sort the rows by leaf ID.
		Collections.sort(this.getDataVector(), this);				

		fireTableDataChanged();
	}
	
	
	@Override
	public boolean isCellEditable(final int row, final int column) {
		// The table is read-only.
		return false;
	}


	@Override
	public int compare(final Object oi1,final  Object oi2) {
		Vector v1 = (Vector) oi1;
		Vector v2 = (Vector) oi2;				

		if ((v1 == null) && (v2 == null)) {
			return 0;
		}
		// Null rows sort after all others; non-null rows compare by the Integer leaf ID in column
		// 0.
		if (v1 == null) {
			return 1;
		}
		if (v2 == null) {
			return -1;
		}
				
		final Integer d1 = (Integer) v1.get(0);
		final Integer d2 = (Integer) v2.get(0);
		
		if (d1.intValue() == d2.intValue()) {
			return 0;
		}
		else if (d1.intValue() > d2.intValue()) {
			return 1;
		} else {
			return -1;
		}		
		
	}



}
