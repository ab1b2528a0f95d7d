package com.ralnoro.analytics.crm.flow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class CellSizingTableData provides data storage for building cell sizing
 * report table data.
 */
public class CellSizingTableData
{
	/**
	 * Rows stay in display order. Group and criteria rows sit right after the node row they belong
	 * to.
	 */
	private List _rowData;
	
	public CellSizingTableData()
	{
		_rowData = new ArrayList();
	}
	
	/**
	 * Returns current number of rows in the table.
	 * @return int Number of rows.
	 */
	public int getNumRows()
	{
		return _rowData.size();
	}
	
	/**
	 * Add a row of data to table.
	 * @param row CellSizingRowData object.
	 */
	public void addRow(CellSizingRowData row)
	{
		_rowData.add(row);
	}
	
  /**
   * Add a row of data to table at a specified row index. This
   * method is here as an alternative to addRow for a case where
   * ordering of the rows in the table is not known until the end
   * of the data retrieval.
   * @param rowIndex Row index where data is to be inserted.
   * @param row CellSizingRowData object.
   */
	public void addRow(int rowIndex, CellSizingRowData row)
	{
		// Shifts the row at rowIndex and all later rows down by one. rowIndex must be from 0 to
		// getNumRows(), or List.add throws IndexOutOfBoundsException.
		_rowData.add(rowIndex, row);
	}
	
	/**
	 * Returns true if a specified node's reference information 
	 * exists within table rows.
	 * @param node Node reference.
	 * @return true if node exists within table.
	 */
	public boolean containsNode(MANode node)
	{
	  boolean rval = false;
	  String nodeId = node.getNodeID();
	  
	  // Linear scan over the rows. Group rows share their node's id and so also match.
	  Iterator iter = _rowData.iterator();
	  while (iter.hasNext())
	  {
	  	CellSizingRowData row = (CellSizingRowData) iter.next();
	  	if (row.getNodeId().equals(nodeId))
	  	{
	  		rval = true;
	  		break;
	  	}
	  }
	  
	  return rval;
	}
	
  /**
   * Return List of CellSizingRowData objects.
   * @return cell sizing row data objects.
   */
  public List getRowData()
  {
  	// Returns the internal list itself, so changes made by callers change the table.
  	return _rowData;
  }
}
