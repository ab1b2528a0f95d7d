/*
 * Keeps CellSizingRowData rows in insertion order, appended or inserted at an index. containsNode
 * and getLastRowName read that same list, and getRowData hands out the live list, so changes made
 * through it alter the table.
 */
package com.ralnoro.analytics.crm.flow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CellSizingTableData
{
   /**
    * Raw list whose elements are cast to CellSizingRowData on every read, so it must hold only
    * rows.
    */
   private List _rowData = new ArrayList();

   public int getNumRows()
   {
      return _rowData.size();
   }

   public void addRow(CellSizingRowData row)
   {
      _rowData.add(row);
   }

   /**
    * Add a new row at the parameterized rowIndex
    * 
    * @param rowIndex row location
    * @param row the row to add
    */
   public void addRow(int rowIndex, CellSizingRowData row)
   {
      _rowData.add(rowIndex, row);
   }
   
   /**
    * Linear scan that stops at the first row whose node id equals the node's id; an empty table
    * gives false.
    */
   public boolean containsNode(MANode masterNode)
   {
      boolean rval = false;
      
      String nodeId = masterNode.getNodeID();
      Iterator iter = _rowData.iterator();
      while (iter.hasNext())
      {
         CellSizingRowData row = (CellSizingRowData)iter.next();
         if (row.getNodeId().equals(nodeId))
         {
            rval = true;
            break;
         }
      }
      
      return rval;
   }
   
   public List getRowData()
   {
      return _rowData;
   }
   
   /**
    * Yields "" when the table has no rows.
    */
   public String getLastRowName()
   {
      String result = "";
      
      if ( _rowData.size() > 0) {
         CellSizingRowData lastRow = (CellSizingRowData)_rowData.get(_rowData.size()-1);
         result = lastRow.getName();
      } 
      
      return result;
   }
   
}
