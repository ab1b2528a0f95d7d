package com.ralnoro.analytics.forecasting.swing.fstudio.common.treetable.property;

import com.ralnoro.analytics.forecasting.swing.fstudio.util.TreeUtils;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * A very simple table model that acts as a proxy to a PropertyContext 
 * object. It is mainly used to provide a list of values for the table 
 * interface.
 *
 */
public class PropertyTableModel extends AbstractTableModel
{
	private static final String[] columnNames = {"Name", "Value"};

	private PropertyContext _context;
	private ArrayList _properties;

	public PropertyTableModel(PropertyContext context)
	{
		super();
		_context = context;
		updateValuesFromContext();
	}
	
	/**
	 * The tree is flattened once, from the constructor only. Rows are the leaf properties in the
	 * order TreeUtils returns them, so later changes to the context do not appear here.
	 */
	private void updateValuesFromContext()
	{
		Property root = _context.getRoot();
		_properties = TreeUtils.getAllLeafNodes(root);
	}

	public PropertyContext getContext()
	{
		return _context; 
	}

	public int getColumnCount()
	{
		return columnNames.length; 
	}

	public int getRowCount()
	{
		return _properties.size(); 
	}

	public Object getValueAt(int row, int column)
	{
		if(column == 0) return ((Property)_properties.get(row)).getName();
		// Column 1 casts to PropertyElement, so every leaf must be one, or this throws
		// ClassCastException.
		if(column == 1) return ((PropertyElement)_properties.get(row)).getValue();
		return "";
	}	
	
}
