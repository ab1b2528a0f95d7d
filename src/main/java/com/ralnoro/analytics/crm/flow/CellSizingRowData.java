/*
 * Holds the values of one cell sizing table row: node id, name, total count, exclude criteria and
 * dropped count as strings, plus cell-node and indent flags. The two shorter constructors chain
 * through the six-argument one into the seven-argument one. Any value a shorter constructor omits
 * becomes an empty string or false. Fields are only read after construction.
 */
package com.ralnoro.analytics.crm.flow;

public class CellSizingRowData
{
   private String _nodeId = "";
   private String _name = "";
   private String _totalCount = "";
   private boolean _cellNode = false;
   private boolean _indentRow = false;
   private String _excludeCriteria = "";
   private String _droppedCount = "";
   
   
   /**
    * Chains with an empty total count and false for the cell-node flag, so all optional values
    * take their defaults.
    */
   public CellSizingRowData(String nodeId, String name)
   {
      this(nodeId, name, "", false);
   }
   
   public CellSizingRowData(String nodeId, String name, String totalCount, boolean isCellNode)
   {
      this(nodeId, name, totalCount, isCellNode, "", "");
   }

   /**
    * Only constructor that assigns fields, since every other one ends here; arguments are stored
    * as given, so a null replaces the "" default.
    */
   public CellSizingRowData(String nodeId, String name, String totalCount, boolean isCellNode, boolean indentRow, String excludeCriteria, String droppedCount)
   {
      _nodeId = nodeId;
      _name = name;
      _totalCount = totalCount;
      _cellNode = isCellNode;
      _indentRow = indentRow;
      _excludeCriteria = excludeCriteria;
      _droppedCount = droppedCount;
   }
   
   /**
    * Leaves the indent flag false.
    */
   public CellSizingRowData(String nodeId, String name, String totalCount, boolean isCellNode, String excludeCriteria, String droppedCount)
   {
      this(nodeId, name, totalCount, isCellNode, false, excludeCriteria, droppedCount);
   }

   public String getNodeId()
   {
      return _nodeId;
   }

   public String getName()
   {
      return _name;
   }

   public String getTotalCount()
   {
      return _totalCount;
   }

   public boolean isCellNode()
   {
      return _cellNode;
   }
   
   public boolean getIndentRow()
   {
      return _indentRow;
   }
   
   public String getExcludeCriteria()
   {
      return _excludeCriteria;
   }
   
   public String getDroppedCount()
   {
      return _droppedCount;
   }
}
