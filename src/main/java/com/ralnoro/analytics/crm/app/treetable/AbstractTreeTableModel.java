package com.ralnoro.analytics.crm.app.treetable;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Abstract base class for tree table models. This class maintains the column names. 
 */

public abstract class AbstractTreeTableModel extends DefaultTreeModel implements TreeTableModel
{
	/**
	 * Column count and names come straight from the array given to the constructor.
	 */
	private String[] _colNames;

	public AbstractTreeTableModel(String[] columnNames, TreeNode root)
	{
		super(root);
		_colNames = new String[0];
		_colNames = columnNames;
	}

	public int getTreeColumn()
	{
		return 0;
	}

	public Class getColumnClass(int column)
	{
		return Object.class;
	}

	public int getColumnCount()
	{
		return _colNames.length;
	}

	public String getColumnName(int column)
	{
		// column must be between 0 and getColumnCount() - 1.
		return _colNames[column];
	}

	/**
	 * All cells are read-only unless a subclass overrides this together with setValueAt.
	 */
	public boolean isCellEditable(Object node, int column)
	{
		return false;
	}

	public void setValueAt(Object value, Object node, int column)
	{
		// Do nothing - override in sub-class
	}
}
