package com.ralnoro.analytics.forecasting.swing.fstudio.common.library;

import java.lang.reflect.Method;

import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreeNode;

/**
 * Based on the methods and properties provided (getters) on the TreeNodes, 
 * create a table like display of those properties while still allow drill down 
 * to sub items.
 */
@SuppressWarnings("unused")
public class DynamicDrillDownTableModel extends AbstractTableModel {


	private String[] columnNames;
	private String[] methodNames;
	private Class[] cTypes;
	
    /* Current selected node. */
    TreeNode currNode;
   
    // Controls which drill down operations are allowed
    private int _drillDownLevel = LibraryTreeNode.NODE_TYPE_DATASET;
    private int _drillUpLevel = LibraryTreeNode.NODE_TYPE_ROOT;
    
	/**
	 * The three arrays are parallel, indexed by column. Each getter name must be a public
	 * no-argument method on the child node class.
	 */
	public DynamicDrillDownTableModel(TreeNode root, String[] columnNames, String[] getterMethodNames, Class[] cTypes) {
		currNode = root;
		this.columnNames = columnNames;
		this.methodNames = getterMethodNames;
		this.cTypes = cTypes;
    }

    // drill to an node in the list
    public void drillDown(int selectionIndex) {
    	// The index must be a valid row of the current node.
    	currNode = currNode.getChildAt(selectionIndex);
    	fireTableDataChanged();
    }
    
    
    // index of the named child, or -1 if there is no such child
    public int getChildIndexByName(String childName) {
    	int childCount = currNode.getChildCount();
    	int index = -1;
    	
    	for (int i = 0; i < childCount; i++) {
    		LibraryTreeNode childNode = (LibraryTreeNode)currNode.getChildAt(i);
    		if (childNode.getUserObject().equals(childName)) {
    			index = i;
    			break;
    		}
    	}
    	return index;
    }
    
    // Drill down to the named child, ignore if no such child
    public void drillDown(String selectionName) {
        int children = currNode.getChildCount();
        for (int i = 0; i < children; i++) {
            LibraryTreeNode childNode = (LibraryTreeNode)currNode.getChildAt(i);
            if (childNode.getUserObject().equals(selectionName)) {
                currNode = childNode;
				fireTableDataChanged();
                break;
            }
        }
    }

    // True if the child at the index is above the drill-down level
	public boolean canDrillDown(int index) {
		LibraryTreeNode childNode = (LibraryTreeNode)currNode.getChildAt(index);
		// True only when the child's type is below the drill-down level.
		return childNode.getNodeType() < _drillDownLevel; 
	}
    
    // Move one node up the hierarchy
    public void drillUp() {
        if (currNode.getParent() != null) {
            currNode = currNode.getParent();
			fireTableDataChanged();
        }
    }
    
	// True if not at top level
	public boolean canDrillUp() {
		LibraryTreeNode parent = (LibraryTreeNode) currNode.getParent();
		// The parent's type must be strictly greater than the drill-up level. With the default
		// root level, the model never moves up onto the root.
		return parent != null && parent.getNodeType() > _drillUpLevel;
	}
	
	/**
	 * Sets the highest tree level that users should be able to select
	 */
	public void setDrillUpLevel(int nodeType) {
		_drillUpLevel = nodeType;
	}
	
	/**
	 * Returns the highest tree level that users should be able to select
	 */
	public int getDrillUpLevel() {
		return _drillUpLevel;
	}	

	/**
	 * Sets the last tree level that users should be able to select
	 */
	public void setDrillDownLevel(int nodeType) {
		_drillDownLevel = nodeType;
	}
	
	/**
	 * Returns the last tree level that users should be able to select
	 */
	public int getDrillDownLevel() {
		return _drillDownLevel;
	}

    /** Gets the current node in the model. */
    public TreeNode getCurrentNode() {
        return currNode;
    }

    
    /** @see javax.swing.table.TableModel#getColumnCount() */
    public int getColumnCount() {
        return columnNames.length;
    }
    
	/** @see javax.swing.table.TableModel#getRowCount() */
	public int getRowCount() {
		return currNode.getChildCount();
	}

	/** @see javax.swing.table.TableModel#getColumnName(int) */
	public String getColumnName(int column)	{
		// Names and classes are returned only for columns covered by cTypes, otherwise null.
		// getColumnCount() uses columnNames instead.
		if (cTypes != null && column >= 0 && column < cTypes.length)
			return columnNames[column];
		else
			return null;
	}

	/** @see javax.swing.table.TableModel#getColumnClass(int) */
	public Class getColumnClass(int column) {
		if (cTypes != null && column >= 0 && column < cTypes.length)
			return cTypes[column];
		else
			return null;
	}
	
	/**
	 * Invokes the column's getter method on the node of the given row.
	 * Returns null if the getter cannot be found or invoked.
	 */
	public Object getValueAt(int row, int column) {
		// Each cell calls the column's getter through reflection on a freshly built child. A null
		// parameter list selects the no-argument method. Any failure, whether a bad column, a
		// missing method or an exception inside the getter, shows as null.
		TreeNode node = currNode.getChildAt(row);
		try {
			Method method = node.getClass().getMethod(methodNames[column], null);
			if (method == null)
				return null;
			else
				return method.invoke(node, null);
		}
		catch (Throwable th) {
			return null;
		}
	}
	
	/**
	 *  Make all cells uneditable
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * Make the contents of the LibraryTable unchangeable.
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object value, int row, int column) {
		// Make non editable
	}	
}
